/*
 * Carries a list of chart entries together with a float minimum and maximum, each reachable both
 * as a public field and through getters and setters.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * 回传给mp charm图表的数据
 */
public class MPData {
    /**
     * Held by reference: setData stores the caller's list itself, so later changes to that list
     * show here.
     */
    public List<Entry> data;
    public float minVaule;
    public float maxVaule;

    public List<Entry> getData() {
        return data;
    }

    public float getMaxVaule() {
        return maxVaule;
    }

    public float getMinVaule() {
        return minVaule;
    }

    public void setData(List<Entry> data) {
        this.data = data;
    }

    public void setMaxVaule(float maxVaule) {
        this.maxVaule = maxVaule;
    }

    public void setMinVaule(float minVaule) {
        this.minVaule = minVaule;
    }
}
