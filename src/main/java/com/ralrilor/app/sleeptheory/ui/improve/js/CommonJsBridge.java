/*
 * Base object exposed to a WebView's JavaScript: methods marked @JavascriptInterface are called by
 * page script on a WebView background thread, so any UI work is posted to mainThread. It holds the
 * hosting fragment, a failure dialog built once and reused, and a WebViewInitListener that
 * receives two page calls. Subclasses add page-specific calls on top of this state.
 * setWebViewInitListener must run before the page calls headShowShare or getWebViewDescription.
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;

import java.lang.ref.WeakReference;

import me.yokeyword.fragmentation.SupportFragment;

public class CommonJsBridge {
    /**
     * Main-looper Handler; JS calls post Runnables here before touching views, fragments or the
     * dialog.
     */
    public Handler mainThread;
    /**
     * Read once from fragmentRef at construction; all subclasses use this field directly rather
     * than the weak reference.
     */
    public SupportFragment fragment;
    /**
     * Built on the first showOpenFailDialog call and then reused, so its content text stays
     * whatever the first call's type chose.
     */
    public ComnDialog dialog;
    public WeakReference<SupportFragment> fragmentRef;

    public CommonJsBridge(SupportFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.fragment = fragmentRef.get();
        this.mainThread = new Handler(Looper.getMainLooper());
    }

    /**
     * Accepts the call from the page and does nothing with eventId.
     */
    @JavascriptInterface
    public void statistics(String eventId) {
    }

    @JavascriptInterface
    public void headShowShare(String s) {
        // Runs on the JS bridge thread, not posted; throws NullPointerException if no listener has
        // been set.
        webViewInitListener.headShowShare(s);
    }

    @JavascriptInterface
    public void getWebViewDescription(String webViewDescription) {
        webViewInitListener.getWebViewDescription(webViewDescription);
    }

    /**
     * Shared by headShowShare and getWebViewDescription; null until setWebViewInitListener is
     * called.
     */
    public WebViewInitListener webViewInitListener;

    public void setWebViewInitListener(WebViewInitListener listener) {
        webViewInitListener = listener;
    }

    /**
     * Shown from JS-thread callers such as openQuickSleepPlan and isMutexOther, hence the post;
     * type 0, 1 and 2 pick a content string, and any other value leaves the layout's default
     * content text.
     */
    public void showOpenFailDialog(int type) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new ComnDialog(fragment.getContext(), R.layout.comn_dialog_item, Gravity.CENTER, false);
                    TextView titleTv = dialog.getView(R.id.comn_dialog_title_tv);
                    titleTv.setText(fragment.getString(R.string.can_not_open_plan));
                    switch (type) {
                        case 0:
                            dialog.<TextView>getView(R.id.comn_dialog_content_tv).setText(fragment.getString(R.string.can_not_open_plan_content));
                            break;
                        case 1:
                            dialog.<TextView>getView(R.id.comn_dialog_content_tv).setText(fragment.getString(R.string.can_not_open_21plan_content));
                            break;
                        case 2:
                            dialog.<TextView>getView(R.id.comn_dialog_content_tv).setText(fragment.getString(R.string.can_not_open_sleep_limit_plan_content));

                            break;
                    }
                    TextView btnTv = dialog.getView(R.id.comn_dialog_btn);
                    btnTv.setText(fragment.getString(R.string.know));
                    btnTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                // Runs on every call, whether the dialog was just built or reused.
                dialog.show();
            }
        });
    }
}
