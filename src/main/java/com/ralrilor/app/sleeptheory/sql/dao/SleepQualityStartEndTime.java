/*
 * Holds one day's sleep record: start and end timestamps, a quality score, deep-sleep length,
 * mood, nap length, nap start and end, and a free-text event. SleepQualityStartEndTimeDao maps
 * each public field to one column and uses sleepDay as the table's text primary key, so the table
 * holds at most one record per sleepDay value. The DAO builds new instances through the
 * ten-argument constructor and refills existing ones through the setters. The shorter constructors
 * leave every unset numeric field at zero and sleepEvent at null.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import java.util.Objects;

/**
 * desc: 睡眠质量，睡眠开始时间，睡眠结束时间 的实体
 */
public class SleepQualityStartEndTime {

    public long startRecordTamp; //睡眠开始时间
    public long endRecordTamp; //睡眠结束时间
    /**
     * getKey and hasKey in the DAO read this value, so changing it on a loaded object changes
     * which row key-based operations address.
     */
    public String sleepDay; //睡眠天 主键到天的意思，睡眠时间到天
    public int sleepQuality; //睡眠质量
    public double dpSleepTime;//深睡时长
    public int sleepMood;//睡眠心情
    public float napSleepLong;//小憩时间
    public long napEndTimeTemp;
    public long napStartTimeTemp;
    public String sleepEvent;

    public SleepQualityStartEndTime() {
    }

    public SleepQualityStartEndTime(String sleepDay, int sleepQuality) {
        this.sleepDay = sleepDay;
        this.sleepQuality = sleepQuality;
    }

    public SleepQualityStartEndTime(String sleepDay, int sleepQuality, long start, long end) {
        this.sleepDay = sleepDay;
        this.sleepQuality = sleepQuality;
        this.startRecordTamp = start;
        this.endRecordTamp = end;
    }

    /**
     * Parameter order follows the DAO's column order, including napEndTimeTemp before
     * napStartTimeTemp. readEntity passes cursor columns 0 through 9 by position, so reordering
     * these parameters would silently swap values without any compile error, since several share a
     * type.
     */
    public SleepQualityStartEndTime(long startRecordTamp, long endRecordTamp, String sleepDay,
            int sleepQuality, double dpSleepTime, int sleepMood, float napSleepLong,
            long napEndTimeTemp, long napStartTimeTemp, String sleepEvent) {
        this.startRecordTamp = startRecordTamp;
        this.endRecordTamp = endRecordTamp;
        this.sleepDay = sleepDay;
        this.sleepQuality = sleepQuality;
        this.dpSleepTime = dpSleepTime;
        this.sleepMood = sleepMood;
        this.napSleepLong = napSleepLong;
        this.napEndTimeTemp = napEndTimeTemp;
        this.napStartTimeTemp = napStartTimeTemp;
        this.sleepEvent = sleepEvent;
    }

    /**
     * Compares all ten fields. Unlike ==, Double.compare and Float.compare treat NaN as equal to
     * NaN and tell 0.0 apart from -0.0. Objects.equals lets two null sleepDay or sleepEvent values
     * match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SleepQualityStartEndTime)) return false;
        SleepQualityStartEndTime that = (SleepQualityStartEndTime) o;
        return startRecordTamp == that.startRecordTamp &&
                endRecordTamp == that.endRecordTamp &&
                sleepQuality == that.sleepQuality &&
                Double.compare(that.dpSleepTime, dpSleepTime) == 0 &&
                sleepMood == that.sleepMood &&
                Float.compare(that.napSleepLong, napSleepLong) == 0 &&
                napEndTimeTemp == that.napEndTimeTemp &&
                napStartTimeTemp == that.napStartTimeTemp &&
                Objects.equals(sleepDay, that.sleepDay) &&
                Objects.equals(sleepEvent, that.sleepEvent);
    }

    public double getDpSleepTime() {
        return this.dpSleepTime;
    }

    public long getEndRecordTamp() {
        return this.endRecordTamp;
    }

    public long getNapEndTimeTemp() {
        return this.napEndTimeTemp;
    }

    public float getNapSleepLong() {
        return this.napSleepLong;
    }

    public long getNapStartTimeTemp() {
        return this.napStartTimeTemp;
    }

    public String getSleepDay() {
        return this.sleepDay;
    }

    public String getSleepEvent() {
        return this.sleepEvent;
    }

    public int getSleepMood() {
        return this.sleepMood;
    }

    public int getSleepQuality() {
        return this.sleepQuality;
    }

    public long getStartRecordTamp() {
        return this.startRecordTamp;
    }

    public void setDpSleepTime(double dpSleepTime) {
        this.dpSleepTime = dpSleepTime;
    }

    public void setEndRecordTamp(long endRecordTamp) {
        this.endRecordTamp = endRecordTamp;
    }

    public void setNapEndTimeTemp(long napEndTimeTemp) {
        this.napEndTimeTemp = napEndTimeTemp;
    }

    public void setNapSleepLong(float napSleepLong) {
        this.napSleepLong = napSleepLong;
    }

    public void setNapStartTimeTemp(long napStartTimeTemp) {
        this.napStartTimeTemp = napStartTimeTemp;
    }

    public void setSleepDay(String sleepDay) {
        this.sleepDay = sleepDay;
    }

    public void setSleepEvent(String sleepEvent) {
        this.sleepEvent = sleepEvent;
    }

    public void setSleepMood(int sleepMood) {
        this.sleepMood = sleepMood;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public void setStartRecordTamp(long startRecordTamp) {
        this.startRecordTamp = startRecordTamp;
    }
}
