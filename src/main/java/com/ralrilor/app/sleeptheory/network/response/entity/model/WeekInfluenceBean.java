/*
 * Groups an int quality figure, a float duration figure and two lists of Long values, one named
 * for going to sleep and one for waking. Three constructors fill different subsets of these
 * fields, and all fields stay public and settable afterwards.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.ArrayList;

public class WeekInfluenceBean {

    public int allSleepQuality;
    public float allSleepTimeLong;
    public ArrayList<Long> toSleepTimeArray;
    public ArrayList<Long> awakeTimeArray;

    /**
     * Leaves both lists null and both totals at 0.
     */
    public WeekInfluenceBean() {
    }

    /**
     * Sets all four fields, keeping the passed list references rather than copies.
     */
    public WeekInfluenceBean(int allSleepQuality, float allSleepTimeLong,
                             ArrayList<Long> toSleepTimeArray, ArrayList<Long> awakeTimeArray) {
        this.allSleepQuality = allSleepQuality;
        this.allSleepTimeLong = allSleepTimeLong;
        this.toSleepTimeArray = toSleepTimeArray;
        this.awakeTimeArray = awakeTimeArray;
    }

    /**
     * Sets only the two lists, so allSleepQuality stays 0 and allSleepTimeLong stays 0.0 until the
     * setters run.
     */
    public WeekInfluenceBean(ArrayList<Long> toSleepTimeArray, ArrayList<Long> awakeTimeArray) {
        this.toSleepTimeArray = toSleepTimeArray;
        this.awakeTimeArray = awakeTimeArray;
    }

    public int getAllSleepQuality() {
        return allSleepQuality;
    }

    public void setAllSleepQuality(int allSleepQuality) {
        this.allSleepQuality = allSleepQuality;
    }

    public float getAllSleepTimeLong() {
        return allSleepTimeLong;
    }

    public void setAllSleepTimeLong(float allSleepTimeLong) {
        this.allSleepTimeLong = allSleepTimeLong;
    }

    public ArrayList<Long> getToSleepTimeArray() {
        return toSleepTimeArray;
    }

    public void setToSleepTimeArray(ArrayList<Long> toSleepTimeArray) {
        this.toSleepTimeArray = toSleepTimeArray;
    }

    public ArrayList<Long> getAwakeTimeArray() {
        return awakeTimeArray;
    }

    public void setAwakeTimeArray(ArrayList<Long> awakeTimeArray) {
        this.awakeTimeArray = awakeTimeArray;
    }
}
