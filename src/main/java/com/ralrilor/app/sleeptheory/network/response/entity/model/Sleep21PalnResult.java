/*
 * Holds a plan summary: average asleep, get-up and sleep times as strings, an int average quality,
 * get-up, go-to-bed and start times, a day count, an int persist value and three lists. The
 * precautions list reuses SleepPlanResult.PrecautionsListBean, so this class shares that element
 * type with SleepPlanResult, and a change there affects both. Only the default constructor exists,
 * so every reference field starts null and every numeric field starts at zero.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.List;

public class Sleep21PalnResult {

    /**
     * Times are kept as strings, so their format and any parsing rest entirely with the code that
     * sets and reads them.
     */
    public String avAsleepTime;
    public String avGetUpTime;
    public int avQuality;
    public String avSleepTime;
    public String getUpTime;
    public String goBedTime;
    /**
     * nowDays is a long while persist is an int; the two values are stored independently, and
     * nothing here keeps them consistent.
     */
    public long nowDays;
    public int persist;
    public String startTime;
    public List<String> planList;
    public List<SleepPlanResult.PrecautionsListBean> precautionsList;
    /**
     * Elements are boxed Integers, so the list can hold nulls, which throw if unboxed into an int.
     */
    public List<Integer> qualityList;

    public String getAvAsleepTime() {
        return avAsleepTime;
    }

    public String getAvGetUpTime() {
        return avGetUpTime;
    }

    public int getAvQuality() {
        return avQuality;
    }

    public String getAvSleepTime() {
        return avSleepTime;
    }

    public String getGetUpTime() {
        return getUpTime;
    }

    public String getGoBedTime() {
        return goBedTime;
    }

    public long getNowDays() {
        return nowDays;
    }

    public int getPersist() {
        return persist;
    }

    public List<String> getPlanList() {
        return planList;
    }

    public List<SleepPlanResult.PrecautionsListBean> getPrecautionsList() {
        return precautionsList;
    }

    public List<Integer> getQualityList() {
        return qualityList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAvAsleepTime(String avAsleepTime) {
        this.avAsleepTime = avAsleepTime;
    }

    public void setAvGetUpTime(String avGetUpTime) {
        this.avGetUpTime = avGetUpTime;
    }

    public void setAvQuality(int avQuality) {
        this.avQuality = avQuality;
    }

    public void setAvSleepTime(String avSleepTime) {
        this.avSleepTime = avSleepTime;
    }

    public void setGetUpTime(String getUpTime) {
        this.getUpTime = getUpTime;
    }

    public void setGoBedTime(String goBedTime) {
        this.goBedTime = goBedTime;
    }

    public void setNowDays(long nowDays) {
        this.nowDays = nowDays;
    }

    public void setPersist(int persist) {
        this.persist = persist;
    }

    public void setPlanList(List<String> planList) {
        this.planList = planList;
    }

    public void setPrecautionsList(List<SleepPlanResult.PrecautionsListBean> precautionsList) {
        this.precautionsList = precautionsList;
    }

    public void setQualityList(List<Integer> qualityList) {
        this.qualityList = qualityList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
