// Stand-in for HorizontalRefreshLayout (xiao.free.horizontalrefreshlayout isn't served): drag the content sideways past a header to refresh.
package xiao.free.horizontalrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The first child from the layout is the content. A header set for a side (LEFT 0, RIGHT 1) waits
 * just outside that edge; dragging the content away from that edge when it can't scroll further
 * that way reveals the header at half the finger's speed. Let go with the header fully shown and
 * the side's callback runs; the content stays open until onRefreshComplete.
 */
public class HorizontalRefreshLayout extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final RefreshHeader[] headers = new RefreshHeader[2];
    private final View[] headerViews = new View[2];
    private RefreshCallBack callBack;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private int side = -1;
    private float pulled;
    private boolean ready;
    private boolean refreshing;
    private ValueAnimator animator;

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        int s = startOrEnd == LEFT ? LEFT : RIGHT;
        if (headerViews[s] != null) {
            removeView(headerViews[s]);
        }
        headers[s] = header;
        View v = header.getView(this);
        headerViews[s] = v;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = s == LEFT ? Gravity.START : Gravity.END;
        addView(v, lp);
        v.setVisibility(INVISIBLE);
    }

    public void setRefreshCallback(RefreshCallBack callBack) {
        this.callBack = callBack;
    }

    public void onRefreshComplete() {
        refreshing = false;
        animateTo(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerViews[LEFT] && child != headerViews[RIGHT]) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View v, int direction) {
        if (v.canScrollHorizontally(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private float width(int s) {
        View v = headerViews[s];
        return v == null ? 0 : Math.max(1, v.getWidth());
    }

    /** distance > 0 shows the left header, < 0 the right one. */
    private void moveTo(float distance) {
        pulled = distance;
        View content = content();
        if (content != null) {
            content.setTranslationX(distance);
        }
        for (int s = 0; s < 2; s++) {
            View v = headerViews[s];
            if (v != null) {
                float hidden = s == LEFT ? -width(s) : width(s);
                v.setTranslationX(hidden + distance);
                v.setVisibility(distance == 0 ? INVISIBLE : VISIBLE);
            }
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(pulled, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> moveTo((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                side = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                View content = content();
                if (refreshing || content == null || Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(dy)) {
                    break;
                }
                if (dx < 0 && headers[RIGHT] != null && !canScroll(content, 1)) {
                    side = RIGHT;
                } else if (dx > 0 && headers[LEFT] != null && !canScroll(content, -1)) {
                    side = LEFT;
                }
                if (side >= 0) {
                    lastX = ev.getX();
                    ready = false;
                    headers[side].onStart(side, headerViews[side]);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (side < 0) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float w = width(side);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float distance = pulled + (ev.getX() - lastX) / 2f;
                lastX = ev.getX();
                distance = side == RIGHT ? Math.max(-2 * w, Math.min(0, distance)) : Math.min(2 * w, Math.max(0, distance));
                moveTo(distance);
                float percent = Math.abs(distance) / w;
                headers[side].onDragging(Math.abs(distance), percent, headerViews[side]);
                if (percent >= 1 && !ready) {
                    ready = true;
                    headers[side].onReadyToRelease(headerViews[side]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(pulled) >= w) {
                    refreshing = true;
                    animateTo(side == RIGHT ? -w : w);
                    headers[side].onRefreshing(headerViews[side]);
                    if (callBack != null) {
                        if (side == RIGHT) {
                            callBack.onRightRefreshing();
                        } else {
                            callBack.onLeftRefreshing();
                        }
                    }
                } else {
                    animateTo(0);
                }
                side = -1;
                return true;
            default:
                return true;
        }
    }
}
