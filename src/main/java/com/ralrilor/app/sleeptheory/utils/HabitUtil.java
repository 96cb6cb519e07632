/*
 * Formats a habit interval given in milliseconds, leaving all formatting to
 * TimeConvertUtils.toHourTimeStr.
 */
package com.ralrilor.app.sleeptheory.utils;

/**
 * Habit settings' texts.
 */
public class HabitUtil {

    /** An interval as hours and minutes, HH:mm. */
    public static String getIntervalTimeString(long millis) {
        return TimeConvertUtils.toHourTimeStr(millis);
    }
}
