/*
 * One chart point made of a String x label, sleepDay, and a float yValue, ordered by yValue alone.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class ChartXYInfo implements Comparable {
    public ChartXYInfo() {

    }

    public ChartXYInfo(String sleepDay, float yValue) {
        this.sleepDay = sleepDay;
        this.yValue = yValue;
    }

    public String sleepDay;//X轴信息
    public float yValue;//y轴信息

    public String getSleepDay() {
        return sleepDay;
    }

    public void setSleepDay(String sleepDay) {
        this.sleepDay = sleepDay;
    }

    public float getyValue() {
        return yValue;
    }

    public void setyValue(float yValue) {
        this.yValue = yValue;
    }

    @Override
    public int compareTo( Object o ) {
        if( o instanceof ChartXYInfo ){
            ChartXYInfo cxy = (ChartXYInfo)o;
            if( this.yValue > cxy.getyValue() )
                return 1;
            if( this.yValue < cxy.getyValue() )
                return -1;
        }
        return 0;
    }
}
