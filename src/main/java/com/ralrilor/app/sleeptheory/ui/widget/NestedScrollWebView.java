/*
 * Adds vertical nested scrolling to a ComnWebView subclass by turning drags into pre-scroll and
 * scroll calls on a NestedScrollingChildHelper, so a cooperating parent can take part of each move
 * before and after this view scrolls. Each NestedScrollingChild method simply forwards to the
 * helper created in init. onTouchEvent keeps per-gesture state in lastY and nestedOffset and
 * reuses the consumed and offset arrays as out-parameters, so that state is only reset when a
 * gesture starts with ACTION_DOWN.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollWebView extends ComnWebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    /**
     * Y of the previous event in view coordinates, minus any shift the parent applied to this
     * view, so the next delta measures only the finger's own movement.
     */
    public int lastY;
    /**
     * Out-parameter reused by the helper for how far the parent moved this view in the window;
     * index 1 is the vertical shift.
     */
    public final int[] offset = new int[2];
    /**
     * Out-parameter reused by the helper for how much of a pre-scroll the parent consumed; index 1
     * is the vertical part.
     */
    public final int[] consumed = new int[2];
    //处理快速滑动的bug需要的
    public int nestedOffset;
    public NestedScrollingChildHelper nestedHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // The helper must exist before setNestedScrollingEnabled and the other delegating methods
        // run, because they all dereference nestedHelper.
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        // The copy is taken before ev is shifted below, so it carries only the parent offsets
        // added during this ACTION_MOVE; it is what super receives for moves.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated parent offset.
            nestedOffset = 0;
        }
        // Raw y is read before the shift so lastY and deltaY stay in the view's own coordinates.
        int y = (int) ev.getY();
        //处理快速滑动的bug，非处理上次差距的nestedOffset
        ev.offsetLocation(0, nestedOffset);

        // By here ev has been shifted by the accumulated nestedOffset: zero on ACTION_DOWN, while
        // the up, cancel and pointer cases pass the shifted ev to super.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                //开始纵向嵌套滑动
                startNestedScroll(ViewGroup.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                //向下滑动时为负
                int deltaY = lastY - y;
                //通知父类进行消耗的移动距离
                if (dispatchNestedPreScroll(0, deltaY, consumed, offset)) {
                    // Only the part the parent did not take remains for this view; for example
                    // deltaY 30 with consumed[1] 12 leaves 18.
                    deltaY -= consumed[1];
                    //处理快速滑动的bug所需，父容器偏差
                    event.offsetLocation(0, offset[1]);
                    //处理快速滑动的bug所需，父容器偏差累积，父容器会有惯性滑动，所以加上这个偏差
                    nestedOffset += offset[1];

                }
                //自己被移动后，记录移动啊后的距离，deltaY可能被消耗了，导致最终移动距离和deltaY不一样
                lastY = y - offset[1];
                //自己进行移动，不能处理的距离就通知父类，自己被移动了offset[1]距离
                int oldY = getScrollY();
                int x = 0;
                // Clamped only at the top: with scrollY 10 and deltaY -30, newScrollY is 0, so
                // dyConsumed is -10 and dyUnconsumed -20 is offered to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                // The parent reports how far it moved this view; lastY and the event copy are
                // shifted by that amount, as after the pre-scroll.
                if (dispatchNestedScroll(x, dyConsumed, x, dyUnconsumed, offset)) {
                    //自己被移动后，记录移动啊后的距离
                    lastY -= offset[1];
                    //处理快速滑动的bug所需，父容器偏差
                    event.offsetLocation(0, offset[1]);
                    //处理快速滑动的bug所需，父容器偏差累积，父容器会有惯性滑动，所以加上这个偏差
                    nestedOffset += offset[1];
                }
                // The content itself scrolls in super, which is fed the copy with the parent
                // shifts applied; the copy is recycled right after.
                returnValue = super.onTouchEvent(event);
                event.recycle();
                break;
            // Any gesture end or change in pointer count stops the nested scroll; actions not
            // listed fall through and return false without reaching super.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                returnValue = super.onTouchEvent(ev);
                break;
        }
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
