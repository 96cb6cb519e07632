/*
 * Shows a settings page with one switch for play-phone detection. init wires the title bar's back
 * action and finds the switch item, then initData loads the stored value and writes every later
 * toggle back through SettingUtils.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * @description: 睡眠检测页面
 */
public class SleepDetectionFragment extends BaseFragment {

    public ComnPersonalItem playPhoneDetectionItem;

    public static SupportActivity getHostActivity(SleepDetectionFragment fragment) {
        return fragment._mActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sleep_detection;
    }

    @Override
    public void init(View view) {
        titleBar.setLeftClickListener(v -> getHostActivity(this).pop());
        playPhoneDetectionItem = view.findViewById(R.id.sleep_detection_play_phone_cpi);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The stored value is applied before the listener is attached, so this initial setChecked
        // is not written back as a change.
        playPhoneDetectionItem.getSwitch().setChecked(SettingUtils.getIfPlayPhoneDetection());
        playPhoneDetectionItem.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingUtils.setPlayPhoneDetection(isChecked)
        );
    }
}
