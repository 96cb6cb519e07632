/*
 * A ViewPager whose swipe paging is off by default and can be turned on with setSrcollable; unlike
 * NoScrollViewPager it keeps ViewPager's own scroller and animation timing.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * When not scrollable both overrides return false so children take every touch; when scrollable,
 * ViewPager's own handling applies.
 */
public class NotScrollViewPager extends ViewPager {
    public NotScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NotScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Starts false, so a newly created pager ignores swipes.
     */
    public boolean scrollable = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }


    public void setSrcollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
