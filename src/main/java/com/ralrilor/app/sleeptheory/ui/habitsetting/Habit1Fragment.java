/*
 * Shows the first habit-setup page, with two hour-and-minute wheels for bedtime and wake-up time.
 * initData loads the stored times and builds both wheels into the containers that init finds, so
 * init has to run before initData. Tapping next reads both wheels and saves the wake-up time and
 * bedtime through the reminder utilities. It also turns the go-to-sleep reminder on and the smart
 * reminder off, posts a HabitChangeEvent and asks the parent HabitSettingFragment to move one page
 * forward.
 */
package com.ralrilor.app.sleeptheory.ui.habitsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.TimePicker;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HabitChangeEvent;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.WakeUpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 睡眠习惯设置第一页。
 */

public class Habit1Fragment extends BaseFragment {

    /**
     * Host layouts that receive the pickers' content views; they are assigned only in init.
     */
    public FrameLayout toSleepContainer;
    public FrameLayout wakeUpContainer;
    public TimePicker toSleepPicker;
    public TimePicker wakeUpPicker;
    /**
     * Times loaded in initData and used only as the wheels' first selection; the click handler
     * reads the pickers, not these fields.
     */
    public int toSleepHour;
    public int toSleepMinute;
    public int wakeUpHour;
    public int wakeUpMinute;
    public TextView nextStepTv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_habit_1;
    }

    @Override
    public void init(View view) {
        toSleepContainer = view.findViewById(R.id.to_sleep_container);
        wakeUpContainer = view.findViewById(R.id.wake_up_container);
        nextStepTv = view.findViewById(R.id.next_step_tv);
        // The cast needs the parent fragment to be a HabitSettingFragment; any other parent throws
        // ClassCastException when the page advances.
        nextStepTv.setOnClickListener(v -> {
            // Integer.valueOf parses the wheels' selected text, so the saved times are the ones on
            // screen at the tap, not the values loaded in initData.
            WakeUpUtils.setWeakUpHourAndMin(Integer.valueOf(wakeUpPicker.getSelectedHour()),
                    Integer.valueOf(wakeUpPicker.getSelectedMinute()));
            ToSleepUtils.setIfGotoSleepReminder(true);
            ToSleepUtils.setIfSmartReminder(false);
            ToSleepUtils.setToSleepStartTime(Integer.valueOf(toSleepPicker.getSelectedHour()),
                    Integer.valueOf(toSleepPicker.getSelectedMinute()));
            EventBus.getDefault().post(new HabitChangeEvent());
            ((HabitSettingFragment) getParentFragment()).toNextPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Bedtime is read straight from SPUtils and defaults to 22:00 when nothing is stored.
        toSleepHour = SPUtils.getInstance().getInt("toSleep_start_hour", 22);
        toSleepMinute = SPUtils.getInstance().getInt("tosleep_start_minute", 0);
        int[] hourAndMinute = WakeUpUtils.getWeakUpHourAndMin();
        // If the wake-up array does not hold exactly two values, wakeUpHour and wakeUpMinute keep
        // their default 0 and the wheel opens at 00:00.
        if (hourAndMinute.length == 2) {
            wakeUpHour = hourAndMinute[0];
            wakeUpMinute = hourAndMinute[1];
        }
        initToSleepPicker();
        initWakeUpPicker();
    }

    public final void initToSleepPicker() {
        toSleepPicker = new TimePicker(_mActivity, 3);
        toSleepPicker.setItemHight(33);
        toSleepPicker.setOffset(1);
        toSleepPicker.setTextSize(24);
        toSleepPicker.setTabTextSize(24);
        toSleepPicker.setLabel(":", "");
        toSleepPicker.setWeightEnable(true);
        toSleepPicker.setWheelModeEnable(false);
        toSleepPicker.setUnSelectedTextColor(getContext().getResources().getColor(R.color.time_picker_unselected_text_color));
        LineConfig config = new LineConfig();
        config.setColor(getContext().getResources().getColor(R.color.time_picker_divider_color));
        config.setVisible(true);
        toSleepPicker.setLineConfig(config);
        // Looping is off, so the wheels stop at the ends of the 00:00 to 23:59 range instead of
        // wrapping round.
        toSleepPicker.setCanLoop(false);
        toSleepPicker.setRangeStart(0, 0);
        toSleepPicker.setRangeEnd(23, 59);
        toSleepPicker.setTopLineVisible(false);
        // Selects the loaded bedtime before the view is attached to its container.
        toSleepPicker.setSelectedItem(toSleepHour, toSleepMinute);
        toSleepContainer.addView(toSleepPicker.getContentView());
    }

    public final void initWakeUpPicker() {
        wakeUpPicker = new TimePicker(_mActivity, 3);
        wakeUpPicker.setItemHight(33);
        wakeUpPicker.setOffset(1);
        wakeUpPicker.setTextSize(24);
        wakeUpPicker.setTabTextSize(24);
        wakeUpPicker.setLabel(":", "");
        wakeUpPicker.setWeightEnable(true);
        wakeUpPicker.setWheelModeEnable(false);
        wakeUpPicker.setUnSelectedTextColor(getContext().getResources().getColor(R.color.time_picker_unselected_text_color));
        LineConfig config = new LineConfig();
        config.setColor(getContext().getResources().getColor(R.color.time_picker_divider_color));
        config.setVisible(true);
        wakeUpPicker.setLineConfig(config);
        wakeUpPicker.setCanLoop(false);
        wakeUpPicker.setRangeStart(0, 0);
        wakeUpPicker.setRangeEnd(23, 59);
        wakeUpPicker.setTopLineVisible(false);
        // Set up the same way as the bedtime wheel; only the starting time and the container
        // differ.
        wakeUpPicker.setSelectedItem(wakeUpHour, wakeUpMinute);
        wakeUpContainer.addView(wakeUpPicker.getContentView());
    }
}
