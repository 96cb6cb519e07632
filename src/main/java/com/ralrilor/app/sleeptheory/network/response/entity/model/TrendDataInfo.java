/*
 * Holds a list of sleep records together with a flag saying whether that list is sample data
 * rather than real records. Both fields are public and also have getters and setters, so callers
 * may read or replace either one directly.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;

import java.util.List;

public class TrendDataInfo {
    /**
     * 用来区分返回的数据是不是示例
     */
    public boolean isExample;
    /**
     * 睡眠数据
     */
    public List<SleepQualityStartEndTime> sleepQualityStartEndTimes;

    /**
     * Keeps the passed list reference rather than a copy, so later changes to that list show
     * through this object.
     */
    public TrendDataInfo(boolean isExample, List<SleepQualityStartEndTime> sleepQualityStartEndTimes) {
        this.isExample = isExample;
        this.sleepQualityStartEndTimes = sleepQualityStartEndTimes;
    }

    public List<SleepQualityStartEndTime> getSleepQualityStartEndTimes() {
        return sleepQualityStartEndTimes;
    }

    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        isExample = example;
    }

    public void setSleepQualityStartEndTimes(
            List<SleepQualityStartEndTime> sleepQualityStartEndTimes) {
        this.sleepQualityStartEndTimes = sleepQualityStartEndTimes;
    }
}
