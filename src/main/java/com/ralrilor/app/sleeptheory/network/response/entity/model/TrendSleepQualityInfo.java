/*
 * Carries the data for a sleep quality trend chart: one average and a list of per-day chart
 * points. The empty constructor leaves the average at 0 and the list null. The two-argument one
 * keeps the passed list reference, so later edits to that list show through.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.ArrayList;

/**
 * desc   : 睡眠质量 趋势图数据
 */
public class TrendSleepQualityInfo {

    /**
     * 平均睡眠质量
     */
    public float avgSleepQuality;
    /**
     * 每天的睡眠质量
     */
    public ArrayList<ChartXYInfo> sleepQualities;

    public TrendSleepQualityInfo() {
    }

    public TrendSleepQualityInfo(float avgSleepQuality,
                                 ArrayList<ChartXYInfo> sleepQualities) {
        this.avgSleepQuality = avgSleepQuality;
        this.sleepQualities = sleepQualities;
    }

    public float getAvgSleepQuality() {
        return avgSleepQuality;
    }

    public ArrayList<ChartXYInfo> getSleepQualities() {
        return sleepQualities;
    }

    public void setAvgSleepQuality(float avgSleepQuality) {
        this.avgSleepQuality = avgSleepQuality;
    }

    public void setSleepQualities(ArrayList<ChartXYInfo> sleepQualities) {
        this.sleepQualities = sleepQualities;
    }
}
