/*
 * Holds data for a two-sided chart: each side has an int max and min for its y axis plus a list of
 * ChartXYInfo points. The no-argument constructor leaves the bounds at 0 and the lists null. The
 * six-argument constructor sets all fields at once, and setters replace any single field
 * afterwards.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.ArrayList;

public class InfluenceChartEntity {
    public int leftMaxValue;//左侧y轴最大值
    public int leftMinValue;//左侧y轴最小值

    /**
     * ChartXYInfo sorts by yValue, so sorting this list orders points by y rather than by day; for
     * example, values 3, 1, 2 become 1, 2, 3.
     */
    public ArrayList<ChartXYInfo> leftPerDayValues;//图表左侧展示的数据
    public int rightMaxValue;//右侧y轴最大值
    public int rightMinValue;//右侧y轴最小值

    public ArrayList<ChartXYInfo> rightPerDayValues;//图表右侧展示的数据

    public InfluenceChartEntity() {
    }

    /**
     * Stores the given lists by reference, so later edits the caller makes to them show here. The
     * bounds are ints even though point values are floats.
     */
    public InfluenceChartEntity(int leftMaxValue, int leftMinValue,
                                ArrayList<ChartXYInfo> leftPerDayValues,
                                int rightMaxValue, int rightMinValue,
                                ArrayList<ChartXYInfo> rightPerDayValues) {
        this.leftMaxValue = leftMaxValue;
        this.leftMinValue = leftMinValue;
        this.leftPerDayValues = leftPerDayValues;
        this.rightMaxValue = rightMaxValue;
        this.rightMinValue = rightMinValue;
        this.rightPerDayValues = rightPerDayValues;
    }

    public int getLeftMaxValue() {
        return leftMaxValue;
    }

    public void setLeftMaxValue(int leftMaxValue) {
        this.leftMaxValue = leftMaxValue;
    }

    public int getLeftMinValue() {
        return leftMinValue;
    }

    public void setLeftMinValue(int leftMinValue) {
        this.leftMinValue = leftMinValue;
    }

    public ArrayList<ChartXYInfo> getLeftPerDayValues() {
        return leftPerDayValues;
    }

    public void setLeftPerDayValues(ArrayList<ChartXYInfo> leftPerDayValues) {
        this.leftPerDayValues = leftPerDayValues;
    }

    public int getRightMaxValue() {
        return rightMaxValue;
    }

    public void setRightMaxValue(int rightMaxValue) {
        this.rightMaxValue = rightMaxValue;
    }

    public int getRightMinValue() {
        return rightMinValue;
    }

    public void setRightMinValue(int rightMinValue) {
        this.rightMinValue = rightMinValue;
    }

    public ArrayList<ChartXYInfo> getRightPerDayValues() {
        return rightPerDayValues;
    }

    public void setRightPerDayValues(ArrayList<ChartXYInfo> rightPerDayValues) {
        this.rightPerDayValues = rightPerDayValues;
    }
}
