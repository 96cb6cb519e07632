/*
 * Lead times counted in minutes. The hour, day and week values build on ONE_HOUR = 60, so ONE_DAY
 * is 1440 and ONE_WEEK is 10080.
 */
package com.ralrilor.app.sleeptheory.utils.calendar;

public class AdvanceTime {
    public static final int ONE_HOUR = 60;
    public static final int TWO_HOUR = ONE_HOUR * 2;
    public static final int ONE_DAY = ONE_HOUR * 24;
    public static final int TWO_DAY = ONE_DAY * 2;
    public static final int ONE_WEEK = ONE_DAY * 7;
    /**
     * 前5分钟
     */
    public static final int FIVE_MINUTES = 5;
    /**
     * 前15分钟
     */
    public static final int FIFTH_MINUTES = 15;

    public static final int THIRTY_MINUTES = 30;

}
