/*
 * Extends ComnWebView to report how far the content scrolled. Each scroll change becomes a
 * horizontal and vertical delta passed to an optional callback.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollWebView extends ComnWebView {
    public onScrollChangeCallback scrollCallback;

    public ScrollWebView(Context context) {
        super(context);
    }


    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // For example, if scrollY changes from 100 to 120, dy is 20. A positive dy means the
        // content moved further down the page.
        int dx = l - oldl;
        int dy = t - oldt;
        if (scrollCallback != null) {
            scrollCallback.onScroll(dx, dy);
        }
    }

    public void setScrollChangeCallback(onScrollChangeCallback l) {
        this.scrollCallback = l;
    }

    public interface onScrollChangeCallback {
        void onScroll(int dx, int dy);
    }
}
