/*
 * Turns the server's reward-status map into a boolean that is true only when "status" is 1, passes
 * it to the callback and caches it in is_21_plan_reward; a null body or an error gives false
 * without caching.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment

import com.blankj.utilcode.util.SPUtils
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import java.util.HashMap

class RewardStatusCallBack(val callback: (Boolean) -> Unit) : BaseCallBack<HashMap<String, Int>>() {
    override fun onSuccess(body: HashMap<String, Int>?) {
        if (body != null) {
            val rewarded = body["status"] != null && 1 == body["status"]!!
            callback(rewarded)
            SPUtils.getInstance().put("is_21_plan_reward", rewarded)
        } else {
            callback(false)
        }
    }

    override fun onError(errorMsg: String?) {
        callback(false)
    }
}
