/*
 * Posts reminder notifications for two alarm actions, a breathing reminder and a nap reminder,
 * unless the app currently marks the user as sleeping.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.addapp.pickers.util.DateUtils;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;

/**
 * 呼吸提醒发送通知
 */

public class BreatheReminderBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            // The sleeping check runs before the action is examined, so it suppresses both kinds
            // of reminder.
            if (MyApplication.isSleeping) {
                return;
            }
            if ("breathe_reminder_alarm".equals(intent.getAction())) {
                StringBuilder minute = new StringBuilder();
                // The breathing text embeds the configured reminder time as the hour, a colon, and
                // the minute passed through DateUtils.fillZero.
                minute.append(SettingUtils.getBreatheHintHour()).append(":").append(DateUtils.fillZero(SettingUtils.getBreatheHintMinter()));
                NotifyUtils.show(context, context.getString(R.string.breathe_hint_title), context.getString(R.string.breathe_hint_des, minute.toString()),1);
            } else if ("nap_reminder_alarm".equals(intent.getAction())) {

                // Unlike the breathing reminder, the nap notification text contains no time.
                NotifyUtils.show(context, context.getString(R.string.nap_reminder_notification_title),
                        context.getString(R.string.nap_reminder_notification_content), 6);
            }
        }
    }
}
