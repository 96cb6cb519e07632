/*
 * Saves sleep plans and finds the ones whose start time equals a given value.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import com.ralrilor.app.sleeptheory.sql.dao.SleepPlan;
import com.ralrilor.app.sleeptheory.sql.dao.SleepPlanDao;

import java.util.List;

public class SleepPlanMgr extends BaseMgr{

    public static SleepPlanDao getSleepPlanDao(){
        return getDaoSession().getSleepPlanDao();
    }

    public static long insertSleepPlan(SleepPlan sleepPlan){
        // Returns the row id that greenDAO reports for the upserted plan.
        return getSleepPlanDao().insertOrReplace(sleepPlan);
    }

    public static List<SleepPlan> getSleepPlanList(long date){
        // An exact match on SleepPlanStartTime, so date must equal the stored value in the same
        // unit; getSleepPlanCount uses the same filter.
        return getSleepPlanDao().queryBuilder().where(SleepPlanDao.Properties.SleepPlanStartTime.eq(date)).list();
    }

    public static long getSleepPlanCount(long date){
        return getSleepPlanDao().queryBuilder().where(SleepPlanDao.Properties.SleepPlanStartTime.eq(date)).count();
    }

}
