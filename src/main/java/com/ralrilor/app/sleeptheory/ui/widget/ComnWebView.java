/*
 * A WebView with a fixed setup shared by all three constructors. On API 21–22 it is built on a
 * context with a fresh Configuration. initSettings enables JavaScript, DOM storage, wide viewport,
 * no caching and hardware layering, and appends a suffix to the user agent. A long press on an
 * image vibrates and opens a bottom dialog that can save the image. Scroll changes are passed on
 * as deltas to an optional callback.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;

public class ComnWebView extends WebView implements View.OnLongClickListener {
    public OnScrollChangedCallback scrollChangedCallback;

    public ComnWebView(Context context) {
        super(wrapContext(context));
        initSettings();
    }

    public ComnWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        initSettings();
    }

    public ComnWebView(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context), attrs, defStyle);
        initSettings();
    }

    /**
     * Static because it is called inside the super(...) argument, before the instance exists.
     * Below API 21 and from API 23 on, the context is returned unchanged.
     */
    public static Context wrapContext(Context context) {
        // 5.0-5.1 版本使用新的 Configuration 创建 Context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public final void initSettings() {
        // The view registers itself as its own long-click listener, so onLongClick below handles
        // every long press.
        setOnLongClickListener(this::onLongClick);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = getSettings();
        /**启用支持Javascript*/
        webSettings.setJavaScriptEnabled(true);
        //允许JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启动DomStorage localStorage功能
        webSettings.setDomStorageEnabled(true);
        /**缩放*/
        webSettings.setSupportZoom(true);
        // 不显示内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 支持 viewport 宽度
        webSettings.setUseWideViewPort(true);
        // This layout algorithm is replaced two lines later; TEXT_AUTOSIZING is the one in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        String ua = webSettings.getUserAgentString();
        // Pages and servers see the default user agent followed by this suffix.
        webSettings.setUserAgentString(ua + ";noxSleepTheory;3.14.2");
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }

    public final void showSavePhotoDialog(String url) {
        ComnDialog dialog = new ComnDialog(getContext(), R.layout.dialog_save_photo_item, Gravity.BOTTOM, true);
        // Tapping the dialog's outer area or the cancel text only dismisses it; the save text
        // saves first and then dismisses.
        dialog.getView(R.id.comn_dialog_all_part_cl).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.getView(R.id.cancel_tv).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.getView(R.id.save_photo_tv).setOnClickListener(view -> {
            GlideUtil.savePhotoToLocal(getContext(), url);
            dialog.dismiss();
        });

        dialog.show();
    }


    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    @Override
    public boolean onLongClick(View v) {
        // The hit test describes the element under the last touch.
        HitTestResult result = getHitTestResult();
        if (null != result) {
            int type = result.getType();
            if (type == HitTestResult.IMAGE_TYPE) {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100L);
                // For IMAGE_TYPE, getExtra holds the image URL. Returning true consumes the long
                // press, so no other long-press handling runs; other element types return false.
                showSavePhotoDialog(result.getExtra());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollChangedCallback) {
            // Reports the change rather than the position. For example, scrolling from top 300 to
            // 340 gives dy 40, and scrolling back up gives a negative value.
            scrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }
}
