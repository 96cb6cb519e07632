/*
 * Pairs an event name with a float percent, both required by the only constructor and replaceable
 * later.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * 报告页面影响因素
 */
public class ReportInfluenceEvent {

    public String eventName;
    /**
     * Stored as given, with no range enforced, so any float value passes through unchanged.
     */
    public float percent;

    public ReportInfluenceEvent(String eventName, float percent) {
        this.eventName = eventName;
        this.percent = percent;
    }

    public String getEventName() {
        return eventName;
    }

    public float getPercent() {
        return percent;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
