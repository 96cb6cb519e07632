// Stand-in for ViewAnimator (com.github.florent37.viewanimator isn't served): animates a view's layout width with a listener at the end.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * animate(view).dp().width(from, to).interpolator(i).duration(ms).onStop(listener).start():
 * width values are pixels unless dp() came first. onStop runs when the animation ends or is
 * cancelled.
 */
public class ViewAnimator {
    private final View view;
    private boolean dp;
    private float[] widths;
    private Interpolator interpolator;
    private long duration = 300;
    private AnimationListener.Stop stopListener;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator dp() {
        dp = true;
        return this;
    }

    /**
     * Only the layout width is animated in this stub, whereas ViewAnimator also animates
     * properties such as alpha, scale and translation.
     */
    public ViewAnimator width(float... widths) {
        this.widths = widths;
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        float density = view.getResources().getDisplayMetrics().density;
        float[] values = widths == null ? new float[]{view.getWidth()} : widths.clone();
        if (dp) {
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i] * density;
            }
        }
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = Math.round((float) a.getAnimatedValue());
            view.setLayoutParams(lp);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!done && stopListener != null) {
                    done = true;
                    stopListener.onStop();
                }
            }
        });
        animator.start();
        return this;
    }
}
