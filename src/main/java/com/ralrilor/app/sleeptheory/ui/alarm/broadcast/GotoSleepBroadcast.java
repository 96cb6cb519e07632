/*
 * Posts the bedtime reminder notification for the goto_sleep_reminder_alarm action. The intent
 * extras decide between smart-reminder and fixed-time wording. Nothing is shown while the app
 * marks the user as sleeping.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.addapp.pickers.util.DateUtils;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;

public class GotoSleepBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && "goto_sleep_reminder_alarm".equals(intent.getAction())) {
            if (MyApplication.isSleeping) {
                return;
            }
            // Both extras default to true, so an intent carrying neither is treated as the first
            // smart reminder.
            if (intent.getBooleanExtra("ifSmartReminder", true)) {
                if (intent.getBooleanExtra("ifFirstSmartReminder", true)) {
                    // The first smart reminder always quotes 22:00 rather than any stored time.
                    NotifyUtils.show(context, context.getString(R.string.smart_reminder_title), context.getString(R.string.ontime_reminder_content, "22:00"), 0);
                } else {
                    NotifyUtils.show(context, context.getString(R.string.smart_reminder_title), context.getString(R.string.smart_reminder_content), 0);
                }
            } else {
                //睡觉提醒
                StringBuilder minute = new StringBuilder();
                // The fixed-time branch reads the stored regular reminder hour and minute and
                // joins them with a colon.
                minute.append(ToSleepUtils.getRegularlyReminderHour()).append(":").append(DateUtils.fillZero(ToSleepUtils.getRegularlyReminderMinter()));
                NotifyUtils.show(context, context.getString(R.string.ontime_reminder_title), context.getString(R.string.ontime_reminder_content, minute.toString()), 0);
            }
        }
    }
}
