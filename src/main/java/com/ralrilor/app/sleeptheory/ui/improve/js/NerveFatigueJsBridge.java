/*
 * Turns two page calls into boolean hooks for a subclass, parsing the string argument and invoking
 * the hook on the main thread.
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

import android.webkit.JavascriptInterface;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class NerveFatigueJsBridge extends CommonJsBridge {
    public NerveFatigueJsBridge(SupportFragment fragment) {
        super(fragment);
    }

    @JavascriptInterface
    public void titleControl(final String value) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // parseBoolean is true only for "true", ignoring case, so "true" calls
                // jumpPage(false) and any other value, null included, calls jumpPage(true).
                jumpPage(!Boolean.parseBoolean(value));
            }
        });
    }
    @JavascriptInterface
    public void titleStatus(final String value) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Passed without inversion: "true" shows the title, any other value or null gives
                // false.
                showTitle(Boolean.parseBoolean(value));

            }
        });
    }

    public abstract void jumpPage(boolean jump);
    public abstract void showTitle(boolean show);
}
