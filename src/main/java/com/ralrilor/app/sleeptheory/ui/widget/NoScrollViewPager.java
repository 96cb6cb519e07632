/*
 * A ViewPager whose swipe handling can be switched off through canScroll and whose page animations
 * run with a fixed duration. On construction setScrollDuration swaps ViewPager's private scroller
 * for a DurationScroller through reflection; that scroller discards any duration the pager passes
 * and uses its own field, so animated page changes last 200 ms on an accelerating curve. Touch
 * interception and handling are refused while canScroll is false, which is its starting value.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts false, so swipes are blocked until setCanScroll(true) is called.
     */
    public boolean canScroll;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
        setScrollDuration(this, 200);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScrollDuration(this, 200);
    }

    /**
     * 设置滚动时间
     *
     * @param viewpager    viewpager
     * @param milliseconds 要设置的动画时间
     */
    public final void setScrollDuration(ViewPager viewpager, int milliseconds) {
        try {
            // If the field "mScroller" is missing or inaccessible, the stack trace is printed and
            // the pager keeps its default scroller and timing.
            Field mField = ViewPager.class.getDeclaredField("mScroller");//ViewPager的成员变量Scroller
            mField.setAccessible(true);
            // An accelerating interpolator makes page changes start slowly and speed up.
            DurationScroller scroller = new DurationScroller(viewpager.getContext(), new AccelerateInterpolator());
            mField.set(viewpager, scroller);
            // Setting the duration after installing the scroller is enough because the value is
            // read only when a scroll starts.
            scroller.setDuration(milliseconds);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public class DurationScroller extends Scroller {
        /**
         * Zero until setDuration is called; read by both startScroll overloads.
         */
        public int duration;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument supplied by the pager is discarded in favour of the stored
            // one.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /* 流程
        1.判断是否可以滑动
        2.不可以滑动则直接返回false
        3.可以则使用父容器的方法,判断是否捕获触摸事件
        4.捕获则返回true,直接调用onTouchEvent()方法
        5.不捕获则往子控件分发
        */
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled means the pager does not consume the gesture, so it goes
        // back up to the parent.
        return canScroll && super.onTouchEvent(ev);
    }

    /**
     * 是否可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

}
