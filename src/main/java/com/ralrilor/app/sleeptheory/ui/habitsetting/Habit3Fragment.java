/*
 * Summarizes the saved habit settings and finishes the setup flow. Each onResume reads the
 * bedtime, wake-up and nap times from storage, along with the derived reminder times, and fills
 * the text views, so values saved on the earlier pages show once this page is current. The done
 * button logs an analytics event. On first-run setup it then continues launch navigation, picking
 * the step from the config value pro_first_show_config; otherwise it pops the parent
 * HabitSettingFragment. initData does nothing, because all loading happens in onResume.
 */
package com.ralrilor.app.sleeptheory.ui.habitsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.login.LaunchUtils;
import com.ralrilor.app.sleeptheory.utils.HabitUtil;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.WakeUpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Description: 睡眠习惯设置第三页。
 */

public class Habit3Fragment extends BaseFragment {

    public TextView sleepTimeContentTv;
    public TextView getUpTimeContentTv;
    public TextView noonTimeContentTv;
    public TextView sleepTimeLongTv;
    public TextView okTv;
    public TextView noonReminderTimeTv;
    public TextView lineNoonReminderTimeTv;
    public TextView sleepReminderTimeTv;
    public TextView lineSleepReminderTimeTv;

    /**
     * Read from the arguments in init; true when the argument is absent, so a fragment created
     * without newInstance acts as first-run setup.
     */
    public boolean isFirstSettingHabit;


    /**
     * Puts the first-run flag into the arguments bundle, so init can read it back from
     * getArguments.
     */
    public static Habit3Fragment newInstance(boolean isFirst) {
        Habit3Fragment habit3Fragment = new Habit3Fragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_first_setting_habit", isFirst);
        habit3Fragment.setArguments(bundle);
        return habit3Fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_habit_3;
    }

    @Override
    public void init(View view) {
        isFirstSettingHabit = getArguments().getBoolean("is_first_setting_habit", true);
        sleepTimeContentTv = view.findViewById(R.id.sleep_time_content_tv);
        getUpTimeContentTv = view.findViewById(R.id.getup_time_content_tv);
        noonTimeContentTv = view.findViewById(R.id.noon_time_content_tv);
        noonReminderTimeTv = view.findViewById(R.id.noon_reminder_time_tv);
        lineNoonReminderTimeTv = view.findViewById(R.id.line_noon_reminder_time_tv);
        sleepReminderTimeTv = view.findViewById(R.id.sleep_reminder_time_tv);
        lineSleepReminderTimeTv = view.findViewById(R.id.line_sleep_reminder_time_tv);
        sleepTimeLongTv = view.findViewById(R.id.sleep_time_long_tv);
        okTv = view.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(v -> {
            DataAnalytics.getInstance().sendEventLog(EventProperty.CREATEHABITPAGE_DONE);
            // On first run, a config value of 1 hands navigation to the parent
            // HabitSettingFragment with target 5; any other value navigates from this fragment
            // with target 1.
            if (isFirstSettingHabit) {
                int proFirstShowConfig = ConfigMgr.getInt("pro_first_show_config");
                if (proFirstShowConfig == 1) {
                    LaunchUtils.INSTANCE.skipToNextFragment((HabitSettingFragment) getParentFragment(), 5);
                } else {
                    LaunchUtils.INSTANCE.skipToNextFragment(this, 1);
                }
            } else {
                ((HabitSettingFragment) getParentFragment()).pop();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        // Loading happens here rather than in initData because the pager resumes only the current
        // page, so this runs when the summary becomes visible and sees the values pages 1 and 2
        // saved.
        super.onResume();
        //入睡时间
        int toSleepStartHour = SPUtils.getInstance().getInt("toSleep_start_hour", 22);
        int toSleepStartMinute = SPUtils.getInstance().getInt("tosleep_start_minute", 0);
        sleepTimeContentTv.setText(TimeConvertUtils.formatTime(toSleepStartHour, toSleepStartMinute));
        int[] wakeUpDuration = WakeUpUtils.getWeakUpHourAndMin();
        int wakeUpHour = wakeUpDuration[0];
        int wakeUpMinute = wakeUpDuration[1];
        //起床时间
        getUpTimeContentTv.setText(TimeConvertUtils.formatTime(wakeUpHour, wakeUpMinute));
        boolean setNapHabit = NapUtils.isSetNapHabit();
        //午睡时间
        noonTimeContentTv.setText(setNapHabit ? TimeConvertUtils.formatTime(NapUtils.getNapStartHour(), NapUtils.getNapStartMinute()) : "--:--");
        long wakeUpMilis = TimeConvertUtils.timeToMillis(wakeUpHour, wakeUpMinute);
        long toSleepMilis = TimeConvertUtils.timeToMillis(toSleepStartHour, toSleepStartMinute);
        // If wake-up comes before bedtime in the day, sleep crosses midnight, so the gap is one
        // day minus the reverse difference. With day-relative values, bed 23:00 and wake 07:00
        // give 24h minus 16h, which is 8 hours; equal times give 0.
        long betweenMilis = wakeUpMilis >= toSleepMilis ? wakeUpMilis - toSleepMilis : 24 * 3600 * 1000L - (toSleepMilis - wakeUpMilis);
        //睡眠时长
        String sleepDurationStr = HabitUtil.getIntervalTimeString(betweenMilis);
        sleepTimeLongTv.setText(sleepDurationStr);
        // The nap reminder comes from NapUtils' reminder hour and minute, which are read apart
        // from the nap start shown above.
        String napReminderStr = DateUtils.fillZero(NapUtils.getNapReminderHour()) + ":" + DateUtils.fillZero(NapUtils.getNapReminderMinute());
        lineNoonReminderTimeTv.setText(setNapHabit ? napReminderStr : "--:--");
        noonReminderTimeTv.setText(setNapHabit ? MyApplication.getContext().getString(R.string.habit_noon_reminder, napReminderStr) : "--:--");
        // The go-to-sleep reminder line is filled whether or not a nap is set, with no placeholder
        // case.
        String gotoSleepReminder = DateUtils.fillZero(ToSleepUtils.getRegularlyReminderHour()) + ":" + DateUtils.fillZero(ToSleepUtils.getRegularlyReminderMinter());
        lineSleepReminderTimeTv.setText(gotoSleepReminder);
        sleepReminderTimeTv.setText(MyApplication.getContext().getString(R.string.habit_sleep_reminder, gotoSleepReminder));
    }
}
