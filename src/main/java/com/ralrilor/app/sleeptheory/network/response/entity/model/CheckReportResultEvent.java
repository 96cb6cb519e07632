/*
 * Event object carrying an int quality and a long starTime set at construction. The constructor
 * leaves the public sleepDay field null.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

// 点击某条日报
public class CheckReportResultEvent {
    public int quality;
    public long starTime;
    public String sleepDay;

    public CheckReportResultEvent(int quality, long starTime) {
        this.quality = quality;
        this.starTime = starTime;
    }

    public int getQuality() {
        return quality;
    }

    public long getStarTime() {
        return starTime;
    }
}
