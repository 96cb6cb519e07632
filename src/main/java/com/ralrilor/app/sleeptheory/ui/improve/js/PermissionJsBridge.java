/*
 * Forwards two page calls to AutostartUtils with the fragment's context; the string parameters are
 * unused and the calls run on the JS bridge thread.
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

import android.webkit.JavascriptInterface;

import com.ralrilor.app.sleeptheory.utils.AutostartUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class PermissionJsBridge extends CommonJsBridge {
    public PermissionJsBridge(SupportFragment fragment) {
        super(fragment);
    }

    @JavascriptInterface
    public void settingAutoStart(String param) {
        AutostartUtils.getAutostartSetting(fragment.getContext());
    }

    @JavascriptInterface
    public void settingBattery(String param) {
        AutostartUtils.offBattery(fragment.getContext());
    }
}
