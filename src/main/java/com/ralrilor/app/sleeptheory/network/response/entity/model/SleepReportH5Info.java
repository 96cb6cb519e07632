/*
 * Groups week-report data: five AvgSleepReportInfo pairs for sleep time, quality, days, go-to-bed
 * and get-up time, a WeekData holding quality and duration arrays, and a long array timeArea. Each
 * AvgSleepReportInfo keeps lastWeek and thisWeek strings, and its accessors map getUp and setUp
 * onto lastWeek and getValue and setValue onto thisWeek. Arrays are stored and returned by
 * reference, so changing an array after passing it in changes what this object holds.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class SleepReportH5Info {

    public AvgSleepReportInfo averageSleepTimeInfo;
    public AvgSleepReportInfo averageSleepQualityInfo;
    public AvgSleepReportInfo sleepDaysInfo;
    public AvgSleepReportInfo averageGoBedTimeInfo;
    public AvgSleepReportInfo averageGetUpTimeInfo;
    public WeekData weekData;
    /**
     * A plain long array, stored without any length check.
     */
    public long[] timeArea;

    /**
     * Leaves every field null until the setters fill them.
     */
    public SleepReportH5Info() { }

    /**
     * timeArea comes first here although its field is declared last; because the five
     * AvgSleepReportInfo arguments share one type, a swapped pair still compiles.
     */
    public SleepReportH5Info(long[] timeArea, AvgSleepReportInfo averageSleepTimeInfo, AvgSleepReportInfo averageSleepQualityInfo, AvgSleepReportInfo sleepDaysInfo, AvgSleepReportInfo averageGoBedTimeInfo, AvgSleepReportInfo averageGetUpTimeInfo, WeekData weekData) {
        this.timeArea = timeArea;
        this.averageSleepTimeInfo = averageSleepTimeInfo;
        this.averageSleepQualityInfo = averageSleepQualityInfo;
        this.sleepDaysInfo = sleepDaysInfo;
        this.averageGoBedTimeInfo = averageGoBedTimeInfo;
        this.averageGetUpTimeInfo = averageGetUpTimeInfo;
        this.weekData = weekData;
    }

    public AvgSleepReportInfo getAverageGetUpTimeInfo() {
        return averageGetUpTimeInfo;
    }

    public AvgSleepReportInfo getAverageGoBedTimeInfo() {
        return averageGoBedTimeInfo;
    }

    public AvgSleepReportInfo getAverageSleepQualityInfo() {
        return averageSleepQualityInfo;
    }

    public AvgSleepReportInfo getAverageSleepTimeInfo() {
        return averageSleepTimeInfo;
    }

    public AvgSleepReportInfo getSleepDaysInfo() {
        return sleepDaysInfo;
    }

    public long[] getTimeArea() {
        return timeArea;
    }

    public WeekData getWeekData() {
        return weekData;
    }

    public void setAverageGetUpTimeInfo(AvgSleepReportInfo averageGetUpTimeInfo) {
        this.averageGetUpTimeInfo = averageGetUpTimeInfo;
    }

    public void setAverageGoBedTimeInfo(AvgSleepReportInfo averageGoBedTimeInfo) {
        this.averageGoBedTimeInfo = averageGoBedTimeInfo;
    }

    public void setAverageSleepQualityInfo(AvgSleepReportInfo averageSleepQualityInfo) {
        this.averageSleepQualityInfo = averageSleepQualityInfo;
    }

    public void setAverageSleepTimeInfo(AvgSleepReportInfo averageSleepTimeInfo) {
        this.averageSleepTimeInfo = averageSleepTimeInfo;
    }

    public void setSleepDaysInfo(AvgSleepReportInfo sleepDaysInfo) {
        this.sleepDaysInfo = sleepDaysInfo;
    }

    public void setTimeArea(long[] timeArea) {
        this.timeArea = timeArea;
    }

    public void setWeekData(WeekData weekData) {
        this.weekData = weekData;
    }

    public static class AvgSleepReportInfo {

        public String lastWeek;
        public String thisWeek;

        public AvgSleepReportInfo(String lastWeek, String thisWeek) {
            this.lastWeek = lastWeek;
            this.thisWeek = thisWeek;
        }

        /**
         * Returns lastWeek: a pair built as new AvgSleepReportInfo("7.5", "8.0") gives "7.5" here
         * and "8.0" from getValue.
         */
        public String getUp() {
            return lastWeek;
        }

        public String getValue() {
            return thisWeek;
        }

        /**
         * Writes lastWeek, matching what getUp reads.
         */
        public void setUp(String up) {
            this.lastWeek = up;
        }

        public void setValue(String value) {
            this.thisWeek = value;
        }
    }

    public static class WeekData {
        /**
         * Nothing here checks that quality and duration have equal lengths, so code that reads
         * both by index has to handle any mismatch.
         */
        public int[] quality;
        public float[] duration;

        public WeekData(int[] quality, float[] duration) {
            this.quality = quality;
            this.duration = duration;
        }

        public float[] getDuration() {
            return duration;
        }

        public int[] getQuality() {
            return quality;
        }

        public void setDuration(float[] duration) {
            this.duration = duration;
        }

        public void setQuality(int[] quality) {
            this.quality = quality;
        }
    }
}
