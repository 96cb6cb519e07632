/*
 * Stores per-day sleep-quality result rows and replaces a day's rows whenever a new batch is
 * saved. insertSleepQualityList first clears the day of the list's first element, then writes the
 * whole list in one transaction.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityResult;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityResultDao;

import java.util.List;

public class SleepQualityResultMgr extends BaseMgr{

    public static SleepQualityResultDao getSleepQualityResultDao() {
        return getDaoSession().getSleepQualityResultDao();
    }

    /**
     * 根据一条睡眠记录创建时间查询数据
     * */
    public static List<SleepQualityResult> querySleepQualityResultByStartTime(long sdfStartSleepTime) {
        // Returns all result rows of one session, in ascending Timestamp order.
        return getSleepQualityResultDao().queryBuilder().where(SleepQualityResultDao.Properties.StartSleepTime.eq(sdfStartSleepTime)).orderAsc(SleepQualityResultDao.Properties.Timestamp).list();
    }

   public static void insertSleepQualityList( List<SleepQualityResult> list  ){
       // A null or empty list returns early, so nothing is deleted either.
       if (list==null || list.isEmpty()) {
           return;
       }
       // Only the first element's day is cleared, so the list should hold a single day's rows.
       // Rows for any other day are added next to the rows already stored.
       deleteSleepQualityBySleepDay(list.get(0).getSleepDay());
        getSleepQualityResultDao().insertOrReplaceInTx(list);
   }

    public static void deleteSleepQualityBySleepDay( String sleepDay ) {
        try {
            String sql ="delete from SLEEP_QUALITY_RESULT where SLEEP_DAY = ?";
             getSleepQualityResultDao().getDatabase().execSQL(sql, new Object[]{sleepDay});
        } catch (Exception e) {
        }
    }


}
