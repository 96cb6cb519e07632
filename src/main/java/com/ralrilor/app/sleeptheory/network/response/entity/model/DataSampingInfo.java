/*
 * Bundles a list of SleepQualityResult rows with float maxVaule and minVaule bounds for a curve.
 * The bounds are stored as given and nothing here derives them from the data.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityResult;

import java.util.List;

public class DataSampingInfo {

    public List<SleepQualityResult> data;
    /**
     * Both bounds stay 0 until they are set.
     */
    public float maxVaule;//曲线的最大值
    public float minVaule;//曲线的最小值

    public List<SleepQualityResult> getData() {
        return data;
    }

    public void setData(List<SleepQualityResult> data) {
        this.data = data;
    }

    public float getMaxVaule() {
        return maxVaule;
    }

    public void setMaxVaule(float maxVaule) {
        this.maxVaule = maxVaule;
    }

    public float getMinVaule() {
        return minVaule;
    }

    public void setMinVaule(float minVaule) {
        this.minVaule = minVaule;
    }
}
