/*
 * Holds one day's weather alongside a sleep quality score: a weather code plus maximum, minimum
 * and difference temperatures, all three kept as strings. WeatherDao stores it with sleepDay in a
 * UNIQUE column but with no primary key. The no-argument constructor leaves the strings null and
 * both ints at zero.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * desc: 天气的实体
 */
public class Weather {

    public String sleepDay; //睡眠天

    public int sleepQuality; //睡眠质量

    /**
     * Stored NOT NULL, like sleepQuality. Being a primitive, it is always written, as zero when
     * never set.
     */
    public int weatherId;

    /**
     * Temperatures stay text throughout; the DAO stores and reads them as TEXT with no numeric
     * conversion.
     */
    public String tempMax;

    public String tempMin;

    public String tempDiff;

    public Weather(){

    }

    public Weather(String sleepDay, int sleepQuality, int weatherId, String tempMax,
            String tempMin, String tempDiff) {
        this.sleepDay = sleepDay;
        this.sleepQuality = sleepQuality;
        this.weatherId = weatherId;
        this.tempMax = tempMax;
        this.tempMin = tempMin;
        this.tempDiff = tempDiff;
    }

    public String getSleepDay() {
        return this.sleepDay;
    }

    public int getSleepQuality() {
        return this.sleepQuality;
    }

    public String getTempDiff() {
        return this.tempDiff;
    }

    public String getTempMax() {
        return this.tempMax;
    }

    public String getTempMin() {
        return this.tempMin;
    }

    public int getWeatherId() {
        return this.weatherId;
    }

    public void setSleepDay(String sleepDay) {
        this.sleepDay = sleepDay;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public void setTempDiff(String tempDiff) {
        this.tempDiff = tempDiff;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }
}
