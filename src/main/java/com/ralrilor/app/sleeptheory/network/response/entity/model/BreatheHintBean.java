/*
 * Carries the two numbers of a reminder time. The fields are public, the accessors add nothing,
 * and no range is enforced, so hour and minute arrive exactly as sent.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * The breathing reminder time the web page sends, e.g. {"hour":20, "minute":3}.
 */
public class BreatheHintBean {
    public int hour;
    public int minute;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
