/*
 * Holds an hour, a currentMinter value and a view type as ints, all set together by the only
 * constructor. No range check is made, so an hour of 25 or a negative currentMinter is stored
 * unchanged.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class SleepAwakeTimeInfo {
    public int currentHour;
    public int currentMinter;
    public int viewType;

    public SleepAwakeTimeInfo(int currentHour, int currentMinter, int viewType) {
        this.currentHour = currentHour;
        this.currentMinter = currentMinter;
        this.viewType = viewType;
    }

    public int getCurrentHour() {
        return currentHour;
    }

    public int getCurrentMinter() {
        return currentMinter;
    }

    public int getViewType() {
        return viewType;
    }

    public void setCurrentHour(int currentHour) {
        this.currentHour = currentHour;
    }

    public void setCurrentMinter(int currentMinter) {
        this.currentMinter = currentMinter;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
