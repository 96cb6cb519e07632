/*
 * Bundles the figures for a bedtime trend chart: the latest and earliest bedtime, two averages and
 * one chart point per day. Nothing here computes or checks these values. The no-argument
 * constructor leaves the numbers at zero and the list null until setters fill them, while the full
 * constructor sets all five at once.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.ArrayList;

/**
 * desc   : 入睡时间趋势数据
 */
public class TrendGoToSleepTimeInfo {

    /**
     * 最晚入睡时间 记录的是多少分钟
     */
    public int maxToSleepTime;
    /**
     * 最早入睡时间 记录的是多少分钟
     */
    public int minToSleepTime;
    /**
     *    平均入睡时间 单位分钟
     */
    public int toSleepTimeLong;
    /**
     *    平均值
     */
    public float avgToSleepTime;
    /**
     * 每天的入睡时间 X轴是日期  Y轴是具体的时间（单位分钟 记录当天在一天开始的时间  轴固定）
     */
    public ArrayList<ChartXYInfo> perDaySleepTime;

    /**
     * Leaves perDaySleepTime null, so callers of getPerDaySleepTime must expect null until
     * setPerDaySleepTime runs.
     */
    public TrendGoToSleepTimeInfo() {
    }

    /**
     * Arguments follow field order, with the int toSleepTimeLong before the float avgToSleepTime.
     * An int passed in the float slot widens silently, so argument order at call sites matters.
     */
    public TrendGoToSleepTimeInfo(int maxToSleepTime, int minToSleepTime, int toSleepTimeLong,
                                  float avgToSleepTime,
                                  ArrayList<ChartXYInfo> perDaySleepTime) {
        this.maxToSleepTime = maxToSleepTime;
        this.minToSleepTime = minToSleepTime;
        this.toSleepTimeLong = toSleepTimeLong;
        this.avgToSleepTime = avgToSleepTime;
        this.perDaySleepTime = perDaySleepTime;
    }

    public float getAvgToSleepTime() {
        return avgToSleepTime;
    }

    public int getMaxToSleepTime() {
        return maxToSleepTime;
    }

    public int getMinToSleepTime() {
        return minToSleepTime;
    }

    public ArrayList<ChartXYInfo> getPerDaySleepTime() {
        return perDaySleepTime;
    }

    public int getToSleepTimeLong() {
        return toSleepTimeLong;
    }

    public void setAvgToSleepTime(float avgToSleepTime) {
        this.avgToSleepTime = avgToSleepTime;
    }

    public void setMaxToSleepTime(int maxToSleepTime) {
        this.maxToSleepTime = maxToSleepTime;
    }

    public void setMinToSleepTime(int minToSleepTime) {
        this.minToSleepTime = minToSleepTime;
    }

    public void setPerDaySleepTime(ArrayList<ChartXYInfo> perDaySleepTime) {
        this.perDaySleepTime = perDaySleepTime;
    }

    public void setToSleepTimeLong(int toSleepTimeLong) {
        this.toSleepTimeLong = toSleepTimeLong;
    }
}
