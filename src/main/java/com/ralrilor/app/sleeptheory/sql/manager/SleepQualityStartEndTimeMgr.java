/*
 * Per-night summary rows (sleep day, quality score, start and end times, nap and mood fields) with
 * helpers for averages, last-week counts, column updates keyed by day and a trend series.
 * getBeforeCalendarDayData builds a day-by-day list of fixed length. It uses stored rows with
 * quality 59 to 100 and fills gaps with placeholders, or generates random nights when nothing
 * matches or needRandom is set; the TrendDataInfo flag records which path ran. The raw-SQL helpers
 * discard every exception and fall back to 0 or no change.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import android.database.Cursor;

import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TrendDataInfo;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTimeDao;
import com.ralrilor.app.sleeptheory.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class SleepQualityStartEndTimeMgr extends BaseMgr {
    public static SleepQualityStartEndTimeDao getSleepQualityStartEndTimeDao() {
        return getDaoSession().getSleepQualityStartEndTimeDao();
    }

    public static void insertSleepStartEndTimeList(
            ArrayList<SleepQualityStartEndTime> list) {
        // Writes the whole list in one transaction and overwrites any row whose key already
        // exists.
        getSleepQualityStartEndTimeDao().insertOrReplaceInTx(list);
    }

    public static void insertSleepStartEndTime(
            SleepQualityStartEndTime beforeCalendarDay) {
        getSleepQualityStartEndTimeDao().insertOrReplace(beforeCalendarDay);
    }

    public static void clearAllData() {
        getSleepQualityStartEndTimeDao().deleteAll();
    }

    /**
     * 获取所有数据的list
     * */
    public static Observable<List<SleepQualityStartEndTime>> loadAllData(){
        return getSleepQualityStartEndTimeDao().queryBuilder().rx().list();
    }

    /**
     * 获取sleepQualityColumn列中大于0的值的平均值
     */
    public static int getAvgSleepQuality(String sleepQualityColumn) {
        int iAvg = 0;
        try {
            // The column name is concatenated into the SQL, so it must be a real column of this
            // table. Only values above 0 count, so unset zeros do not pull the mean down. getInt
            // truncates, and a query with no matching rows reads as 0.
            String sql = "select avg(" + sleepQualityColumn + ") from SLEEP_QUALITY_START_END_TIME where " + sleepQualityColumn + ">0";
            Cursor cursor = getSleepQualityStartEndTimeDao().getDatabase().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    iAvg = cursor.getInt(0);
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return iAvg;
    }

    /**
     * 获取上周的开始和结束时间
     *
     * @return 返回long[] 长度为2 上周一的12时0分到本周一的12时0分
     */
    public static long[] getLastWeekRange() {
        long [] range = new long[2];
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        // With Monday as the first day of the week, this moves to the current week's Monday. On a
        // Wednesday it moves two days back; on a Sunday it moves six days back.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Both boundaries sit at noon, so the range runs from noon Monday to noon Monday.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 7*24*60*60*1000 = 604,800,000 fits in an int. For a Monday-noon time T the range is [T −
        // 604,800,000, T]. Before noon on a Monday, range[1] lies later that same day.
        range[0] = calendar.getTimeInMillis() - 7 * 24 * 60 * 60 * 1000;
        range[1] = calendar.getTimeInMillis();
        return range;
    }

    /**
     * 查询上周睡眠质量大于0的数据记录的条数
     */
    public static int getLastWeekNum() {
        long[] range = getLastWeekRange();
        int iCount = 0;
        try {
            // Both bounds are exclusive, so a row starting exactly at a boundary is not counted.
            // Only rows whose SLEEP_QUALITY is above 0 are counted.
            String sql = "select count(1) from SLEEP_QUALITY_START_END_TIME where START_RECORD_TAMP"
                    + " > " + range[0] + " and START_RECORD_TAMP < " + range[1] + " and SLEEP_QUALITY >0";
            Cursor cursor = getSleepQualityStartEndTimeDao().getDatabase().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    iCount = cursor.getInt(0);
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return iCount;
    }

    public static void updataNapTime(float sleepLong, long endTimeTemp, long startTimeTemp,  String sleepDay) {
        try {
            // The numbers are concatenated into the SQL and the day is bound. If no row exists for
            // sleepDay, nothing changes and no error is reported.
            String sql = "update SLEEP_QUALITY_START_END_TIME set NAP_SLEEP_LONG"
                    + " = " + sleepLong + ", NAP_END_TIME_TEMP = " + endTimeTemp + ", NAP_START_TIME_TEMP"
                    + " = " + startTimeTemp + " where SLEEP_DAY = ?";
            getSleepQualityStartEndTimeDao().getDatabase().execSQL(sql, new Object[]{sleepDay});
        } catch (Exception e) {
        }
    }

    /**
     * 更新用户心情
     */
    public static void updataMood(int iMoodLevel, String sleepDay) {
        try {
            // Sets the mood on the row or rows for that day. A day with no row is left unchanged
            // without notice.
            String sql = "update SLEEP_QUALITY_START_END_TIME set SLEEP_MOOD"
                    + " = " + iMoodLevel + " where SLEEP_DAY = ?";
            getSleepQualityStartEndTimeDao().getDatabase().execSQL(sql, new Object[]{sleepDay});
        } catch (Exception e) {
        }
    }

    public static SleepQualityStartEndTime getSleepQualityStartEndTime(String date) {
        // unique() returns null when no row has that day and throws when more than one does.
        return getSleepQualityStartEndTimeDao().queryBuilder().where(SleepQualityStartEndTimeDao.Properties.SleepDay.eq(date)).unique();
    }

    public static TrendDataInfo getBeforeCalendarDayData( int dateLenth,boolean needRandom) {
        List<SleepQualityStartEndTime> list = new ArrayList<>();
        boolean isRandom=true;
        // The start is dateLenth − 1 days back, so the inclusive window from there through today
        // holds dateLenth days. With 7, it runs from six days ago to today.
        String startDate = TimeUtils.millis2String(System.currentTimeMillis()-86400000L*(dateLenth - 1),"yyyyMMdd");
        String endDate = TimeUtils.millis2String(System.currentTimeMillis(),"yyyyMMdd");
        // between is inclusive on both ends. It compares yyyyMMdd strings, and because the width
        // is fixed, text order matches date order. Quality must also be within 59 to 100.
        List<SleepQualityStartEndTime> queryList = getSleepQualityStartEndTimeDao().queryBuilder()
                .where(SleepQualityStartEndTimeDao.Properties.SleepDay.between(startDate, endDate),SleepQualityStartEndTimeDao.Properties.SleepQuality.between(59,100)).list();
        // Stored data is used only when something matched and needRandom is false. Otherwise the
        // random branch runs even when real rows exist.
        if (queryList!=null&&queryList.size()!=0&&!needRandom ){
            isRandom=false;
            List<String> queryListDate = new ArrayList<>();
            for ( int i=0;i<queryList.size();i++){
                queryListDate.add(queryList.get(i).getSleepDay());
            }
            // Walks back from today one day per pass, exactly dateLenth passes. Each matched day
            // uses its stored row; if a day has several rows, indexOf picks the first. A missing
            // day gets a placeholder with quality −1 and zero times.
            while (dateLenth>0){
                if (queryListDate.contains(endDate)){
                    int index = queryListDate.indexOf(endDate);
                    list.add(queryList.get(index));
                }else {
                    list.add(new SleepQualityStartEndTime(endDate, -1, 0L, 0L));
                }
                endDate = TimeUtils.millis2String(TimeUtils.string2Millis(endDate,
                        "yyyyMMdd") - 86400000L , "yyyyMMdd" );
                dateLenth--;
            }
            // The walk went newest-first, so reversing puts the oldest day first.
            Collections.reverse(list);
            return new TrendDataInfo(isRandom,list);
        }else{
            // Builds dateLenth random nights starting at startDate, one per day. The quality score
            // comes from RandomUtils.getRadom(65, 95).
            for (int i = 0; i < dateLenth; i++) {
                String sleepDay = startDate;
                // 晚上21点到23点之间入睡
                long lSleepStartTime = RandomUtils.getRandomSleepTime(sleepDay,  21, 23);
                // startDate is advanced before the entry is built, so getRandomWakeTime receives
                // the following day and each generated night spans midnight.
                startDate = TimeUtils.millis2String(TimeUtils.string2Millis(sleepDay, "yyyyMMdd") + 86400000L, "yyyyMMdd");
                list.add(new SleepQualityStartEndTime(sleepDay, RandomUtils.getRadom(65,95),
                        lSleepStartTime, RandomUtils
                        .getRandomWakeTime(startDate,  5, 8)));
            }
    }
        // Reached only from the random branch, so isRandom is still true here.
        return new TrendDataInfo(isRandom,list);
    }
}
