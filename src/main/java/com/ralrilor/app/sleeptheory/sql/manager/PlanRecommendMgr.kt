/*
 * Stores the 21-day check-in plan as greenDAO PlanRecommend rows numbered by day, where signDay
 * holds a yyyyMMdd-style date string or is null/empty while unsigned. insertDefaultData seeds the
 * rows, addToPlan21 signs the next open day, resetList clears every signDay, and aRoundIsDone
 * checks whether a round is finished.
 */
package com.ralrilor.app.sleeptheory.sql.manager

import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils
import com.ralrilor.app.sleeptheory.sql.dao.PlanRecommend
import com.ralrilor.app.sleeptheory.sql.dao.PlanRecommendDao

object PlanRecommendMgr : BaseMgr() {
    //获取所有21天打卡推荐信息
    fun getALlList(): MutableList<PlanRecommend> =
            getDao().queryBuilder()
                    .list()


    fun aRoundIsDone(): Boolean {
        val list = getDao().queryBuilder()
                .list()
        // An empty table counts as a finished round; any unsigned row makes the result false.
        if (list.size == 0) {
            return true
        } else {
            if (list.all { !TextUtils.isEmpty(it.signDay) }) {
                // With every row signed, today's yyyyMMdd string is compared to the last returned
                // row's signDay as plain text: 0 or less (today is that day or earlier) counts as
                // done, and any later day does not.
                val compare = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd").compareTo(list[list.size - 1].signDay)
                return compare <= 0
            }
            return false
        }
    }


    fun insertList(list: List<PlanRecommend>) {
        // Overwrites day with the 1-based position, so the third element becomes day 3, before one
        // transactional insert-or-replace.
        list.forEachIndexed { index, planRecommend ->
            planRecommend.day = (index + 1).toLong()
        }
        getDao().insertOrReplaceInTx(list)
    }

    fun getDao(): PlanRecommendDao = getDaoSession().planRecommendDao

    /**
     *
     *
     *插入默认的21条记录
     */
    fun insertDefaultData() {
        val list = mutableListOf<PlanRecommend>()
        for (day in 1..21) {
            list.add(PlanRecommend().apply { this.day = day.toLong() })
        }
        insertList(list)
    }


    /**
     *
     *
     *获取指定21天中的某一天的打卡信息
     */
    fun getRecommendByDay(day: Int): PlanRecommend? =
            getDao().queryBuilder()
                    .where(PlanRecommendDao.Properties.Day.eq(day))
                    .unique()

    //获取recommend中记录的数量信息
    fun getRecommendCount(): Int {
        return getDao().queryBuilder()
                .list().count { it.id > 0 }
    }

    //获取recommend中记录日期数量信息
    fun getSingDayCount(): Long {
        // Unlike the isNullOrEmpty checks elsewhere, a signDay holding an empty string is counted
        // here.
        return getDao().queryBuilder()
                .where(PlanRecommendDao.Properties.SignDay.isNotNull)
                .count()
    }

    //重置21天中所有的签到状态
    fun resetList() {
        val list = getDao().queryBuilder()
                .list()
        for (planRecommend in list) {
            planRecommend.signDay = null
        }
        getDao().updateInTx(list)
    }

    //增加某天的打卡信息
    fun addToPlan21(recordDay: String) {
        /*
        * 当前的打卡时间与已经打卡的最晚的时间进行比较，如果大于已打卡的最晚时间，才算作新打卡
        * */
        val list = getDao().queryBuilder().list()
        val recommend = list.firstOrNull { it.signDay.isNullOrEmpty() }
        // When every row is already signed, nothing is written.
        recommend?.let {
            val lastOrNull = list.lastOrNull { !it.signDay.isNullOrEmpty() }
            val date = lastOrNull?.signDay ?: "0"
            // Plain string comparison against the latest signed day, or "0" when none is signed
            // yet; a recordDay equal to that day gives 0 and returns early, so repeated check-ins
            // on one day add nothing.
            val compare = recordDay.compareTo(date)
            if (compare <= 0) {
                return
            } else {
                it.signDay = recordDay
                getDao().insertOrReplace(it)
            }
        }
    }

}
