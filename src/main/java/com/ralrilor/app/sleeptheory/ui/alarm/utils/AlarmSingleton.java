/*
 * Schedules and cancels exact wake-up alarms through the system AlarmManager for four broadcasts:
 * the wake alarm, the go-to-sleep reminder, the breathe reminder and the nap reminder. Each setter
 * builds an Intent with its own action and request code (110, 115, 116, 117), replaces any earlier
 * PendingIntent with that code and keeps the new one in a field. The matching cancel method later
 * hands that field to AlarmManager.cancel. The shared instance comes from getInstance, and the
 * AlarmManager is fetched once in the constructor from the application context.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.AlarmBroadcast;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.BreatheReminderBroadcast;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.GotoSleepBroadcast;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class AlarmSingleton {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static AlarmSingleton alarmSingleton;
    /**
     * Stays null when the application context was null at construction.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;
    public PendingIntent sleepReminderIntent;
    public PendingIntent breatheReminderIntent;
    public PendingIntent napReminderIntent;


    public AlarmSingleton() {

        if (MyApplication.getContext() != null) {
            this.alarmManager = (AlarmManager) MyApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        }

    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static AlarmSingleton getInstance() {

        if (alarmSingleton == null) {
            synchronized (AlarmSingleton.class) {
                if (alarmSingleton == null) {
                    alarmSingleton = new AlarmSingleton();
                }
            }
        }


        return alarmSingleton;
    }

    /**
     * 取消闹钟
     */
    public void cancelAlarm() {
        // Cancels what this field holds; when setAlarm has not run in the current process, an
        // existing intent with the same code and action is looked up instead.
        if (alarmIntent == null && MyApplication.getContext() != null) {
            Intent intent = new Intent(MyApplication.getContext(), AlarmBroadcast.class);
            intent.setAction("start_alarm");
            alarmIntent = PendingIntent.getBroadcast(MyApplication.getContext(), 110, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        }
        if (alarmIntent != null)
            alarmManager.cancel(alarmIntent);
    }

    /**
     * 取消呼吸放松
     */
    public void cancelBreatheReminder() {
        // Cancels only an intent stored by setBreatheReminder on this instance in the current
        // process; unlike cancelAlarm, it does not look one up.
        if (breatheReminderIntent != null)
            alarmManager.cancel(breatheReminderIntent);
    }

    /**
     * 取消去睡觉提醒
     */
    public void cancelSleepReminder() {
        // Cancels only what setGotoSleepReminder stored on this instance.
        if (sleepReminderIntent != null)
            alarmManager.cancel(sleepReminderIntent);
    }

    public void setMyView(View view) {
        new WeakReference<>(view);
    }

    /**
     * 唤醒闹钟
     */
    public void setAlarm(long time, Context context) {
        if (context == null) {
            return;
        }
        SPUtils.getInstance().put("alarm_sounded_time", time);
        Intent intent = new Intent(context, AlarmBroadcast.class);
        intent.setAction("start_alarm");
        // FLAG_CANCEL_CURRENT drops an earlier intent with code 110, so only one wake alarm is
        // live.
        alarmIntent = PendingIntent.getBroadcast(context, 110, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Picks the most exact call the API level offers: setExactAndAllowWhileIdle from M so the
        // alarm also fires in Doze, setExact from KITKAT, where plain set may be batched, and set
        // below that. time is wall-clock milliseconds, as RTC_WAKEUP expects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 允许以应用程序通常无法进行的方式在低功耗模式下工作
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 同 RTC, 不同的是如果手机处在休眠时有效。
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        } else {
            // 指定在什么时间执行定时任务
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        }
    }

    /**
     * 设置呼吸放松提醒
     */
    public void setBreatheReminder(long time, Context context) {
        Intent intent = new Intent(context, BreatheReminderBroadcast.class);
        intent.setAction("breathe_reminder_alarm");
        breatheReminderIntent = PendingIntent.getBroadcast(context, 116, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 允许以应用程序通常无法进行的方式在低功耗模式下工作
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, breatheReminderIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 同 RTC, 不同的是如果手机处在休眠时有效。
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, breatheReminderIntent);
        } else {
            // 指定在什么时间执行定时任务
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, breatheReminderIntent);
        }
    }

    /**
     * 去睡觉提醒
     */
    public void setGotoSleepReminder(long time, Context context, boolean ifSmartReminder) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GotoSleepBroadcast.class);
        intent.putExtra("ifSmartReminder", ifSmartReminder);
        // ifFirstSmartReminder is true only for a smart reminder set at 22:00 local time. Seconds
        // are ignored, so 22:00:45 counts while 21:59 and 22:01 do not.
        if ((ifSmartReminder)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            boolean condition = c.get(Calendar.HOUR_OF_DAY) == 22 && c.get(Calendar.MINUTE) == 00;
            intent.putExtra("ifFirstSmartReminder", condition);
        } else {
            intent.putExtra("ifFirstSmartReminder", false);
        }
        intent.setAction("goto_sleep_reminder_alarm");
        // Extras do not make PendingIntents distinct, so FLAG_CANCEL_CURRENT is what lets the new
        // extras take effect in place of an older intent with code 115.
        sleepReminderIntent = PendingIntent.getBroadcast(context, 115, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 允许以应用程序通常无法进行的方式在低功耗模式下工作
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, sleepReminderIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 同 RTC, 不同的是如果手机处在休眠时有效。
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, sleepReminderIntent);
        } else {
            // 指定在什么时间执行定时任务
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, sleepReminderIntent);
        }
    }

    /**
     * 设置睡眠提醒
     */
    public void setNapReminder(long time, Context context) {
        // Shares its receiver with the breathe reminder but uses action nap_reminder_alarm and
        // code 117, so the two PendingIntents stay separate and neither replaces the other.
        Intent intent = new Intent(context, BreatheReminderBroadcast.class);
        intent.setAction("nap_reminder_alarm");
        napReminderIntent = PendingIntent.getBroadcast(context, 117, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 允许以应用程序通常无法进行的方式在低功耗模式下工作
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, napReminderIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 同 RTC, 不同的是如果手机处在休眠时有效。
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, napReminderIntent);
        } else {
            // 指定在什么时间执行定时任务
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, napReminderIntent);
        }
    }

}
