/*
 * Wraps a ComnWebView in a FrameLayout together with a top title bar, a bottom toolbar, a loading
 * cover and two floating top buttons, all inflated from one layout and painted with one shared
 * background color. Page events drive this chrome. When a page finishes, the view sets the title,
 * runs scripts that send the page's meta tags through the "goToApp" JavaScript bridge, and swaps
 * the title bar for a floating back button on challenge-plan URLs. Back, close and share requests
 * go to the host through CallBack. addJavascriptInterface must be called, because the finish
 * scripts expect window.goToApp.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.response.entity.model.UpdateTitleBarEvent;
import com.ralrilor.app.sleeptheory.ui.improve.js.CommonJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.WebViewInitListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class NoxWebView extends FrameLayout implements View.OnClickListener{
    /**
     * One background color for the web view, title bar and loading view. It is read from resources
     * before initViews runs, changed through setBgColor, and sent in the UpdateTitleBarEvent
     * posted when the user leaves a challenge page.
     */
    public int bgColor;
    public ComnWebView webView;
    public ComnTitleBar titleBar;
    public View loadingView, bottomView;
    public ImageView backIv, closeIv, shareIv, refreshIv, topBackIv, topShareIv;
    /**
     * The bottom bar's intended state, so the scroll handler starts one slide animation per change
     * of direction rather than one on every scroll event.
     */
    public boolean bottomVisible = true;
    public CallBack callBack;
    /**
     * The last URL passed to setUrl. doShare shares this URL even after the user has navigated to
     * other pages.
     */
    public String url;
    /**
     * Set from the page's description meta tag through the bridge. If a later page has no such
     * tag, the script fails and the previous value stays.
     */
    public String description;
    /**
     * The URL of the last finished page. The next onPageFinished compares against it to detect
     * that the user has just left a challenge page.
     */
    public String currentUrl;

    /**
     * Hooks the host screen supplies. Without them, close and share do nothing and back only steps
     * through web history.
     */
    public interface CallBack {
        void share(String title, String content, String url);
        void finishActivity();
        void topShare();
    }

    public NoxWebView(@NonNull Context context) {
        this(context, null);
    }

    public NoxWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgColor = getResources().getColor(R.color.comn_bg_color);
        initViews();
    }

    /**
     * Steps back in web history when possible. On the first page it asks the host to finish
     * instead; with no callback it does nothing.
     */
    public final void backOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        }else if (callBack!=null) {
            callBack.finishActivity();
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(CommonJsBridge cb){
        // Receives values that page scripts pass to the bridge, mainly the two meta-tag scripts
        // run in onPageFinished.
        cb.setWebViewInitListener(new WebViewInitListener() {
            @Override
            public void getWebViewDescription(String description) {
                NoxWebView.this.description = description;
            }

            @Override
            public void headShowShare(String show) {
                try {
                    // JavaScript interface methods run on a WebView background thread, so the view
                    // changes are posted to the UI thread.
                    shareIv.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the text "true", in any case, enables sharing. Null, an empty
                            // string or any other text gives false.
                            boolean shareSate = Boolean.valueOf(show);
                            shareIv.setEnabled(shareSate);//分享icon的可用性
                            // SLEEP_PLAN_URL_2 pages never show the title-bar share icon. The
                            // bottom share button has already taken the meta value one line
                            // earlier, so it is not affected.
                            if (webView.getUrl().startsWith(Constant.Urls.SLEEP_PLAN_URL_2)){
                                shareSate = false;
                            }
                            if (shareSate) {
                                titleBar.rightIconVisible(true);
                                titleBar.setRightResource(R.drawable.selector_h5_share_icon);//分享icon的显示
                            } else {
                                titleBar.rightIconVisible(false);//分享icon的显示
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        // The name must match window.goToApp in the scripts that onPageFinished loads.
        webView.addJavascriptInterface(cb, "goToApp");
    }

    /**
     * Inflates the layout into this view and wires the listeners. The constructor sets bgColor
     * first because the views are painted here. initWebView runs last because its handlers use
     * bottomView, titleBar, topBackIv and loadingView.
     */
    public final void initViews() {
        View view = View.inflate(getContext(), R.layout.widget_webview, this);
        bottomView = view.findViewById(R.id.ll_bottom_title);
        titleBar = view.findViewById(R.id.top_title);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                backOrFinish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setBackgroundColor(bgColor);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callBack!=null){
                    callBack.topShare();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        webView = view.findViewById(R.id.user_agreement_cwv);
        webView.setBackgroundColor(bgColor);

        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setBackgroundColor(bgColor);
        backIv = view.findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        closeIv = view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
        shareIv = view.findViewById(R.id.share_iv);
        shareIv.setOnClickListener(this);
        // Stays disabled until a page's headShowShare meta tag enables it.
        shareIv.setEnabled(false);
        refreshIv = view.findViewById(R.id.refresh_iv);
        refreshIv.setOnClickListener(this);

        topBackIv = view.findViewById(R.id.top_back_iv);
        topBackIv.setOnClickListener(this);
        // Both top buttons start hidden. The top back button appears on challenge pages or through
        // setTopBackVisibility.
        topBackIv.setVisibility(GONE);
        topShareIv = view.findViewById(R.id.top_share_iv);
        topShareIv.setOnClickListener(this);
        topShareIv.setVisibility(GONE);
        initWebView();
    }

    /**
     * Returns false when it consumed the back press by going back in history. It returns true when
     * there is no history left, so the caller handles back itself. Unlike backOrFinish, it never
     * calls the callback.
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    public final void initWebView() {
        // Hide the bottom bar while scrolling down, show it again when scrolling up
        webView.setOnScrollChangedCallback(new ComnWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // A 3 px threshold ignores small jitter, so a dy from -2 to 2 changes nothing. For
                // example, dy 5 slides the bar down by its own height once.
                if (dy >= 3) {//大于0 是往上滑动， 小于0 是往下滑动
                    // The translation check keeps the slide from starting again while the bar is
                    // already moved away.
                    if (bottomVisible && bottomView.getTranslationY()<=0){
                        bottomView.animate().translationY(bottomView.getHeight()).setInterpolator(new FastOutSlowInInterpolator()).start();
                    }
                    bottomVisible = false;
                }else if (dy<=-3){
                    if (!bottomVisible && bottomView.getTranslationY()>0){
                        bottomView.animate().translationY(0).setInterpolator(new FastOutSlowInInterpolator()).start();
                    }
                    bottomVisible = true;
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // An empty title keeps whatever title the bar already shows.
                if (!TextUtils.isEmpty(title)){
                    titleBar.setCenterTitle(title);
                }
                // Runs on every page finish. It reads the headShowShare meta content and passes it
                // to the bridge, which updates the share icons.
                view.loadUrl("javascript:window.goToApp.headShowShare(document.querySelector('meta[name=\"headShowShare\"]').getAttribute('content'));");
                SensorsDataAutoTrackHelper.loadUrl2(view,"javascript:window.goToApp.headShowShare(document.querySelector('meta[name=\"headShowShare\"]').getAttribute('content'));");
                view.loadUrl("javascript:window.goToApp.getWebViewDescription(document.querySelector('meta[name=\"description\"]').getAttribute('content'));");
                SensorsDataAutoTrackHelper.loadUrl2(view,"javascript:window.goToApp.getWebViewDescription(document.querySelector('meta[name=\"description\"]').getAttribute('content'));");
                // Entering a challenge URL hides the title bar, shows the floating back button and
                // posts (true, 0). Moving from a challenge page to another page restores the title
                // bar and posts (false, bgColor). Moving between two other pages posts nothing.
                if (view.getUrl() != null && view.getUrl().startsWith(Constant.Urls.SLEEP_PLAN_URL_CHALLENGE)) {
                    titleBar.setVisibility(GONE);
                    topBackIv.setVisibility(VISIBLE);
                    EventBus.getDefault().post(new UpdateTitleBarEvent(true, 0));
                } else if (currentUrl != null && currentUrl.startsWith(Constant.Urls.SLEEP_PLAN_URL_CHALLENGE)) {
                    titleBar.setVisibility(VISIBLE);
                    topBackIv.setVisibility(GONE);
                    EventBus.getDefault().post(new UpdateTitleBarEvent(false, bgColor));
                }
                // This must come after the comparison above, or leaving a challenge page would
                // never be detected.
                currentUrl = view.getUrl();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the loading cover on errors, because progress may never reach 100 to hide
                // it. Both overloads do this: the older one on older platforms and the
                // request-based one on newer platforms.
                hideLoadingView();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hideLoadingView();
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                try {
                    // Lets the user decide on a certificate error. Confirm calls proceed and
                    // cancel calls cancel on the handler.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage(MyApplication.getContext().getString(R.string.ssl_hint));
                    builder.setPositiveButton(MyApplication.getContext().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setNegativeButton(MyApplication.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // The dialog is shown only while the web view is visible.
                    if (view.getVisibility() == VISIBLE) {
                        dialog.show();
                    }
                } catch (Exception e) {

                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows the page's alert() text as a toast. Cancelling the result and returning
                // true means WebView shows no dialog of its own.
                ToastUtils.showShort(message);
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only full progress hides the cover. The refresh button shows it again before
                // reloading.
                if (newProgress == 100) {
                    loadingView.setVisibility(GONE);
                }
            }
        });
    }

    public final void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    public void doShare(){
        if (callBack!=null){
            // Falls back to the app name when the page has no title, and to an empty string when
            // there is no description.
            String webTitle =  webView.getTitle()==null? MyApplication.getContext().getString(R.string.app_name):webView.getTitle();
            String description = this.description;
            callBack.share(webTitle,description==null?"":description, url);
        }
    }

    /**
     * Runs script in the current page. The callback receives the result as a string.
     */
    public void evaluateJs(String str, ValueCallback<String> valueCallback) {
        webView.evaluateJavascript(str, valueCallback);
    }

    public String getTitle() {
        // Returns an empty string when the web view is null.
        return webView != null ? webView.getTitle() : "";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The top back and top share buttons do the same as their bottom-bar counterparts.
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.top_back_iv:
                backOrFinish();
                break;
            case R.id.close_iv:
                if (callBack != null) {
                    callBack.finishActivity();
                }
                break;
            case R.id.refresh_iv:
                // Shows the cover before reloading. onProgressChanged hides it at 100, or an error
                // handler does.
                loadingView.setVisibility(VISIBLE);
                webView.reload();
                break;
            case R.id.share_iv:
            case R.id.top_share_iv:
                doShare();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Repaints the web view, title bar and loading view. The bottom bar is not changed.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
        webView.setBackgroundColor(bgColor);
        titleBar.setBackgroundColor(bgColor);
        loadingView.setBackgroundColor(bgColor);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setFull() {
        bottomView.setVisibility(GONE);
        titleBar.setVisibility(GONE);
    }

    /**
     * Shows exactly one bar: true shows the title bar and hides the bottom bar, false does the
     * opposite.
     */
    public void setShowTitleBar(boolean bm) {
        bottomView.setVisibility(bm?GONE:VISIBLE);
        titleBar.setVisibility(bm?VISIBLE:GONE);
    }

    public void setTopBackVisibility(int vis) {
        topBackIv.setVisibility(vis);
    }

    public void setTopShareVisibility(int vis) {
        topShareIv.setVisibility(vis);
    }

    /**
     * Stores the URL for sharing, then loads it.
     */
    public void setUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }
}
