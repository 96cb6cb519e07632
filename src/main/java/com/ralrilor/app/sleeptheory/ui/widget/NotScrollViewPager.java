package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * Neither override calls super: false lets children take every touch, true intercepts and consumes
 * touches without ViewPager's own handling.
 */
public class NotScrollViewPager extends ViewPager {
    public NotScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NotScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean scrollable = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable;
    }


    public void setSrcollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
