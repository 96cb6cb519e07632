/*
 * Holds the numbers behind a sleep duration trend chart: the longest and shortest duration, an
 * average and one chart point per day. Per the field notes, the extremes are whole minutes while
 * the average is in hours. A maximum of 480 and an average of 8.0 therefore describe the same
 * length, so convert units before comparing them.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.ArrayList;

/**
 * desc   : 睡眠时长趋势图
 */
public class TrendSleepTimeLongInfo {
    /**
     *  最大睡眠时长  记录的是多少分钟
     */
    public int maxSleepTimeLong;
    /**
     * 最小睡眠时长 记录的是多少分钟
     */
    public int minSleepTimeLong;
    /**
     * 平均睡眠时长 单位h
     */
    public float avgSleepTimeLong;

    /**
     * 每天的睡眠时长 X轴是日期  Y轴是时长
     */
    public ArrayList<ChartXYInfo> perDaySleepTime;

    /**
     * Leaves both extremes and the average at 0, and the day list null, until the setters run.
     */
    public TrendSleepTimeLongInfo() {
    }

    /**
     * Stores the passed list reference without copying it.
     */
    public TrendSleepTimeLongInfo(int maxSleepTimeLong, int minSleepTimeLong,
                                  float avgSleepTimeLong,
                                  ArrayList<ChartXYInfo> perDaySleepTime) {
        this.maxSleepTimeLong = maxSleepTimeLong;
        this.minSleepTimeLong = minSleepTimeLong;
        this.avgSleepTimeLong = avgSleepTimeLong;
        this.perDaySleepTime = perDaySleepTime;
    }

    public float getAvgSleepTimeLong() {
        return avgSleepTimeLong;
    }

    public int getMaxSleepTimeLong() {
        return maxSleepTimeLong;
    }

    public int getMinSleepTimeLong() {
        return minSleepTimeLong;
    }

    public ArrayList<ChartXYInfo> getPerDaySleepTime() {
        return perDaySleepTime;
    }

    public void setAvgSleepTimeLong(float avgSleepTimeLong) {
        this.avgSleepTimeLong = avgSleepTimeLong;
    }

    public void setMaxSleepTimeLong(int maxSleepTimeLong) {
        this.maxSleepTimeLong = maxSleepTimeLong;
    }

    public void setMinSleepTimeLong(int minSleepTimeLong) {
        this.minSleepTimeLong = minSleepTimeLong;
    }

    public void setPerDaySleepTime(ArrayList<ChartXYInfo> perDaySleepTime) {
        this.perDaySleepTime = perDaySleepTime;
    }
}
