/*
 * Builds the weekly sleep report as a JSON string, comparing last calendar week (Monday to Sunday)
 * with the week before it. getH5Json takes the last-week bounds from getLastWeekBeginEndTime and
 * shifts them back one week for the comparison week. It then sorts the cached sleep records into
 * the two weeks by their yyyyMMdd day, averages duration, quality, bedtime and wake time for each,
 * and builds a seven-day series for last week. The result goes into a SleepReportH5Info and is
 * serialized with the shared Gson. isMonday separately checks whether now falls in this Monday's
 * afternoon or evening.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepReportH5Info;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Decription 睡眠报告
 */
public class ReportUtils {
    //生成上周与前一周睡眠对比数据的 H5 JSON
    public static String getH5Json() {
        // Order matters below: the week bounds come first, because both the day filtering and the
        // seven-day series start from weekTimes[0].
        SleepReportH5Info sleepReportInfo = new SleepReportH5Info();
        //上周开始、结束时间毫秒数
        long[] weekTimes = getLastWeekBeginEndTime();
        sleepReportInfo.setTimeArea(weekTimes);
        // 7 * 24 * 3600 * 1000 = 604,800,000 ms is computed in int but still fits, so no overflow
        // occurs before widening to long.
        long prevOneWeekSds = 7 * 24 * 3600 * 1000;
        long[] prevWeek = new long[2];
        prevWeek[0] = weekTimes[0] - prevOneWeekSds;
        prevWeek[1] = weekTimes[1] - prevOneWeekSds;

        // Days are compared as yyyyMMdd numbers, because eight-digit numbers in this form sort the
        // same way the calendar days do.
        long sbeginTime = Long.valueOf(TimeUtils.millis2String(weekTimes[0], "yyyyMMdd"));
        long sendTime = Long.valueOf(TimeUtils.millis2String(weekTimes[1], "yyyyMMdd"));

        long prevSbeginTime = prevWeek[0];
        long prevSendTime = prevWeek[1];

        long prevBeginTime = Long.valueOf(TimeUtils.millis2String(prevSbeginTime, "yyyyMMdd"));
        long prevEndTime = Long.valueOf(TimeUtils.millis2String(prevSendTime, "yyyyMMdd"));

        List<SleepQualityStartEndTime> arrayList = SleepQualityCache.getHasReportSleepQuality();
        List<SleepQualityStartEndTime> thisWeekSleeps = new ArrayList<>();
        List<SleepQualityStartEndTime> lastWeekSleeps = new ArrayList<>();

        //报告周睡眠开始时间
        ArrayList<Long> thisWeekStartTimes = new ArrayList<>();
        //报告周醒来时间
        ArrayList<Long> thisWeekEndTimes = new ArrayList<>();
        //前一周睡眠开始时间
        ArrayList<Long> lastWeekStartTimes = new ArrayList<>();
        //前一周醒来时间
        ArrayList<Long> lastWeekEndTimes = new ArrayList<>();

        // Keyed by sleep day, so when two records share a day the later one in the list replaces
        // the earlier. The seven-day series then shows only that last record, while the weekly
        // totals still count every record.
        Map<String, SleepQualityStartEndTime> sleepDays = new HashMap<>();

        long lastWeekSleepTimes = 0;
        long thisWeekSleepTimes = 0;
        int thisWeekSleepQualitySum = 0;
        int lastWeekSleepQualitySum = 0;
        for (SleepQualityStartEndTime sleepQualityStartEndTime : arrayList) {
            sleepDays.put(sleepQualityStartEndTime.getSleepDay(), sleepQualityStartEndTime);
            String day = String.valueOf(sleepQualityStartEndTime.getSleepDay());
            long thisDay = Long.valueOf(day);
            // The three clauses together mean sbeginTime <= thisDay <= sendTime, both ends
            // inclusive. Records outside both weeks are ignored. A day in last week never reaches
            // the else branch.
            if ((thisDay < sendTime && thisDay > sbeginTime) || thisDay == sbeginTime || thisDay == sendTime) {
                // Duration is end minus start in milliseconds; it is summed here and divided by
                // the record count below.
                thisWeekSleepTimes += sleepQualityStartEndTime.getEndRecordTamp() - sleepQualityStartEndTime.getStartRecordTamp();
                thisWeekSleepQualitySum += sleepQualityStartEndTime.getSleepQuality();
                thisWeekEndTimes.add(sleepQualityStartEndTime.getEndRecordTamp());
                thisWeekStartTimes.add(sleepQualityStartEndTime.getStartRecordTamp());
                thisWeekSleeps.add(sleepQualityStartEndTime);
            } else if ((thisDay > prevBeginTime && thisDay < prevEndTime) || thisDay == prevBeginTime || thisDay == prevEndTime) {
                lastWeekSleepTimes += (sleepQualityStartEndTime.getEndRecordTamp() - sleepQualityStartEndTime.getStartRecordTamp());
                lastWeekSleepQualitySum += sleepQualityStartEndTime.getSleepQuality();
                lastWeekEndTimes.add(sleepQualityStartEndTime.getEndRecordTamp());
                lastWeekStartTimes.add(sleepQualityStartEndTime.getStartRecordTamp());
                lastWeekSleeps.add(sleepQualityStartEndTime);
            }
        }
        /* 平均睡眠时长（小时） */
        long avgTime = 60 * 60 * 1000;
        // The divisor is record count times 3,600,000 ms, so the result is hours per night. For
        // example, 3 nights totalling 25,200,000 ms give 25,200,000 / 10,800,000 ≈ 2.33 hours
        // before CalculateUtils applies its last argument.
        float averageWorkTimeLast = CalculateUtils.divToFloat(lastWeekSleepTimes, lastWeekSleeps.size() * avgTime, 1);
        float averageWorkTimeThis = CalculateUtils.divToFloat(thisWeekSleepTimes, thisWeekSleeps.size() * avgTime, 1);
        sleepReportInfo.setAverageSleepTimeInfo(new SleepReportH5Info.AvgSleepReportInfo(String.valueOf(averageWorkTimeLast), String.valueOf(averageWorkTimeThis)));
        /* 平均睡眠质量 */
        float averageSleepQualityLast = CalculateUtils.divToFloat(lastWeekSleepQualitySum, lastWeekSleeps.size(), 0);
        float averageSleepQualityThis = CalculateUtils.divToFloat(thisWeekSleepQualitySum, thisWeekSleeps.size(), 0);
        sleepReportInfo.setAverageSleepQualityInfo(new SleepReportH5Info.AvgSleepReportInfo(String.valueOf(averageSleepQualityLast), String.valueOf(averageSleepQualityThis)));
        /* 有效天数 */
        sleepReportInfo.setSleepDaysInfo(new SleepReportH5Info.AvgSleepReportInfo(String.valueOf(lastWeekSleeps.size()), String.valueOf(thisWeekSleeps.size())));
        /* 平均上床时间 */
        String averageGotoSleepTimeLast = TimeConvertUtils.avgGotoSleepTime(lastWeekStartTimes);
        String averageGotoSleepTimeThis = TimeConvertUtils.avgGotoSleepTime(thisWeekStartTimes);
        // A "-" result is sent to the page as an empty string.
        averageGotoSleepTimeLast = "-".equals(averageGotoSleepTimeLast) ? "" : averageGotoSleepTimeLast;
        averageGotoSleepTimeThis = "-".equals(averageGotoSleepTimeThis) ? "" : averageGotoSleepTimeThis;
        sleepReportInfo.setAverageGoBedTimeInfo(new SleepReportH5Info.AvgSleepReportInfo(averageGotoSleepTimeLast, averageGotoSleepTimeThis));

        /* 平均起床时间 */
        String averageGotoWakeTimeLast = TimeConvertUtils.avgGotoSleepTime(lastWeekEndTimes);
        String averageGotoWakeTimeThis = TimeConvertUtils.avgGotoSleepTime(thisWeekEndTimes);
        averageGotoWakeTimeLast = "-".equals(averageGotoWakeTimeLast) ? "" : averageGotoWakeTimeLast;
        averageGotoWakeTimeThis = "-".equals(averageGotoWakeTimeThis) ? "" : averageGotoWakeTimeThis;
        sleepReportInfo.setAverageGetUpTimeInfo(new SleepReportH5Info.AvgSleepReportInfo(averageGotoWakeTimeLast, averageGotoWakeTimeThis));

        /* 构造一周的数据 */
        int[] sleepQualityArray = new int[7];
        float[] sleepWorkTimeArray = new float[7];
        long theStartTime = weekTimes[0];
        long oneDaySds = 24 * 3600 * 1000;
        for (int i = 0; i < 7; i++) {
            // Day i is weekTimes[0] + i × 86,400,000 ms, formatted the same way as the sleep-day
            // keys. So i = 0 is last Monday and i = 6 is last Sunday.
            String theDay = TimeUtils.millis2String(theStartTime + i * oneDaySds, "yyyyMMdd");
            SleepQualityStartEndTime sleep = sleepDays.get(theDay);
            if (sleep != null) {
                sleepQualityArray[i] = sleep.getSleepQuality();
                sleepWorkTimeArray[i] = TimeConvertUtils.millisToUnits(sleep.getStartRecordTamp(), sleep.getEndRecordTamp(), 60 * 60 * 1000);
            } else {
                // Days with no record stay 0 in both arrays, so the series always holds exactly
                // seven entries.
                sleepQualityArray[i] = 0;
                sleepWorkTimeArray[i] = 0;
            }
        }
        sleepReportInfo.setWeekData(new SleepReportH5Info.WeekData(sleepQualityArray, sleepWorkTimeArray));
        return GsonHolder.getGson().toJson(sleepReportInfo);
    }

    /**
     * @return 上周的 开始-结束 时间毫秒 2个时间
     */
    public static long[] getLastWeekBeginEndTime() {
        long[] arr = new long[2];
        Calendar calendar = Calendar.getInstance();
//         设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一     1 表示星期天
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Calendar.SATURDAY is the constant 7, so here it sets the minimum number of days in the
        // first week to 7.
        calendar.setMinimalDaysInFirstWeek(Calendar.SATURDAY);
        // This moves the calendar to Monday of the current week (weeks start on Monday), at
        // midnight after the next four lines.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0); //时
        calendar.set(Calendar.MINUTE, 0);      //分
        calendar.set(Calendar.SECOND, 0);      //秒
        calendar.set(Calendar.MILLISECOND, 0); //毫秒
        // Subtracting 604,800,000 ms from this week's Monday 00:00:00.000 gives last week's
        // Monday.
        long monday = (calendar.getTimeInMillis() - 7 * 24 * 3600 * 1000);
        arr[0] = monday;
        // Because weeks start on Monday, Sunday here is the end of the current week, six days
        // after that Monday. Set to 23:59:59 and moved back one week, it becomes last Sunday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        long sundya = (calendar.getTimeInMillis() - 7 * 24 * 3600 * 1000);
        arr[1] = sundya;
        return arr;
    }

    /**
     * @return 当前时间是否在本周一 12:00 到 23:59:59.999 之间
     */
    public static boolean isMonday() {
        Calendar calendar = Calendar.getInstance();
//        设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一     1 表示星期天
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(Calendar.SATURDAY);
        // Moves the calendar to the current week's Monday at 12:00:00.000, the lower bound. The
        // same calendar is then set to 23:59:59.999 for the upper bound.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 12); //时
        calendar.set(Calendar.MINUTE, 0);      //分
        calendar.set(Calendar.SECOND, 0);      //秒
        calendar.set(Calendar.MILLISECOND, 0); //毫秒
        long monday = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long curTime = calendar.getTimeInMillis();
        // Both ends are inclusive, so this returns true from exactly noon through the final
        // millisecond of Monday.
        return (System.currentTimeMillis() <= curTime &&
                System.currentTimeMillis() >= monday);
    }


}
