/*
 * A plain holder for one row of SLEEP_QUALITY_RESULT, which SleepQualityResultDao reads and writes
 * through the getters and setters. Its fields and columns match SleepQuality one for one. The rows
 * live in a separate table with their own generated ids, so the values can be copied between the
 * two classes field by field.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "SLEEP_QUALITY_RESULT".
 */
public class SleepQualityResult {

    /**
     * Null until insert, when the DAO stores the row id that SQLite assigned.
     */
    public Long id;
    public String sleepDay;
    public long startSleepTime;
    public long timestamp;
    public float audioValue;

    public SleepQualityResult() {
    }

    public SleepQualityResult(Long id, String sleepDay, long startSleepTime, long timestamp, float audioValue) {
        this.id = id;
        this.sleepDay = sleepDay;
        this.startSleepTime = startSleepTime;
        this.timestamp = timestamp;
        this.audioValue = audioValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSleepDay() {
        return sleepDay;
    }

    public void setSleepDay(String sleepDay) {
        this.sleepDay = sleepDay;
    }

    public long getStartSleepTime() {
        return startSleepTime;
    }

    public void setStartSleepTime(long startSleepTime) {
        this.startSleepTime = startSleepTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getAudioValue() {
        return audioValue;
    }

    public void setAudioValue(float audioValue) {
        this.audioValue = audioValue;
    }

}
