/*
 * Posts the page's shareLink call to the main thread and hands it to the subclass's
 * shareWeekReport; the string argument is ignored.
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

import android.webkit.JavascriptInterface;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class WeekReportJsBridge extends CommonJsBridge {
    public WeekReportJsBridge(SupportFragment fragment) {
        super(fragment);
    }
    @JavascriptInterface
    public void shareLink(String any) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                shareWeekReport();
            }
        });
    }

    public abstract void shareWeekReport();
}
