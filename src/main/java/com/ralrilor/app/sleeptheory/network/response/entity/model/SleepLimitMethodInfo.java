/*
 * Pairs a go-to-bed time and a get-up time as strings, both given to the constructor and
 * replaceable through setters. The constructor takes goBedTime first, and since both are strings,
 * swapped arguments still compile.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class SleepLimitMethodInfo {
    public String goBedTime;
    public String getUpTime;

    public SleepLimitMethodInfo(String goBedTime, String getUpTime) {
        this.goBedTime = goBedTime;
        this.getUpTime = getUpTime;
    }

    public String getGetUpTime() {
        return getUpTime;
    }

    public String getGoBedTime() {
        return goBedTime;
    }

    public void setGetUpTime(String getUpTime) {
        this.getUpTime = getUpTime;
    }

    public void setGoBedTime(String goBedTime) {
        this.goBedTime = goBedTime;
    }
}
