/*
 * Receives the two page calls CommonJsBridge forwards on the JS thread: a share-header string and
 * a page description.
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

public interface WebViewInitListener {
    void headShowShare(String param);

    void getWebViewDescription(String webViewDescription);
}
