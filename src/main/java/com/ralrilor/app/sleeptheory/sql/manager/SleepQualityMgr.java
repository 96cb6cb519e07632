/*
 * Static helpers that read and write per-sample sleep-quality rows through the greenDAO session
 * from BaseMgr. Each row holds an audio value and a timestamp and is keyed two ways: by the
 * SLEEP_DAY string and by the session's START_SLEEP_TIME. The query-builder methods return rows in
 * ascending Timestamp order. The aggregate and value methods run raw SQL with the day bound as a
 * parameter and close their cursor in a finally block. The two raw delete helpers and getLast7Day
 * swallow any exception, so callers get no signal that they failed.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import android.database.Cursor;

import com.ralrilor.app.sleeptheory.sql.dao.SleepQuality;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SleepQualityMgr extends BaseMgr {
    public static SleepQualityDao getSleepQualityDao() {
        return getDaoSession().getSleepQualityDao();
    }

    public static void insertSleepQuality(SleepQuality sleepQuality) {
        getSleepQualityDao().insert(sleepQuality);
    }

    /**
     * Keeps only the given session for the day by deleting every other session's rows that day.
     * For example, if a day has rows started at 1000 and at 2000, passing 2000 removes the 1000
     * rows. deleteInTx removes them in one transaction.
     */
    public static void deleteTodaySleepQualityButNotThisTime( String sleepDay,long startSleepTime ) {
        List<SleepQuality> list =  querySleepQualityByStartTimeAndTempStartTime(sleepDay,startSleepTime);
        getSleepQualityDao().deleteInTx(list);

    }

    /**
     * Removes every row of one session. A database exception is caught and ignored, so a failed
     * delete looks like a successful one.
     */
    public static void deleteSleepQuality( long startSleepTime ) {
        try {
            String sql = "delete from SLEEP_QUALITY where START_SLEEP_TIME = ?";
            getSleepQualityDao().getDatabase().execSQL(sql, new Object[]{startSleepTime});
        } catch (Exception e) {
        }

    }

    /**
     * 根据一条睡眠记录创建时间查询数据
     * */
    public static Observable<List<SleepQuality>> querySleepQualityByStartTime(long sdfStartSleepTime) {
        // Same query as querySleepQualityByStartTimeSync, but the list is wrapped in an RxJava
        // Observable instead of being returned directly.
        return getSleepQualityDao().queryBuilder().where(SleepQualityDao.Properties.StartSleepTime.eq(sdfStartSleepTime)).orderAsc(SleepQualityDao.Properties.Timestamp).rx().list();
    }

    /**
     * 查询某天中创建时间不等于指定时间的睡眠数据
     * */
    public static List<SleepQuality> querySleepQualityByStartTimeAndTempStartTime(String sleepDay,long startTime) {
        // where() ANDs both conditions, so the result is the day's rows that belong to other
        // sessions. deleteTodaySleepQualityButNotThisTime depends on exactly this set.
        return getSleepQualityDao().queryBuilder().where(SleepQualityDao.Properties.SleepDay.eq(sleepDay),SleepQualityDao.Properties.StartSleepTime.notEq(startTime)).orderAsc(SleepQualityDao.Properties.Timestamp).list();
    }



    /**
     * 根据一条睡眠记录创建时间查询数据
     * */
    public static List<SleepQuality> querySleepQualityByStartTimeSync(long sdfStartSleepTime) {
        return getSleepQualityDao().queryBuilder().where(SleepQualityDao.Properties.StartSleepTime.eq(sdfStartSleepTime)).orderAsc(SleepQualityDao.Properties.Timestamp).list();
    }

    /**
     * 根据一条睡眠记录创建时间查询数据
     * */
    public static List<SleepQuality> querySleepQualityByStartTimeTemp(long lTargetCalendarDay) {
        // Same query as querySleepQualityByStartTimeSync. The argument is matched against
        // START_SLEEP_TIME, not against a calendar day.
        return getSleepQualityDao().queryBuilder().where(SleepQualityDao.Properties.StartSleepTime.eq(lTargetCalendarDay)).orderAsc(SleepQualityDao.Properties.Timestamp).list();
    }

    /**
     * 查询某天的睡眠记录
     */
    public static List<SleepQuality> querySleepQuality(String sleepDay) {
        return getSleepQualityDao().queryBuilder().where(SleepQualityDao.Properties.SleepDay.eq(sleepDay)).orderAsc(SleepQualityDao.Properties.Timestamp).list();
    }

    /**
     * 查询睡眠平均值
     */
    public static int querySleepQualityAvgValue(String sleepDay) {
        int value = 0;
        // AVG yields one row. getInt drops the fractional part, so 45.7 becomes 45. When no row
        // matches, AVG is NULL, which SQLite cursors read as 0.
        String sql = "select AVG(" + "AUDIO_VALUE) from SLEEP_QUALITY where ?=SLEEP_DAY";
        Cursor cursor = getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(sleepDay)});
        try {
            if (cursor.moveToFirst()) {
                // An aggregate gives a single row, so this loop body runs once and value is that
                // row's value.
                do {
                    value = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    /**
     * 查询睡眠峰值
     */
    public static int querySleepQualityMaxValue(String sleepDay) {
        int value = 0;
        // Same pattern as the average query but with MAX. With no rows for the day the result is
        // 0.
        String sql = "select MAX(" + "AUDIO_VALUE) from SLEEP_QUALITY where ?=SLEEP_DAY";
        Cursor cursor = getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(sleepDay)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    value = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    /**
     * 最小值
     */
    public static int querySleepQualityMinValue(String sleepDay) {
        int value = 0;
        // MIN over the day's rows, read the same way. It also returns 0 when the day has no rows,
        // so 0 is ambiguous with a real minimum of 0.
        String sql = "select MIN(" + "AUDIO_VALUE) from SLEEP_QUALITY where ?=SLEEP_DAY";
        Cursor cursor = getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(sleepDay)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    value = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    /**
     * 查询声音值列表
     */
    public static List querySleepQualityValue(String sleepDay) {
        // The query has no ORDER BY, so the values come back in whatever order SQLite returns the
        // rows.
        String sql = "select AUDIO_VALUE, TIMESTAMP from SLEEP_QUALITY where SLEEP_DAY = ?";
        List list = new ArrayList();
        Cursor cursor = getDaoSession().getDatabase().rawQuery(sql, new String[]{sleepDay});
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Only column 0 (AUDIO_VALUE) is read. Each value goes into the raw List as a
                    // boxed Integer.
                    list.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 获取数据表中所包含的最近一周的睡眠记录的日期
     */
    public static List<String> getLast7Day() {
        List<String> day = new ArrayList<>();
        try {
            // GROUP BY makes each day appear once, and DESC sorts the day strings as text. The
            // result is newest-first when days are in a sortable form such as yyyyMMdd. LIMIT 7
            // gives up to seven days that have data, not seven calendar days; data on only three
            // days yields three entries.
            Cursor cursor = getDaoSession().getDatabase().rawQuery("SELECT SLEEP_DAY FROM SLEEP_QUALITY GROUP BY SLEEP_DAY ORDER BY " + "SLEEP_DAY DESC LIMIT 7;", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    day.add(cursor.getString(cursor.getColumnIndex("SLEEP_DAY")));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return day;
    }
}
