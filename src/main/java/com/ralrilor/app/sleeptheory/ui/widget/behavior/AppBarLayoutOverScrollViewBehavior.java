/*
 * Lets the app bar stretch past its laid-out height when the user pulls down, scaling an icon view
 * up and moving a content view down, then returning it when the nested scroll stops. onLayoutChild
 * finds both views by id and records the resting heights, onNestedPreScroll feeds touch deltas to
 * applyOverScroll, and onStopNestedScroll calls springBack. The pull distance, scale factor and
 * stretched height are shared across these steps. animateOnRelease is set at each scroll start and
 * cleared by a fast fling, and it picks an animated or instant return.
 */
package com.ralrilor.app.sleeptheory.ui.widget.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrilor.app.sleeptheory.R;

/**
 * 顶部覆盖效果,达到缩放和收缩监听.
 */

public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    public View topIconView;
    public View contentPartView;

    /**
     * Accumulated pull in pixels, capped at 2000; pushing up can drive it below zero, which the
     * scale clamp absorbs.
     */
    public float overScrollDistance;
    public float scaleFactor;
    public ValueAnimator releaseAnimator;
    public boolean animateOnRelease;
    public int restHeight;
    public int stretchedHeight;
    public int topIconHeight;
    private boolean offsetListenerAdded;

    public AppBarLayoutOverScrollViewBehavior() {
        super();
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void captureBaseSizes(AppBarLayout appBarLayout) {
        // scrollView 能超出appbarLayout的区域,将他超出的部分显示出来.
        appBarLayout.setClipChildren(false);

        // Read after super.onLayoutChild, so these are laid-out sizes; applyOverScroll and
        // springBack use them as the baseline.
        restHeight = appBarLayout.getHeight();
        topIconHeight = topIconView.getHeight();
    }

    public final void applyOverScroll(AppBarLayout appBarLayout, int dy) {
        // dy is negative while the finger pulls down, so pulling adds to the distance.
        overScrollDistance += -dy;

        // 超范围滑动距离最多 2000
        overScrollDistance = Math.min(overScrollDistance, 2000.0f);

        //根据目前滑上的dy,进行等比的topIconView图片的放大.
        scaleFactor = overScrollDistance / 2000.0f + 1.0f;
        scaleFactor = Math.max(scaleFactor, 1.0f);
        ViewCompat.setScaleX(topIconView, scaleFactor);
        ViewCompat.setScaleY(topIconView, scaleFactor);

        // 重新设置appbar的高度
        stretchedHeight = restHeight + (int) ((topIconHeight / 2) * (scaleFactor - 1f));
        appBarLayout.setBottom(stretchedHeight);

        // 重新设置内容覆盖区的位置,从appbar设置layout的最底部
        if (contentPartView != null) {
            // After setBottom the height is the stretched height, so the content moves down by
            // exactly the extra height.
            contentPartView.setTranslationY(appBarLayout.getHeight() - restHeight);
        }
    }

    public final void springBack(AppBarLayout child) {
        // Only a positive pull is undone; the distance is zeroed first so a new pull starts from
        // zero.
        if (overScrollDistance > 0.0f) {
            // 取消超范围滑动
            overScrollDistance = 0.0f;
            if (animateOnRelease) {
                releaseAnimator = ValueAnimator.ofFloat(scaleFactor, 1.0f).setDuration(200L);
                releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float ratio = (float) animation.getAnimatedValue();
                        if (topIconView != null) {
                            ViewCompat.setScaleX(topIconView, ratio);
                            ViewCompat.setScaleY(topIconView, ratio);
                        }
                        // Scale follows the animator back to 1, while the bottom shrinks linearly
                        // with the animated fraction from stretchedHeight to restHeight.
                        child.setBottom((int) (stretchedHeight - (stretchedHeight - restHeight) * animation.getAnimatedFraction()));
                        if (contentPartView != null) {
                            contentPartView.setTranslationY(child.getHeight() - restHeight);
                        }
                    }
                });
                releaseAnimator.start();
            } else {

                if (topIconView != null) {
                    ViewCompat.setScaleX(topIconView, 1.0f);
                    ViewCompat.setScaleY(topIconView, 1.0f);
                }
                child.setBottom(restHeight);
                if (contentPartView != null) {
                    contentPartView.setTranslationY(child.getHeight() - restHeight);
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------
    // 重写AppBarLayout.Behavior方法
    // -----------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onLayoutChild(final CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        if (contentPartView == null) {
            // captureBaseSizes only runs once the icon is found, since it reads the icon's height.
            contentPartView = parent.findViewById(R.id.album_top_content_part_cl);
        }
        if (topIconView == null) {
            topIconView = parent.findViewById(R.id.top_icon_iv);
            if (topIconView != null) {
                captureBaseSizes(abl);
            }
        }
        // The flag stops a second listener from being added on later layout passes.
        if (!offsetListenerAdded) {
            offsetListenerAdded = true;
            abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    if (topIconView != null && appBarLayout.getTotalScrollRange() != 0) {
                        // 滑动时候高度的分级处理
                        topIconView.setAlpha(1 - Float.valueOf(Math.abs(i)) * 1.5f / Float.valueOf(appBarLayout.getTotalScrollRange()));
                    }
                }
            });
        }

        return handled;
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target,
                                       int nestedScrollAxes, int type) {
        animateOnRelease = true;
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A fling faster than 400 makes springBack snap back instead of animating.
        if (velocityY > 400) {
            animateOnRelease = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        // Type 0 is touch scrolling, so flings never stretch the bar; pulling down at or past
        // resting height stretches it without consuming dy.
        if (topIconView != null && child.getBottom() >= restHeight && dy < 0 && type == 0) {
            applyOverScroll(child, dy);

        } else if (topIconView != null && child.getBottom() > restHeight && dy > 0 && type == 0) {
            // Pushing up while stretched consumes all of dy so the scrolling child stays still
            // while the bar shrinks.
            consumed[1] = dy;

            applyOverScroll(child, dy);
        } else if (releaseAnimator == null || !releaseAnimator.isRunning()) {
            // Normal app bar scrolling is skipped while the release animation runs, so it cannot
            // move the bottom the animation is setting.
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // 区分手动上下滑动和惯性滑动
        springBack(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }
}
