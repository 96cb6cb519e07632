// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout isn't served): pull the content down past the header to refresh.
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The first child from the layout is the content. Dragging down while the content is at its top
 * moves it down (at half the finger's speed, up to twice the header height) and reveals the
 * header; let go past the header height and the refresh starts, held open until
 * onFinishRefresh. Load-more and over-scroll aren't offered here.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView header;
    private RefreshListenerAdapter listener;
    private final float headHeight;
    private final float maxHeadHeight;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private float pulled;
    private boolean dragging;
    private boolean refreshing;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both heights are fixed here at 60 and 120 dp, and attrs go only to FrameLayout, unlike
        // the library, which reads tr_head_height and tr_max_head_height from its layout
        // attributes.
        headHeight = 60 * density;
        maxHeadHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) {
            removeView(header.getView());
        }
        header = headerView;
        if (headerView != null) {
            View v = headerView.getView();
            addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headHeight));
            v.setTranslationY(-headHeight);
        }
    }

    /** Only pull-to-refresh is offered. */
    public void setEnableLoadmore(boolean enable) {
    }

    /** Over-scroll isn't offered. */
    public void setEnableOverScroll(boolean enable) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                return child;
            }
        }
        return null;
    }

    private void moveTo(float distance) {
        pulled = distance;
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
        if (header != null) {
            header.getView().setTranslationY(distance - headHeight);
        }
    }

    private void animateTo(float target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(pulled, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            moveTo((float) a.getAnimatedValue());
            if (!refreshing && header != null) {
                header.onPullReleasing(pulled / headHeight, maxHeadHeight, headHeight);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    /** Opens the header and starts a refresh as if pulled. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        beginRefresh();
    }

    private void beginRefresh() {
        refreshing = true;
        animateTo(headHeight, null);
        if (header != null) {
            header.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void onFinishRefresh() {
        if (!refreshing) {
            return;
        }
        Runnable close = () -> animateTo(0, () -> {
            refreshing = false;
            if (header != null) {
                header.reset();
            }
        });
        if (header != null) {
            header.onFinish(close::run);
        } else {
            close.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (!refreshing && atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float distance = Math.max(0, Math.min(maxHeadHeight, pulled + (ev.getY() - lastY) / 2f));
                    lastY = ev.getY();
                    moveTo(distance);
                    if (header != null) {
                        header.onPullingDown(distance / headHeight, maxHeadHeight, headHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (pulled >= headHeight) {
                        beginRefresh();
                    } else {
                        animateTo(0, null);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
