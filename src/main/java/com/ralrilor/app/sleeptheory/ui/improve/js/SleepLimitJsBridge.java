/*
 * Backs the sleep-limit method page. It stores the is_set_sleep_limit_mothed flag that
 * Sleep3MinJsBradge checks, and turns the page's JSON into a go-to-sleep reminder and a wake-up
 * time. isMutexOther checks the quick-plan flag the other way round, and openTreatPlan and
 * closeTreatPlan close the page through the fragment.
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HabitChangeEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepLimitMethodInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToSleepEvent;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.WakeUpUtils;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class SleepLimitJsBridge extends CommonJsBridge {
    public SleepLimitJsBridge(SupportFragment fragment) {
        super(fragment);
    }

    @JavascriptInterface
    public void settingClock(String value) {
        // The flag is set even when value is empty and saveSleepLimitInfo returns early; this runs
        // on the JS bridge thread.
        SPUtils.getInstance().put("is_set_sleep_limit_mothed", true);
        saveSleepLimitInfo(value);
    }

    @JavascriptInterface
    public void openTreatPlan(final String plan) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Order: save the reminders, announce HabitChangeEvent, pop this page, then post
                // ToSleepEvent; this path does not set the sleep-limit flag.
                applyPlanInfo(SleepLimitJsBridge.this, plan);
                EventBus.getDefault().post(new HabitChangeEvent());
                fragment.pop();
                EventBus.getDefault().post(new ToSleepEvent());
            }
        });

    }

    @JavascriptInterface
    public void closeTreatPlan(String plan) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Only the flag is cleared; reminders already scheduled by saveSleepLimitInfo stay
                // in place.
                SPUtils.getInstance().put("is_set_sleep_limit_mothed", false);
                fragment.pop();
            }
        });
    }

    /**
     * 与其他计划互斥则返回 true，显示弹窗并不允许执行
     */
    @JavascriptInterface
    public boolean isMutexOther(String s) {
        // The dialog is posted and shown later, while true goes back to the page at once.
        if (SPUtils.getInstance().getBoolean("is_set_quick_sleep_plan", false)) {
            showOpenFailDialog(1);
            return true;
        }
        return false;
    }

    /**
     * Reminder on and smart reminder off are set before the null check, so a null array still
     * changes both flags and returns -1. Otherwise index 0 and 1 are stored as the start time,
     * read back as the regular hour and minute, and turned into the alarm time that is returned.
     */
    public final long scheduleGotoSleepReminder(Integer[] sleepReminder) {
        ToSleepUtils.setIfGotoSleepReminder(true);
        ToSleepUtils.setIfSmartReminder(false);

        if (sleepReminder != null) {
            ToSleepUtils.setToSleepStartTime(sleepReminder[0], sleepReminder[1]);
            int hour = ToSleepUtils.getRegularlyReminderHour();
            int min = ToSleepUtils.getRegularlyReminderMinter();
            long time = AlarmUtils.getEndTime(hour, min);
            AlarmSingleton.getInstance().setGotoSleepReminder(time, fragment.getContext(), false);
            return time;

        }
        return -1;
    }

    public final void saveSleepLimitInfo(String value) {
        // Null or "" leaves every reminder unchanged.
        if (TextUtils.isEmpty(value)) return;

        SleepLimitMethodInfo sleepLimitMethodInfo = new Gson().fromJson(value, SleepLimitMethodInfo.class);

        Integer[] sleepReminder = TimeConvertUtils.getSleepReminderTimesSleepLimit(sleepLimitMethodInfo.getGoBedTime());
        scheduleGotoSleepReminder(sleepReminder);

        String[] timeSplit = TimeConvertUtils.timeSplitUtil(sleepLimitMethodInfo.getGetUpTime());
        // A null split from timeSplitUtil leaves the wake-up time unchanged; otherwise both parts
        // must parse as integers or Integer.valueOf throws.
        if (timeSplit != null) {
            WakeUpUtils.setWeakUpHourAndMin(Integer.valueOf(timeSplit[0]), Integer.valueOf(timeSplit[1]));
        }
    }

    /**
     * Static entry used from openTreatPlan; it only delegates to saveSleepLimitInfo on the given
     * bridge.
     */
    public static void applyPlanInfo(SleepLimitJsBridge sleepLimitJsBridge,
                                     String value) {
        sleepLimitJsBridge.saveSleepLimitInfo(value);
    }

}
