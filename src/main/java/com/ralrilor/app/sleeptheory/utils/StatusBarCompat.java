/*
 * Pushes views below the status bar by its height, either through blankj's top-margin helper or by
 * growing the top padding. Null views are skipped.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.view.View;

import com.blankj.utilcode.util.BarUtils;

/**
 * Keeps views clear of the status bar under a see-through status bar.
 */
public class StatusBarCompat {

    /** Moves the view down by the status bar's height (its top margin). */
    public static void expendStatusBarHeight(View view) {
        if (view != null) {
            BarUtils.addMarginTopEqualStatusBarHeight(view);
        }
    }

    /** Grows the view's top padding by the status bar's height. */
    public static void expendStatusBarHeightByPadding(View view) {
        if (view != null) {
            // The height is added to the current padding, so calling this twice on one view pushes
            // its content down twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BarUtils.getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
