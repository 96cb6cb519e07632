/*
 * Decides when to show the rate-the-app prompt from SharedPreferences keys for the open count, the
 * first-open time and a click state (0 untouched, 1 closed, 2 never ask again). setOpenNum raises
 * the open count, while setClickClose and setClickNotHint record the user's choice.
 */
package com.ralrilor.app.sleeptheory.utils

import com.blankj.utilcode.util.SPUtils

object CommentUtils {
    @JvmStatic
    fun isShowCommentsDialog(): Boolean {
        val commentClickFlag = SPUtils.getInstance().getInt("comment_click", 0)
        if (commentClickFlag == 2){
            return false
        }
        if (commentClickFlag == 0){//暂不-初始
            val commentOpenNum = SPUtils.getInstance().getInt("comment_open_num", 0)
            val nowDate = System.currentTimeMillis()
            val commentFirstOpenTime = SPUtils.getInstance().getLong("comment_first_open_time", nowDate)
            // In the untouched state the prompt shows only after more than two recorded opens and
            // more than 604,800,000 ms (seven days) since the first check.
            if (commentOpenNum > 2 && System.currentTimeMillis() - commentFirstOpenTime > 7 * 24 * 60 * 60 * 1000L){
                return true
            }
            // The stored time equals now only when none was saved yet, so the first call records
            // it.
            if (nowDate == commentFirstOpenTime) SPUtils.getInstance().put("comment_first_open_time",  nowDate)
            return false
        }
        //确定
        val nowDate = System.currentTimeMillis()
        val commentFirstOpenTime = SPUtils.getInstance().getLong("comment_first_open_time", nowDate)
        // setClickClose reset the stored time, so after a close the prompt returns seven days
        // later whatever the open count.
        return nowDate - commentFirstOpenTime > 7 * 24 * 60 * 60 * 1000L
    }

    @JvmStatic
    fun setClickClose() {
        SPUtils.getInstance().put("comment_click", 1)
        SPUtils.getInstance().put("comment_first_open_time",  System.currentTimeMillis())
    }

    @JvmStatic
    fun setClickNotHint() {
        SPUtils.getInstance().put("comment_click", 2)
    }

    @JvmStatic
    fun setOpenNum() {
        val commentOpenNum = SPUtils.getInstance().getInt("comment_open_num", 0)
        SPUtils.getInstance().put("comment_open_num", commentOpenNum + 1)
    }
}
