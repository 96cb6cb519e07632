/*
 * Blends two ARGB colors linearly, interpolating each channel on its own, with the fraction
 * clamped to the range 0 to 1.
 */
package com.ralrilor.app.sleeptheory.ui.widget.horizontal_select_view;

import android.graphics.Color;

/**
 * About: 颜色处理
 */

public class ColorUtil {

    /**
     * 根据fraction值来计算当前的颜色 fraction=1时只显示endColor
     */
    public static int computeGradientColor(int startColor, int endColor, float fraction) {
        // Clamping keeps every channel between its two endpoints, so no value can leave 0..255.
        if (fraction < 0)
            fraction = 0;
        if (fraction > 1)
            fraction = 1;
        //两边的A值
        int startA = Color.alpha(startColor);
        int endA = Color.alpha(endColor);
        //两边的R值
        int startR = Color.red(startColor);
        int endR = Color.red(endColor);
        //两边的G值
        int startG = Color.green(startColor);
        int endG = Color.green(endColor);
        //两边的B值
        int startB = Color.blue(startColor);
        int endB = Color.blue(endColor);

        // For example, start 0xFF000000, end 0xFFFFFFFF and fraction 0.5 give red = round(0 + 255
        // * 0.5) = 128, with alpha staying at 255, for a result of 0xFF808080.
        int currentA = computeValue(endA - startA, startA, fraction);
        int currentR = computeValue(endR - startR, startR, fraction);
        int currentG = computeValue(endG - startG, startG, fraction);
        int currentB = computeValue(endB - startB, startB, fraction);
        return Color.argb(currentA, currentR, currentG, currentB);
    }

    /**
     * The difference may be negative. For example, start 200, end 100 and fraction 0.25 give
     * round(200 - 25) = 175.
     */
    private static int computeValue(int difference, int start, float fraction) {
        return Math.round(start + difference * fraction);
    }

}
