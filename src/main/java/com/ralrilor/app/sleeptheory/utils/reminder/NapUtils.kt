/*
 * Persists a nap start time and a nap reminder time as separate hour and minute values in shared
 * preferences, with -1 meaning "not set". Setting the start time always overwrites the reminder
 * with a time ten minutes earlier. Clearing the start time also clears the reminder, so the
 * reminder never outlives the start time it came from. getNapReminderTime turns the stored
 * reminder into the next timestamp that lies ahead of now.
 */
package com.ralrilor.app.sleeptheory.utils.reminder

import com.blankj.utilcode.util.SPUtils
import java.util.Calendar

object NapUtils {
    /**
     * 设置小睡习惯的开始时间
     *
     * @param startNapHour   小睡开始时间的小时
     * @param startNapMinuter 小睡开始时间的分钟
     */
    @JvmStatic
    fun setNapStartHourAndMiniter(startNapHour: Int, startNapMinuter: Int) {
        SPUtils.getInstance().put("nap_start_hour", startNapHour)
        SPUtils.getInstance().put("nap_start_min", startNapMinuter)

        //同时设置提醒时间为 小睡开始时间提前10分钟
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = startNapHour
        calendar[Calendar.MINUTE] = startNapMinuter
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Subtracting from a full timestamp lets the hour roll back correctly. A start of 13:05
        // gives 12:55, and 00:05 gives 23:55 on the previous day, of which only the hour and
        // minute are stored.
        calendar.timeInMillis = calendar.timeInMillis - 10 * 1000 * 60
        setNapReminderHourAndMiniter(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
    }

    @JvmStatic
    fun setNapReminderHourAndMiniter(reminderHour: Int, reminderMinter: Int) {
        SPUtils.getInstance().put("nap_reminder_hour", reminderHour)
        SPUtils.getInstance().put("nap_reminder_min", reminderMinter)
    }

    /**
     * 获得小睡习惯的开始时间的小时
     */
    @JvmStatic
    fun getNapStartHour(): Int {
        return SPUtils.getInstance().getInt("nap_start_hour", -1)
    }

    /**
     * 获得小睡习惯的开始时间的分钟
     */
    @JvmStatic
    fun getNapStartMinute(): Int {
        return SPUtils.getInstance().getInt("nap_start_min", -1)
    }

    @JvmStatic
    fun getNapReminderHour(): Int {
        return SPUtils.getInstance().getInt("nap_reminder_hour", -1)
    }

    @JvmStatic
    fun getNapReminderMinute(): Int {
        return SPUtils.getInstance().getInt("nap_reminder_min", -1)
    }


    /**
     * 获得小睡习惯是否设置
     */
    @JvmStatic
    fun isSetNapHabit(): Boolean {
        // If either value is -1 the habit counts as unset, so both must have been written.
        return (getNapStartHour() >= 0 && getNapStartMinute() >= 0)
    }

    /**
     * 获得小睡习惯是否设置了提醒时间
     */
    @JvmStatic
    fun getIfNapReminder(): Boolean {
        return (getNapReminderHour() >= 0 && getNapReminderMinute() >= 0)
    }

    /**
     * 删除小睡开始时间
     */
    @JvmStatic
    fun cleanNapStartTime() {
        SPUtils.getInstance().remove("nap_start_hour")
        SPUtils.getInstance().remove("nap_start_min")
        cleanReminderTime()
    }

    /**
     * 删除小睡提醒时间
     */
    @JvmStatic
    fun cleanReminderTime() {
        SPUtils.getInstance().remove("nap_reminder_hour")
        SPUtils.getInstance().remove("nap_reminder_min")
    }


    @JvmStatic
    fun getNapReminderTime(): Long {
        val calendar = Calendar.getInstance()
        val hour = getNapReminderHour()
        val minute = getNapReminderMinute()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val l = calendar.timeInMillis
        // A reminder at or before the current moment moves to the same time tomorrow. For example,
        // a 12:55 reminder read at 14:00 returns tomorrow's 12:55.
        return if (l <= System.currentTimeMillis()) {
            l + 1000 * 60 * 60 * 24
        } else {
            l
        }
    }
}
