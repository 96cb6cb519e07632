/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel. Example: 10 dp at
 * density 2.75 gives 27.5 + 0.5, cast to 28 px.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.Context;

/**
 * dp to pixels for the given context's screen.
 */
public class PxUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
