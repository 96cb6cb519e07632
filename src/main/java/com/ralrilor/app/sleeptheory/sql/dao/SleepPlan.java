/*
 * A plain holder for one row of SLEEP_PLAN, which SleepPlanDao writes and reads through the
 * getters and setters. The fields are also public, so direct access works the same as the
 * accessors. sleepDay is the table's text primary key, so the table holds at most one row for each
 * sleepDay value.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "SLEEP_PLAN".
 */
public class SleepPlan {

    /**
     * SLEEP_DAY is a NOT NULL key column, so a plan with a null sleepDay cannot be inserted.
     */
    public String sleepDay;
    public long sleepPlanStartTime;
    public int sleepQuality;
    /**
     * The only REAL column of the plan; every other value column is INTEGER.
     */
    public double sleepTimeLong;
    public long startRecordTamp;
    public long endRecordTamp;

    public SleepPlan() {
    }

    /**
     * The arguments follow the column order 0 to 5, and SleepPlanDao.readEntity relies on that
     * order when it builds an instance from a cursor.
     */
    public SleepPlan(String sleepDay, long sleepPlanStartTime, int sleepQuality, double sleepTimeLong, long startRecordTamp, long endRecordTamp) {
        this.sleepDay = sleepDay;
        this.sleepPlanStartTime = sleepPlanStartTime;
        this.sleepQuality = sleepQuality;
        this.sleepTimeLong = sleepTimeLong;
        this.startRecordTamp = startRecordTamp;
        this.endRecordTamp = endRecordTamp;
    }

    public String getSleepDay() {
        return sleepDay;
    }

    public void setSleepDay(String sleepDay) {
        this.sleepDay = sleepDay;
    }

    public long getSleepPlanStartTime() {
        return sleepPlanStartTime;
    }

    public void setSleepPlanStartTime(long sleepPlanStartTime) {
        this.sleepPlanStartTime = sleepPlanStartTime;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public double getSleepTimeLong() {
        return sleepTimeLong;
    }

    public void setSleepTimeLong(double sleepTimeLong) {
        this.sleepTimeLong = sleepTimeLong;
    }

    public long getStartRecordTamp() {
        return startRecordTamp;
    }

    public void setStartRecordTamp(long startRecordTamp) {
        this.startRecordTamp = startRecordTamp;
    }

    public long getEndRecordTamp() {
        return endRecordTamp;
    }

    public void setEndRecordTamp(long endRecordTamp) {
        this.endRecordTamp = endRecordTamp;
    }

}
