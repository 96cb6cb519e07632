/*
 * Helpers for rounded division and US-style number formatting; div is the core that divToFloat and
 * calculateDiscount build on.
 */
package com.ralrilor.app.sleeptheory.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Division with a fixed scale, and number formats for counts.
 */
public class CalculateUtils {

    /** v1 / v2 rounded half up to scale decimals; 0 when v2 is 0 (an average over no nights). */
    public static double div(double v1, double v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        // BigDecimal does the rounding in decimal: div(7, 3, 2) gives 2.33, and div(2, 3, 2) gives
        // 0.67.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static float divToFloat(double v1, double v2, int scale) {
        return (float) div(v1, v2, scale);
    }

    /** The saving of the discounted price against the original, in whole percent. */
    public static int calculateDiscount(long origin, long price) {
        // Example: origin 1999 and price 999 give 0.4997, then 1 - 0.4997 = 0.5003, so the result
        // is 50. An origin of 0 makes div return 0, so the result is 100.
        return (int) Math.round((1 - div(price, origin, 4)) * 100);
    }

    /** A count of users with thousands separators. */
    public static String calculateUseNum(int count) {
        return num2Thousand(count);
    }

    /** A number with thousands separators, e.g. 12,345. */
    public static String num2Thousand(int num) {
        // Locale.US fixes the comma separator whatever the device locale.
        return NumberFormat.getNumberInstance(Locale.US).format(num);
    }
}
