/*
 * Stores the planned bedtime, the regular bedtime reminder and two reminder switches in shared
 * preferences, and computes reminder timestamps from them. setToSleepStartTime rewrites the
 * regular reminder to fifteen minutes before the bedtime. A later direct call to
 * setRegularlyReminderHourAndMinute overrides that derived value until the bedtime changes again.
 * getSmartHintTime derives a bedtime from recently reported sleep records and falls back to
 * getDefaultToSleepMillis when no usable record exists. All timestamps are epoch milliseconds in
 * the device's time zone.
 */
package com.ralrilor.app.sleeptheory.utils.reminder

import com.blankj.utilcode.util.SPUtils
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache
import java.math.BigDecimal
import java.util.Calendar
import kotlin.math.floor

object ToSleepUtils {
    /**
     * 获取计划的去睡时间
     * @return 今天该去睡时刻的时间戳
     */
    @JvmStatic
    fun getToSleepMillion(): Long {
        // Seconds and milliseconds keep the current clock's values. The result is today's bedtime
        // whether or not that moment has already passed.
        val startTime = getToSleepStartTime()

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = startTime!![0]
        calendar[Calendar.MINUTE] = startTime[1]
        return calendar.timeInMillis
    }

    /**
     * 设置去睡开始时间
     *
     * @param hour   去睡的时间的小时
     * @param minute 去睡的时间的分钟
     */
    @JvmStatic
    fun setToSleepStartTime(hour: Int, minute: Int) {
        SPUtils.getInstance().put("toSleep_start_hour", hour)
        SPUtils.getInstance().put("tosleep_start_minute", minute)

        //同时设置提醒时间为去睡时间提前15分钟
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // For example, a bedtime of 22:00 stores a reminder of 21:45, and 00:10 stores 23:55.
        calendar.timeInMillis = calendar.timeInMillis - 15 * 1000 * 60
        setRegularlyReminderHourAndMinute(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
    }

    @JvmStatic
    fun getRegularlyReminderHour(): Int {
        // With no stored value the reminder defaults to 22:00, the same default the bedtime getter
        // uses.
        return SPUtils.getInstance().getInt("regularly_reminder_hour", 22)
    }

    @JvmStatic
    fun getRegularlyReminderMinter(): Int {
        return SPUtils.getInstance().getInt("regularly_reminder_minter", 0)
    }

    @JvmStatic
    fun setRegularlyReminderHourAndMinute(hour: Int, minute: Int) {
        SPUtils.getInstance().put("regularly_reminder_hour", hour)
        SPUtils.getInstance().put("regularly_reminder_minter", minute)
    }

    @JvmStatic
    fun getIfGotoSleepReminder(): Boolean {
        return SPUtils.getInstance().getBoolean("if_goto_sleep_reminder", true)
    }

    @JvmStatic
    fun getIfSmartReminder(): Boolean {
        return SPUtils.getInstance().getBoolean("if_smart_reminder", true)
    }

    @JvmStatic
    fun setIfGotoSleepReminder(isReminder: Boolean) {
        SPUtils.getInstance().put("if_goto_sleep_reminder", isReminder)
    }

    @JvmStatic
    fun setIfSmartReminder(isReminder: Boolean) {
        SPUtils.getInstance().put("if_smart_reminder", isReminder)
    }

    /**
     * 获得去睡的时间,[0].h,[1].min
     */
    @JvmStatic
    fun getToSleepStartTime(): IntArray? {
        // The hour and minute keys differ in letter case. Each must match exactly the key written
        // in setToSleepStartTime. The default bedtime is 22:00.
        return intArrayOf(
            SPUtils.getInstance().getInt("toSleep_start_hour", 22),
            SPUtils.getInstance().getInt("tosleep_start_minute", 0)
        )
    }

    /**
     * 获取当前的睡觉时间戳
     */
    @JvmStatic
    fun getCurrentDaySleepTime(hour: Int, minute: Int): Long {
        // Seconds and milliseconds keep the current values. A time strictly earlier than now moves
        // to tomorrow, so 21:00 asked for at 23:00 yields tomorrow's 21:00.
        val c = Calendar.getInstance()
        c[Calendar.HOUR_OF_DAY] = hour
        c[Calendar.MINUTE] = minute
        val l = c.timeInMillis
        return if (l < System.currentTimeMillis()) {//时间已过
            l + 1000 * 60 * 60 * 24//推送第二天的
        } else {
            l
        }
    }

    /**
     * 获得距离当前睡觉提醒的间隔时间
     */
    @JvmStatic
    fun getSleepTimeDur(hour: Int, minute: Int): Long {
        // The result is measured against the next occurrence chosen by getCurrentDaySleepTime, so
        // a time already passed today counts toward tomorrow.
        return getCurrentDaySleepTime(hour, minute) - System.currentTimeMillis()
    }


    @JvmStatic
    fun getDefaultToSleepMillis(calendar: Calendar): Long { //默认去睡时间：今天22:00
        // Overwrites the passed-in calendar's time, so callers should not rely on its earlier
        // state.
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = 22
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }


    /**
     * 获得设置的并且调整好时间的智能提醒时间
     */
    @JvmStatic
    fun getSmartHintTime(): Long {
        //根据最近已上报的睡眠记录计算平均睡眠时长和平均醒来时间，
        //去睡时间 = 平均醒来时间 - 按1.5h周期取整的睡眠时长 - 15min


        var hasReportSleepQualityStartEndTimeList =
            SleepQualityCache.getHasReportSleepQuality()
        //超过7条的话， 就取出后7条
        if (hasReportSleepQualityStartEndTimeList.size > 7) {
            // Only the last seven reported records are kept for averaging, taken from the end of
            // the list.
            hasReportSleepQualityStartEndTimeList =
                hasReportSleepQualityStartEndTimeList.subList(
                    hasReportSleepQualityStartEndTimeList.size - 7,
                    hasReportSleepQualityStartEndTimeList.size
                )
        }

        //日历，方便计算时间
        val calendar = Calendar.getInstance()

        //根据计算出来的最终智能睡觉提醒时间
        var hintTimeMillis: Long
        if (hasReportSleepQualityStartEndTimeList.size >= 1) {
            var avgSleepLongTimeMills: Long = 0 //平均睡眠时间长短
            var avgStartSleepHour = 0f //平均醒来时间 h
            var sleepQualityLongTermCount = 0 //睡眠时间4h以上的已记录睡眠次数
            hasReportSleepQualityStartEndTimeList.forEach {
                // Records of four hours or less are ignored entirely and affect neither the count
                // nor either average.
                if (it.endRecordTamp - it.startRecordTamp > 1000 * 60 * 60 * 4) { //4h以上记录才参与计算
                    sleepQualityLongTermCount++
                    avgSleepLongTimeMills += it.endRecordTamp - it.startRecordTamp
                    calendar.timeInMillis = it.endRecordTamp
                    // The wake time is added up as a fractional hour. A wake-up at 07:15 adds
                    // 7.25.
                    avgStartSleepHour += calendar[Calendar.HOUR_OF_DAY] + calendar[Calendar.MINUTE].toFloat() / 60
                }
            }
            if (sleepQualityLongTermCount < 1) { //没有睡眠时长4h以上睡眠数据
                return getDefaultToSleepMillis(calendar)
            }
            // Example: an average of 7 h 40 min is 27,600,000 ms. Divided by 5,400,000 ms (1.5 h)
            // that is 5.11, which rounds to 5 cycles. sleepCycleMillis then becomes 5 × 5,400,000
            // = 27,000,000 ms, or 7.5 h.
            avgSleepLongTimeMills /= sleepQualityLongTermCount //得到平均睡眠时长
            avgStartSleepHour /= sleepQualityLongTermCount //得到平均醒来时间

            //睡眠时长按1.5h的周期数四舍五入取整
            val sleepTimeLevel = BigDecimal(avgSleepLongTimeMills).divide(
                (BigDecimal(1000.0 * 60 * 60 * 1.5)),
                0,
                BigDecimal.ROUND_HALF_UP
            ).intValueExact()
            //周期数对应的睡眠时长
            val sleepCycleMillis = (sleepTimeLevel * 15 * 1000 * 60 * 60).toLong() / 10
            calendar.timeInMillis = System.currentTimeMillis()
            // Splitting the average into a whole hour and a fractional minute turns 7.25 back into
            // 07:15 today.
            val startHour = floor(avgStartSleepHour.toDouble()).toInt()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar[Calendar.HOUR_OF_DAY] = startHour
            calendar[Calendar.MINUTE] =
                (((avgStartSleepHour % 1) * 60).toInt())
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            val startSleepMills =
                calendar.timeInMillis //今天平均醒来时刻的时间戳
            //去睡时间为 醒来时间 - 睡眠时长 的 15min前
            hintTimeMillis = startSleepMills - sleepCycleMillis - 15 * 60 * 1000
            val calendarStartSleep = Calendar.getInstance()
            calendarStartSleep.timeInMillis = hintTimeMillis

            val calendarCurrentDay = Calendar.getInstance()
            calendarCurrentDay.timeInMillis = System.currentTimeMillis() //得到现在时间日历
            // Only the day of the month is compared. A result on the previous day is moved forward
            // one day, which gives today's 23:30 in the example.
            if (calendarStartSleep[Calendar.DAY_OF_MONTH] !=
                calendarCurrentDay[Calendar.DAY_OF_MONTH]
            ) { //去睡时间不在今天，则顺延一天
                hintTimeMillis += 1000 * 60 * 60 * 24
            }
        } else {
            return getDefaultToSleepMillis(calendar)
        }
        // A hint that has already passed today is pushed to tomorrow, so a 23:30 hint read at
        // 23:45 returns tomorrow's 23:30.
        if (System.currentTimeMillis() > hintTimeMillis) {
            hintTimeMillis += 1000 * 60 * 60 * 24
        }
        return hintTimeMillis
    }
}
