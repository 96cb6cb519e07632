/*
 * Settings screen for reminder notifications. It restores the background, get-up, go-to-sleep and
 * nap switches from stored settings, and each toggle writes its setting back at once. A single
 * bottom time-picker dialog sets either the regular go-to-sleep time or the nap time; its
 * isRegularly flag decides which one the confirmed value updates. No alarms are set while the user
 * edits: onDestroyView reads the stored settings and schedules the go-to-sleep and nap alarms
 * once. onStart checks the "localpush_default" notification channel, logs whether it is enabled,
 * and switches the authorize button between granted and request states.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.TimePicker;
import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotificationManagerFragment extends BaseFragment implements View.OnClickListener {

    public static NotificationManagerFragment newInstance() {
        return new NotificationManagerFragment();
    }

    private RadioGroup reminderModeGroup;
    private TextView selectTimeText;
    private ConstraintLayout gotoSleepReminderPart;
    /**
     * Each row pairs a label with a switch or a right-hand value; the switch rows read their state
     * through getSwitch().
     */
    private ComnPersonalItem backgroundReminderItem, getUpReminderItem, gotoSleepReminderItem, napItem,napReminderTimeItem;
    /**
     * Both fields are replaced each time showTimePicker runs, and the confirm handler reads the
     * picker from the field, so it always sees the dialog currently shown.
     */
    private ComnDialog timeDialog;
    private TimePicker timePicker;
    private TextView authorizeTv;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification_manager;
    }

    @Override
    public void init(View view) {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow goes through the activity's back handling, so leaving this way
                // also reaches onDestroyView and its scheduling.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        selectTimeText = view.findViewById(R.id.fnm_select_time_tv);
        // Hour and minute are zero-padded for the first display, so 9 and 5 show as "09:05".
        selectTimeText.setText(DateUtils.fillZero(ToSleepUtils.getRegularlyReminderHour()) + ":" +
                DateUtils.fillZero(ToSleepUtils.getRegularlyReminderMinter()));
        selectTimeText.setOnClickListener(this);
        gotoSleepReminderPart = view.findViewById(R.id.goto_sleep_reminder_part);
        backgroundReminderItem = view.findViewById(R.id.notify_mng_background_reminder_cpi);
        // The stored value is applied before the listener is registered, so restoring it here does
        // not write the setting again; the same order is used for the get-up and go-to-sleep rows.
        backgroundReminderItem.getSwitch().setChecked(SettingUtils.getIfBackgroundReminder());
        authorizeTv = view.findViewById(R.id.authorize_tv);
        authorizeTv.setOnClickListener(this);
        backgroundReminderItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtils.setIfBackgroundReminder(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        getUpReminderItem = view.findViewById(R.id.notify_mng_get_up_cpi);
        getUpReminderItem.getSwitch().setChecked(SettingUtils.getIfGetUpReminder());
        getUpReminderItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtils.setIfGetUpReminder(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        gotoSleepReminderItem = view.findViewById(R.id.notify_mng_goto_sleep_cpi);
        boolean ifGotoSleepReminder = ToSleepUtils.getIfGotoSleepReminder();
        gotoSleepReminderItem.getSwitch().setChecked(ifGotoSleepReminder);
        // INVISIBLE keeps the space of the mode and time section while it is hidden, whereas the
        // nap time row below uses GONE and collapses.
        gotoSleepReminderPart.setVisibility(ifGotoSleepReminder ? View.VISIBLE : View.INVISIBLE);
        gotoSleepReminderItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                gotoSleepReminderPart.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                ToSleepUtils.setIfGotoSleepReminder(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        reminderModeGroup = view.findViewById(R.id.fnm_goto_sleep_rg);
        // The saved mode is checked before the group listener is attached, so restoring it does
        // not write the setting back.
        reminderModeGroup.check(ToSleepUtils.getIfSmartReminder() ? R.id.fnm_smart_reminder_cb :
                R.id.fnm_regularly_reminder_cb
        );
        reminderModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the smart button counts as regular mode.
                ToSleepUtils.setIfSmartReminder(checkedId == R.id.fnm_smart_reminder_cb);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        napItem = view.findViewById(R.id.notify_mng_nap_cpi);
        napReminderTimeItem = view.findViewById(R.id.notify_mng_nap_reminder_time_cpi);
        boolean ifNapReminder = NapUtils.getIfNapReminder();
        napItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the nap switch off clears the stored nap time through NapUtils; turning
                // it on stores nothing until a time is confirmed in the picker.
                if(!isChecked) {
                    NapUtils.cleanReminderTime();
                }
                napReminderTimeItem.setVisibility(isChecked?View.VISIBLE:View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // These values are read once when the view is built; a negative value means no nap time is
        // stored, and the picker and label then fall back to 12:30 (for example, -1 and -1 become
        // 12 and 30).
        int savedHour = NapUtils.getNapReminderHour();
        int savedMinute = NapUtils.getNapReminderMinute();
        napReminderTimeItem.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showTimePicker(savedHour<0?12:savedHour,savedMinute<0?30:savedMinute,false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        napReminderTimeItem.setRightText(TimeConvertUtils.formatTime(savedHour<0?12:savedHour,savedMinute<0?30:savedMinute));
        // Here the listener is already attached, so this setChecked can run the handler above; the
        // next line then sets the row's visibility from the stored flag either way.
        napItem.getSwitch().setChecked(ifNapReminder);
        napReminderTimeItem.setVisibility(ifNapReminder?View.VISIBLE:View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles the two views registered with this fragment as the click listener: the regular
        // time text and the authorize button.
        switch (v.getId()){
            case R.id.fnm_select_time_tv:{
                // Checking the regular button fires the group listener, which stores regular mode
                // before the picker opens, so choosing a time always means regular mode.
                reminderModeGroup.check(R.id.fnm_regularly_reminder_cb);
                showTimePicker(ToSleepUtils.getRegularlyReminderHour(),ToSleepUtils.getRegularlyReminderMinter(),true);
                break;
            }
            case R.id.authorize_tv: {
                // The channel settings are opened only while the channel is disabled; when the
                // user comes back, onStart updates the button text and enabled state.
                if(!NotifyUtils.isOpenNotificationChannel(getContext(),
                        (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE), "localpush_default")) {
                    NotifyUtils.openNotificationChannel(getContext(),
                            (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE), "localpush_default");
                }
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Builds a new bottom dialog on each call with the picker preset to h:m. isRegularly picks
     * where the confirmed time goes: the regular go-to-sleep time when true, the nap time when
     * false.
     */
    private void showTimePicker(int h,int m,boolean isRegularly) {
        timeDialog = new ComnDialog(getContext(), R.layout.select_time_dialog_item, Gravity.BOTTOM, false);
        TextView otherPart = timeDialog.getView(R.id.select_time_dialog_item_shut);
        otherPart.setVisibility(View.GONE);
        TextView titleTv = timeDialog.getView(R.id.select_time_dialog_left_title_tv);
        titleTv.setText(getString(R.string.set_time));
        // Tapping the area outside the picker closes the dialog without saving anything.
        timeDialog.getView(R.id.select_time_dialog_item_other_part).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (timeDialog != null) {
                    timeDialog.dismiss();
                    timeDialog = null;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView comfirmBtn = timeDialog.getView(R.id.select_time_dialog_item_confirm);
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The confirmed hour and minute are stored through the matching utility, and the
                // visible label is updated from the picker's selection.
                if (isRegularly) {
                    ToSleepUtils.setRegularlyReminderHourAndMinute(Integer.valueOf(timePicker.getSelectedHour()),
                            Integer.valueOf(timePicker.getSelectedMinute()));
                    selectTimeText.setText(timePicker.getSelectedHour() + ":" +
                            timePicker.getSelectedMinute());
                } else {
                    NapUtils.setNapReminderHourAndMiniter(Integer.valueOf(timePicker.getSelectedHour()),
                            Integer.valueOf(timePicker.getSelectedMinute()));
                    napReminderTimeItem.setRightText(timePicker.getSelectedHour() + ":" +
                            timePicker.getSelectedMinute());
                }
                // Clearing the field after dismiss lets a later tap create a fresh dialog instead
                // of reusing this one.
                if (timeDialog != null) {
                    timeDialog.dismiss();
                    timeDialog = null;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ConstraintLayout pickerPart = timeDialog.getView(R.id.item_picker_part);
        timePicker = new TimePicker(_mActivity, 3);
        timePicker.setItemHight(50);
        timePicker.setOffset(1);
        timePicker.setTextSize(30);
        timePicker.setTabTextSize(30);
        timePicker.setLabel(":", "");
        timePicker.setWeightEnable(true);
        timePicker.setWheelModeEnable(false);
        LineConfig config = new LineConfig();
        config.setVisible(false);
        timePicker.setLineConfig(config);
        // With looping off and a range of 0:00 to 23:59, the wheels stop at both ends of the day
        // instead of wrapping.
        timePicker.setCanLoop(false);

        timePicker.setRangeStart(0, 0);
        timePicker.setRangeEnd(23, 59);
        timePicker.setSelectedItem(h, m);
        timePicker.setTopLineVisible(false);
        // The picker view is a fixed 130 by 237 dp, and constraining all four edges to the
        // container centres it inside the picker part.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(SizeUtils.dp2px(130),
                SizeUtils.dp2px(237));
        params.topToTop = R.id.item_picker_part;
        params.bottomToBottom = R.id.item_picker_part;
        params.startToStart = R.id.item_picker_part;
        params.endToEnd = R.id.item_picker_part;
        pickerPart.addView(timePicker.getContentView(), params);
        timeDialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Alarms are scheduled only here, so all the changes made while the screen was open are
        // applied in one pass as it closes.
        scheduleGotoSleepReminder();
        scheduleNapReminder();
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs each time the fragment becomes visible, so returning from the system channel
        // settings refreshes the button and logs the auth property again ("1" when enabled, "0"
        // otherwise).
        if(NotifyUtils.isOpenNotificationChannel(getContext(),
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE), "localpush_default")) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_NOTIFICATION.getId(), new BundleWrapper().putAuthProperty("1"));
            authorizeTv.setText(R.string.has_authorization);
            authorizeTv.setEnabled(false);
        } else {
            DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_NOTIFICATION.getId(), new BundleWrapper().putAuthProperty("0"));
            authorizeTv.setText(R.string.authorization);
            authorizeTv.setEnabled(true);
        }
    }

    /**
     * When the go-to-sleep reminder is off, no call is made here. Smart mode schedules at the time
     * given by ToSleepUtils.getSmartHintTime; regular mode turns the stored hour and minute into a
     * time with AlarmUtils.getEndTime. The boolean passed to the alarm tells it which mode
     * produced the time.
     */
    private void scheduleGotoSleepReminder() {
        if (ToSleepUtils.getIfGotoSleepReminder()) {
            if (ToSleepUtils.getIfSmartReminder()) {
                long smartHintTime = ToSleepUtils.getSmartHintTime();
                AlarmSingleton.getInstance().setGotoSleepReminder(smartHintTime,
                        getContext(), true);
            } else {
                long time = AlarmUtils.getEndTime(ToSleepUtils.getRegularlyReminderHour(),
                        ToSleepUtils.getRegularlyReminderMinter());
                AlarmSingleton.getInstance().setGotoSleepReminder(time, getContext(),
                        false);
            }
        }
    }

    private void scheduleNapReminder() {
        // The nap alarm is set only while the nap flag is on, using the time stored in NapUtils.
        if (NapUtils.getIfNapReminder()) {
            AlarmSingleton.getInstance().setNapReminder(NapUtils.getNapReminderTime(),getContext());
        }
    }
}
