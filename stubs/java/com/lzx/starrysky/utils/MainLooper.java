// A stand-in for StarrySky's MainLooper (com.lzx.starrysky, a changed version), which isn't served.
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class MainLooper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
