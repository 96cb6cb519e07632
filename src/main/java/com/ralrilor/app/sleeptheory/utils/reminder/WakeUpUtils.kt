/*
 * Stores and reads the wake-up hour and minute in shared preferences. The getter returns [hour,
 * minute] and defaults to 07:00 when nothing has been saved.
 */
package com.ralrilor.app.sleeptheory.utils.reminder

import com.blankj.utilcode.util.SPUtils

object WakeUpUtils {
    @JvmStatic
    fun getWeakUpHourAndMin(): IntArray {
        return intArrayOf(
            SPUtils.getInstance().getInt("weak_up_hour", 7),
            SPUtils.getInstance().getInt("weak_up_min", 0)
        )
    }

    @JvmStatic
    fun setWeakUpHourAndMin(hour: Int, min: Int) {
        SPUtils.getInstance().put("weak_up_hour", hour)
        SPUtils.getInstance().put("weak_up_min", min)
    }
}
