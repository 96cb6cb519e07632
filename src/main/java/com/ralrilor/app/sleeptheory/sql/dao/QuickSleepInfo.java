/*
 * Records, for one day held as the string yearMonthDay, whether isAchieve was reached and the long
 * startTimes value. The no-argument constructor leaves false and 0.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "QUICK_SLEEP_INFO".
 */
public class QuickSleepInfo {

    public String yearMonthDay;
    public boolean isAchieve;
    public long startTimes;

    public QuickSleepInfo() {
    }

    public QuickSleepInfo(String yearMonthDay, boolean isAchieve, long startTimes) {
        this.yearMonthDay = yearMonthDay;
        this.isAchieve = isAchieve;
        this.startTimes = startTimes;
    }

    public String getYearMonthDay() {
        return yearMonthDay;
    }

    public void setYearMonthDay(String yearMonthDay) {
        this.yearMonthDay = yearMonthDay;
    }

    /**
     * The boolean getter is named getIsAchieve rather than isAchieve, to pair with setIsAchieve.
     */
    public boolean getIsAchieve() {
        return isAchieve;
    }

    public void setIsAchieve(boolean isAchieve) {
        this.isAchieve = isAchieve;
    }

    public long getStartTimes() {
        return startTimes;
    }

    public void setStartTimes(long startTimes) {
        this.startTimes = startTimes;
    }

}
