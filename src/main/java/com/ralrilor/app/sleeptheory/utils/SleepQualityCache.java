/*
 * Keeps an in-memory copy of sleep quality records in static fields shared by every caller. These
 * are a record list and two calendar-marker maps keyed by sleep day: one for every day, one only
 * for days with a positive quality. loadCache clears the list and refills it asynchronously from
 * SleepQualityStartEndTimeMgr, then builds the maps. updataLocalCache, updataHasReportData and
 * updataNapTime patch the cache afterwards. The getters hand out the live list and maps, not
 * copies, so callers see later changes. The query methods filter for quality above 0 and shape the
 * data for trend charts.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.Calendar;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TrendDataInfo;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SleepQualityCache {
    /**
     * Filled in load order. updataLocalCache and getLastSevenData treat the last element as the
     * latest day.
     */
    public static List<SleepQualityStartEndTime> sleepQualities = new ArrayList<>();

    /**
     * One marker per sleep day, replaced when the same day is written again.
     */
    public static Map<String,Calendar> schemeCalendars = new HashMap<>();

    /**
     * Only days with a positive quality. setSchemeDates clears the other map but never this one,
     * so entries from earlier loads stay here.
     */
    public static Map<String,Calendar> pandectSchemeCalendars = new HashMap<>();

    public static List<SleepQualityStartEndTime> getCachedSleepQualities() {
        return sleepQualities;
    }

    public static List<SleepQualityStartEndTime> getFirstPageSleepQuality() {
        List<SleepQualityStartEndTime> sleepQualityList = new ArrayList<>();
        try {
            long todayMills = java.util.Calendar.getInstance().getTimeInMillis();
            String todayStr = TimeUtils.millis2String(todayMills, "yyyyMMdd");

            for (SleepQualityStartEndTime sleepQuality : sleepQualities) {
                // Keeps scored records dated today or earlier, comparing yyyyMMdd strings as
                // integers. A non-numeric day throws; the catch then returns whatever was
                // collected before it.
                if (sleepQuality.getSleepQuality() > 0
                        && Integer.valueOf(todayStr) >= Integer.valueOf(sleepQuality.getSleepDay())) {
                    sleepQualityList.add(sleepQuality);
                }
            }
        } catch (Exception e) {
        }
        return sleepQualityList;
    }

    public static List<String> getHasReportSleepDay() {
        List<String> datas = new ArrayList<>();
        for (SleepQualityStartEndTime endTime : sleepQualities) {
            if (endTime.getSleepQuality() > 0) {
                datas.add(endTime.getSleepDay());
            }
        }
        return datas;
    }

    public static List<SleepQualityStartEndTime> getHasReportSleepQuality() {
        List<SleepQualityStartEndTime> datas = new ArrayList<>();
        for (SleepQualityStartEndTime endTime : sleepQualities) {
            if (endTime.getSleepQuality() > 0) {
                datas.add(endTime);
            }
        }
        return datas;
    }

    /**
     * Same filter as getHasReportSleepQuality, wrapped with the flag false.
     */
    public static TrendDataInfo getTrendHasReportSleepQuality() {
        List<SleepQualityStartEndTime> datas = new ArrayList<>();
        for (SleepQualityStartEndTime endTime : sleepQualities) {
            if (endTime.getSleepQuality() > 0) {
                datas.add(endTime);
            }
        }
        return new TrendDataInfo(false,datas);
    }

    public static List<SleepQualityStartEndTime> getAllSleepQuality() {
        return sleepQualities;
    }

    public static TrendDataInfo getLastSevenData() {
        List<SleepQualityStartEndTime> originSleepQuality = new ArrayList<>();
        for (SleepQualityStartEndTime sleepQuality : sleepQualities) {
            if (sleepQuality.getSleepQuality() > 0) {
                originSleepQuality.add(sleepQuality);
            }
        }
        List<SleepQualityStartEndTime> lastSevens = new ArrayList<>();
        // The loop moves startDay forward one day before drawing the wake time, so each wake time
        // is tied to the day after its sleepDay. The seven days begin eight days before now, and
        // the result carries the flag true, unlike the two real-data branches.
        if(originSleepQuality.size() == 0){
            // no scored records: fill seven random sample days
            long startTime = System.currentTimeMillis() - (1000L * 3600 * 24 * 8);
            String startDay = TimeUtils.millis2String(startTime, "yyyyMMdd");
            for (int i = 0; i < 7; i++) {
                String sleepDay = startDay;
                long sleepTime = RandomUtils.getRandomSleepTime(sleepDay, 21, 23);
                long millis = TimeUtils.string2Millis(sleepDay, "yyyyMMdd");
                millis += (1000L * 3600 * 24);
                startDay = TimeUtils.millis2String(millis, "yyyyMMdd");
                long awakeTime = RandomUtils.getRandomWakeTime(startDay, 5, 8);
                int score = RandomUtils.getRadom(65, 95);
                SleepQualityStartEndTime startEndTime = new SleepQualityStartEndTime(sleepDay, score, sleepTime, awakeTime);
                lastSevens.add(startEndTime);
            }
            return new TrendDataInfo(true,lastSevens);
        }else if (originSleepQuality.size() > 7) {
            // With more than seven scored records, the last seven in list order are returned.
            lastSevens.addAll(originSleepQuality.subList(originSleepQuality.size() - 7, originSleepQuality.size()));
            return new TrendDataInfo(false,lastSevens);
        } else {
            // With one to seven records, the list is padded with placeholder days (quality -1,
            // zero times) counting back from the first record's day. Five records starting on day
            // D are reversed, D-1 and D-2 are appended, and a second reverse gives [D-2, D-1,
            // records]. Exactly seven records means no padding.
            String day = originSleepQuality.get(0).getSleepDay();
            int num = 7 - originSleepQuality.size();
            lastSevens.addAll(originSleepQuality);
            Collections.reverse(lastSevens);
            for (int i = 0; i < num; i++) {
                long millis = TimeUtils.string2Millis(day, "yyyyMMdd");
                millis -= (1000L * 3600 * 24);
                day = TimeUtils.millis2String(millis, "yyyyMMdd");
                lastSevens.add(new SleepQualityStartEndTime(day, -1, 0, 0));
            }
            Collections.reverse(lastSevens);
            return new TrendDataInfo(false,lastSevens);
        }
    }

    /**
     * Splits the yyyy-MM-dd text of the time into year, month and day. A quality of 0 shows as
     * "--"; any other value, negative included, shows as its number.
     */
    public static Calendar toCalendar(long time, int sleepQuality) {
        Calendar calendar = new Calendar();
        String[] date = TimeUtils.millis2String(time, new SimpleDateFormat("yyyy-MM-dd")).split("-");
        calendar.setYear(Integer.valueOf(date[0]));
        calendar.setMonth(Integer.valueOf(date[1]));
        calendar.setDay(Integer.valueOf(date[2]));
        String quality = sleepQuality == 0 ? "--" : String.valueOf(sleepQuality);
        calendar.setScheme(quality);
        return calendar;
    }

    /** 睡眠日历schemeCalendar 数据 */
    public static Map<String, Calendar> getSchemeDates() {
        return schemeCalendars;
    }

    /** pandectCalendar 数据 */
    public static Map<String, Calendar> getPandectSchemeDatas() {
        return pandectSchemeCalendars;
    }

    public static void initCache(){
        loadCache();
    }

    public static void loadCache(){
        // The list is emptied now but refilled later in the callback, so readers in between see an
        // empty list. If the load brings no data, neither map is touched and old markers remain.
        sleepQualities.clear();
        // observeOn(Schedulers.io()) runs the callback on an RxJava io thread, so the static
        // collections are filled off the calling thread.
        SleepQualityStartEndTimeMgr.loadAllData()
                .observeOn(Schedulers.io())
                .subscribe(new Action1<List<SleepQualityStartEndTime>>() {
            @Override
            public void call(List<SleepQualityStartEndTime> sleepQualityStartEndTimes) {
                if(sleepQualityStartEndTimes != null && sleepQualityStartEndTimes.size() > 0){
                    SleepQualityCache.getCachedSleepQualities().addAll(sleepQualityStartEndTimes);
                    setSchemeDates(sleepQualityStartEndTimes);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public static void setSchemeDates(List<SleepQualityStartEndTime> sleepQualityStartEndTimes) {
        if (!schemeCalendars.isEmpty()) {
            schemeCalendars.clear();
        }
        for (SleepQualityStartEndTime sleepQualityStartEndTime : sleepQualityStartEndTimes) {
            Calendar calendar = new Calendar();
            long sleepQualityEndTime = sleepQualityStartEndTime.getEndRecordTamp();
            // When the end timestamp is 0, the nap end time dates the marker instead.
            if (sleepQualityEndTime == 0) {
                sleepQualityEndTime = sleepQualityStartEndTime.getNapEndTimeTemp();
            }
            String[] date = TimeUtils.millis2String(sleepQualityEndTime, new SimpleDateFormat("yyyy-MM-dd")).split("-");
            calendar.setYear(Integer.valueOf(date[0]));
            calendar.setMonth(Integer.valueOf(date[1]));
            calendar.setDay(Integer.valueOf(date[2]));
            String sleepQuality = sleepQualityStartEndTime.getSleepQuality() == 0 ? "--" : String.valueOf(sleepQualityStartEndTime.getSleepQuality());
            calendar.setScheme(sleepQuality);
            // The key is the record's sleepDay, while the marker's date comes from the end
            // timestamp, so the two can name different days.
            schemeCalendars.put(sleepQualityStartEndTime.getSleepDay(),calendar);
            if (sleepQualityStartEndTime.getSleepQuality() > 0) {
                // The same Calendar object goes into both maps.
                pandectSchemeCalendars.put(sleepQualityStartEndTime.getSleepDay(), calendar);
            }
        }
    }

    /**
     * Sets the mood on the first record with a matching day; if none matches, nothing happens.
     * Only memory is changed here.
     */
    public static void updataHasReportData(String sleepDay, int sleepMood){
        for (int i = 0; i < sleepQualities.size(); i++) {
            SleepQualityStartEndTime sleepQualityStartEndTime = sleepQualities.get(i);
            if(sleepDay.equals(sleepQualityStartEndTime.getSleepDay())){
                sleepQualityStartEndTime.setSleepMood(sleepMood);
                sleepQualities.set(i,sleepQualityStartEndTime);
                break;
            }
        }
    }

    /**
     * Replaces the last record when it has the same day, otherwise appends. Only the last element
     * is compared, so a record for an older day already in the list is appended again. Each branch
     * also rebuilds that day's markers.
     */
    public static void updataLocalCache(SleepQualityStartEndTime sleepQualityStartEndTime){
        if(sleepQualities.size()>0){
            if(sleepQualityStartEndTime.getSleepDay().equals(sleepQualities.get(sleepQualities.size()-1).getSleepDay())){
                sleepQualities.remove(sleepQualities.size()-1);
                sleepQualities.add(sleepQualityStartEndTime);
                schemeCalendars.remove(sleepQualityStartEndTime.getSleepDay());
                schemeCalendars.put(sleepQualityStartEndTime.getSleepDay(), toCalendar((sleepQualityStartEndTime.getEndRecordTamp()==0?sleepQualityStartEndTime.getNapEndTimeTemp():sleepQualityStartEndTime.getEndRecordTamp()),sleepQualityStartEndTime.getSleepQuality()));
                // When the new quality is not positive, the old pandect entry for that day is left
                // in place.
                if (sleepQualityStartEndTime.getSleepQuality() > 0) {
                    pandectSchemeCalendars.remove(sleepQualityStartEndTime.getSleepDay());
                    // This marker uses the end timestamp directly, without the nap fallback used
                    // for schemeCalendars.
                    pandectSchemeCalendars.put(sleepQualityStartEndTime.getSleepDay(), toCalendar(sleepQualityStartEndTime.getEndRecordTamp(),sleepQualityStartEndTime.getSleepQuality()));
                }
            }else{
                sleepQualities.add(sleepQualityStartEndTime);
                schemeCalendars.put(sleepQualityStartEndTime.getSleepDay(), toCalendar((sleepQualityStartEndTime.getEndRecordTamp()==0?sleepQualityStartEndTime.getNapEndTimeTemp():sleepQualityStartEndTime.getEndRecordTamp()),sleepQualityStartEndTime.getSleepQuality()));
                if (sleepQualityStartEndTime.getSleepQuality() > 0) {
                    pandectSchemeCalendars.put(sleepQualityStartEndTime.getSleepDay(), toCalendar(sleepQualityStartEndTime.getEndRecordTamp(),sleepQualityStartEndTime.getSleepQuality()));
                }
            }
        }else{
            sleepQualities.add(sleepQualityStartEndTime);
            schemeCalendars.put(sleepQualityStartEndTime.getSleepDay(), toCalendar((sleepQualityStartEndTime.getEndRecordTamp()==0?sleepQualityStartEndTime.getNapEndTimeTemp():sleepQualityStartEndTime.getEndRecordTamp()),sleepQualityStartEndTime.getSleepQuality()));
            if (sleepQualityStartEndTime.getSleepQuality() > 0) {
                pandectSchemeCalendars.put(sleepQualityStartEndTime.getSleepDay(), toCalendar(sleepQualityStartEndTime.getEndRecordTamp(),sleepQualityStartEndTime.getSleepQuality()));
            }
        }
    }

    /**
     * For the first record with a matching day, the nap end is now and the start is that end minus
     * napTime × 3600000. The record is updated in memory and saved through
     * SleepQualityStartEndTimeMgr. With no match, neither happens.
     */
    public static void updataNapTime(String sleepDay, float napTime){
        for (int i = 0; i < sleepQualities.size(); i++) {
            SleepQualityStartEndTime sleepQualityStartEndTime = sleepQualities.get(i);
            if(sleepDay.equals(sleepQualityStartEndTime.getSleepDay())){
                long napEndTime = System.currentTimeMillis();
                long napStartTime = (long) (napEndTime-3600000f*napTime);
                sleepQualityStartEndTime.setNapStartTimeTemp(napStartTime);
                sleepQualityStartEndTime.setNapEndTimeTemp(napEndTime);
                sleepQualityStartEndTime.setNapSleepLong(napTime);
                sleepQualities.set(i,sleepQualityStartEndTime);
                SleepQualityStartEndTimeMgr.updataNapTime(napTime,napEndTime,napStartTime,sleepDay);
                break;
            }
        }
    }
}
