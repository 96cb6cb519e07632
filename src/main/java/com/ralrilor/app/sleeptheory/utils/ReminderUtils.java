/*
 * Computes the go-to-sleep reminder as 900,000 ms (fifteen minutes) before the time
 * AlarmUtils.getEndTime returns.
 */
package com.ralrilor.app.sleeptheory.utils;

public class ReminderUtils {

    /*
     * 根据打开提示和起床时间得到“该睡觉了”提醒时间
     */
    public static long getRegularlyToSleepRminderTime(int openHint, int getupTime) {
        long time = AlarmUtils.getEndTime(openHint, getupTime) - 15 * 60 * 1000;
        return time;
    }

}
