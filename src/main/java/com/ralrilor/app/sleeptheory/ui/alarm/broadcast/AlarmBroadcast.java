/*
 * Reacts to the start_alarm broadcast by posting an AlarmRing event on the default EventBus. When
 * the app is not in the foreground, it first wakes the screen and may show a get-up reminder
 * notification. The wake lock is acquired and released within this one call, around that
 * notification.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.broadcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.blankj.utilcode.util.AppUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.AlarmRing;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 闹钟响起
 */

public class AlarmBroadcast extends BroadcastReceiver {


    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && "start_alarm".equals(intent.getAction())) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // In the foreground, the wake and notify steps are skipped and only the event is
            // posted.
            if (!AppUtils.isAppForeground()) {
                @SuppressWarnings("deprecation")
                PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "alarmWakeLock");
                mWakelock.acquire();//执行到这里就会亮屏

                if (SettingUtils.getIfGetUpReminder()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // The current hour becomes an index into the time_quantum string array, and
                    // that entry fills in the alarm hint text; the index must lie within the
                    // array.
                    int timeQuantum = TimeConvertUtils.getTimeQuantum(hour);
                    NotifyUtils.show(context, context.getString(R.string.app_name), context.getString(R.string.alarm_sounded_hint, context.getResources().getStringArray(R.array.time_quantum)[timeQuantum]), 5);
                }

                if (mWakelock != null) {
                    mWakelock.release();
                }
            }

            // The event is posted for every start_alarm broadcast, whether or not the app was in
            // the foreground.
            EventBus.getDefault().post(new AlarmRing());
        }
    }

}
