/*
 * Shows update download progress in a horizontal ProgressDialog. onStart creates the dialog only
 * for a live Activity, onProgress feeds it, and onFinish closes it and logs a success event. The
 * shared progressDialog field ties these three callbacks together and stays null when no dialog
 * could be shown.
 */
package com.ralrilor.app.sleeptheory.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.update.listener.OnDownloadListener;

public class NoxSleepDownloadListener implements OnDownloadListener {

    public Context context;
    public ProgressDialog progressDialog;

    public NoxSleepDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFinish() {
        // Closing and logging happen only while the Activity is still running; if it is finishing,
        // the dialog stays and no event is sent. Clearing the field means a repeated onFinish logs
        // nothing. An IllegalArgumentException from dismiss is swallowed so this callback does not
        // throw it.
        try {
            if (!(context == null || !(context instanceof Activity)
                    || ((Activity) context).isFinishing())) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    DataAnalytics.getInstance().sendEventLog(EventProperty.STARTPAGE_UPDATE.getId(), new BundleWrapper().putSuccessProperty("1"));
                }
            }
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void onProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onStart() {
        // Any other context, or a finishing Activity, gets no dialog, so onProgress and onFinish
        // then skip their work.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ProgressDialog p = new ProgressDialog(context);
            p.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            p.setMessage(context.getString(R.string.nox_update_downloading));
            p.setIndeterminate(false);
            p.setCancelable(false);
            p.show();
            progressDialog = p;
        }
    }
}
