/*
 * Pairs a day, held as the string sleepDay, with an int sleepQuality. The class does no checking,
 * so it accepts a null day and any int, including negative values.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "PER_DAY_SLEEP_QUALITY".
 */
public class PerDaySleepQuality {

    public String sleepDay;
    public int sleepQuality;

    public PerDaySleepQuality() {
    }

    public PerDaySleepQuality(String sleepDay, int sleepQuality) {
        this.sleepDay = sleepDay;
        this.sleepQuality = sleepQuality;
    }

    public String getSleepDay() {
        return sleepDay;
    }

    public void setSleepDay(String sleepDay) {
        this.sleepDay = sleepDay;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

}
