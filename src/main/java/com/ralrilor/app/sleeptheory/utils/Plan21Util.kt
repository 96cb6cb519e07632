/*
 * Refreshes the locally stored 21-day plan recommendation list from the network, then copies
 * check-in days from an older saved sleep plan into it. fetchRecommendList drives the flow: its
 * result decides whether PlanRecommendMgr is filled or reset, and only a non-empty download leads
 * on to dealOldData. The "if_set_sleep_plan" preference is shared state that dealOldData reads and
 * then clears.
 */
package com.ralrilor.app.sleeptheory.utils

import com.blankj.utilcode.util.SPUtils
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import com.ralrilor.app.sleeptheory.network.NetworkManager
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate
import com.ralrilor.app.sleeptheory.sql.dao.PlanRecommend
import com.ralrilor.app.sleeptheory.sql.manager.PlanRecommendMgr
import com.ralrilor.app.sleeptheory.sql.manager.SleepPlanMgr

object Plan21Util {
    /**
     * 获取21天计划数据
     */
    fun fetchRecommendList(callback: CallBack? = null) {
        // The optional callback's onFinish runs on error and on success alike, so a caller can
        // wait on it without knowing which branch ran.
        NetworkManager.get21DayPlanAssistant(object : BaseCallBack<RetDate<PlanRecommend>>() {
            override fun onError(errorMsg: String) {
                PlanRecommendMgr.resetList()
                callback?.onFinish()
            }

            override fun onSuccess(body: RetDate<PlanRecommend>?) {
                val list = body?.list
                if (list != null && list.size > 0) {
                    // Inserting before dealOldData matters, because the merge reads the list back
                    // from PlanRecommendMgr and writes signDay onto its items by index.
                    PlanRecommendMgr.insertList(list)
                    dealOldData()
                } else {
                    PlanRecommendMgr.resetList()
                }
                callback?.onFinish()
            }

        })
    }

    /**
     * 处理用户已经设置过21天计划的旧数据，把已有的打卡日期同步到推荐列表
     */
    fun dealOldData() {
        if (SPUtils.getInstance().getBoolean("if_set_sleep_plan", false)) {
            val millis = SPUtils.getInstance()
                .getLong("sleep_plan_start_time", -1)
            if (millis > 0) {
                val list = PlanRecommendMgr.getALlList()
                val sleepPlanList = SleepPlanMgr.getSleepPlanList(millis)
                // Records are matched by position, so the first sleep plan entry marks item 0.
                // Entries past the end of the recommendation list are skipped.
                if (sleepPlanList.size in 1..21) {
                    sleepPlanList.forEachIndexed { index, sleepPlan ->
                        if (index < list.size) {
                            val sleepPlanRecommend = list[index]
                            sleepPlanRecommend.signDay = sleepPlan.sleepDay
                        }
                    }
                    PlanRecommendMgr.insertList(list)
                }
            }
            // The flag is cleared even when no start time or no matching records exist, so the
            // merge runs at most once each time the flag is set.
            SPUtils.getInstance()
                .put("if_set_sleep_plan", false)
        }
    }

    interface CallBack {
        fun onFinish()
    }
}
