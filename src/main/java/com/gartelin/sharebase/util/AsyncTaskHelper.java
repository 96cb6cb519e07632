/*
 * Runs a Callable on a background thread via AsyncTask and passes its result to the listener on
 * the main thread.
 */
package com.gartelin.sharebase.util;

import android.os.AsyncTask;

import com.gartelin.sharebase.share.IBuildShareListener;

import java.util.concurrent.Callable;

public class AsyncTaskHelper extends AsyncTask<Void, Void, Object> {

    public Callable task;

    public IBuildShareListener listener;

    public AsyncTaskHelper(Callable task, IBuildShareListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Void... voids) {
        try {
            return task.call();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is returned as the result instead of being thrown, so the listener must
            // check whether it received an Exception.
            return e;
        }
    }

    @Override
    public void onPostExecute(Object object) {
        if (listener != null) {
            listener.onComplete(object);
        }
    }
}
