/*
 * Shows the optional nap page of habit setup, with a single hour-and-minute wheel. initData loads
 * the stored nap start, falling back to 12:30, and builds the wheel into the container found in
 * init. Next saves the picked time, posts HabitChangeEvent and advances the parent pager. Skip
 * posts HabitSettingSkip and logs a skip analytics event; the parent answers that event by
 * clearing the nap start time, posting HabitChangeEvent and advancing.
 */
package com.ralrilor.app.sleeptheory.ui.habitsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.TimePicker;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HabitChangeEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HabitSettingSkip;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 睡眠习惯设置第二页。
 */

public class Habit2Fragment extends BaseFragment {

    public TextView skipTv;
    public TextView nextStepTv;
    public FrameLayout napContainer;
    public TimePicker napPicker;
    public int napHour;
    public int napMinute;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_habit_2;
    }

    @Override
    public void init(View view) {
        skipTv = view.findViewById(R.id.skip_tv);
        napContainer = view.findViewById(R.id.container);
        nextStepTv = view.findViewById(R.id.next_step_tv);
        nextStepTv.setOnClickListener(v -> {
            // Saves the wheel's visible selection; like the first page, the cast below needs
            // HabitSettingFragment as the parent.
            NapUtils.setNapStartHourAndMiniter(Integer.parseInt(napPicker.getSelectedHour()),
                    Integer.parseInt(napPicker.getSelectedMinute()));
            EventBus.getDefault().post(new HabitChangeEvent());
            ((HabitSettingFragment) getParentFragment()).toNextPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        skipTv.setOnClickListener(v -> {
            // The skip path writes no nap time here; the parent's onSkip clears it and changes the
            // page.
            EventBus.getDefault().post(new HabitSettingSkip());
            DataAnalytics.getInstance().sendEventLog(EventProperty.CREATEHABITPAGE_PASSNAP);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A negative stored hour or minute counts as unset, and each is replaced on its own, so a
        // stored hour of 13 with a negative minute opens the wheel at 13:30.
        napHour = NapUtils.getNapStartHour() < 0 ? 12 : NapUtils.getNapStartHour();
        napMinute = NapUtils.getNapStartMinute() < 0 ? 30 : NapUtils.getNapStartMinute();
        initNapPicker();
    }

    public final void initNapPicker() {
        napPicker = new TimePicker(_mActivity, 3);
        // Uses a taller row (50) and larger text (30) than the first page's wheels, with the same
        // 00:00 to 23:59 range and no looping.
        napPicker.setItemHight(50);
        napPicker.setOffset(1);
        napPicker.setTextSize(30);
        napPicker.setTabTextSize(24);
        napPicker.setLabel(":", "");
        napPicker.setWeightEnable(true);
        napPicker.setWheelModeEnable(false);
        napPicker.setUnSelectedTextColor(getContext().getResources().getColor(R.color.time_picker_unselected_text_color));
        LineConfig config = new LineConfig();
        config.setColor(getContext().getResources().getColor(R.color.time_picker_divider_color));
        config.setVisible(true);
        napPicker.setLineConfig(config);
        napPicker.setCanLoop(false);
        napPicker.setRangeStart(0, 0);
        napPicker.setRangeEnd(23, 59);
        napPicker.setTopLineVisible(false);
        napPicker.setSelectedItem(napHour, napMinute);
        napContainer.addView(napPicker.getContentView());
    }
}
