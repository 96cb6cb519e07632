/*
 * Holds an integer maximum and minimum, a float average and a list of per-day ChartXYInfo points
 * for a trend chart. The constructor stores the given values without deriving or checking them, so
 * the minimum, maximum and average need not agree with the points.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.ArrayList;

public class TrendChartEntity {
    public int maxValue;
    public int minValue;
    public float avgValue;
    public ArrayList<ChartXYInfo> perDayValues;

    public TrendChartEntity() { }

    /**
     * The list parameter chartXyInfos is stored as perDayValues by reference, so later changes to
     * the caller's list show here.
     */
    public TrendChartEntity(int maxValue, int minValue, float avgValue, ArrayList<ChartXYInfo> chartXyInfos) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.avgValue = avgValue;
        this.perDayValues = chartXyInfos;
    }

    public float getAvgValue() {
        return avgValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public ArrayList<ChartXYInfo> getPerDayValues() {
        return perDayValues;
    }

    public void setAvgValue(float avgValue) {
        this.avgValue = avgValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setPerDayValues(ArrayList<ChartXYInfo> perDayValues) {
        this.perDayValues = perDayValues;
    }
}
