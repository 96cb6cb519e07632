/*
 * Shows an explanation screen for light-sleep wake-up whose only action is an acknowledge button.
 * Tapping it hands result code 200 with an empty bundle to the starting fragment and goes back.
 * The screen uses its own enter and exit animations.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class LightSleepAwakeExplainFragment extends BaseFragment implements View.OnClickListener {

    public TextView iKnowView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_light_sleep_awake_explain;
    }

    @Override
    public void init(View view) {
        iKnowView = view.findViewById(R.id.light_sleep_awake_i_know_tv);
        iKnowView.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.light_sleep_awake_i_know_tv:
                // The result is set before going back so the caller receives code 200 as this
                // fragment closes.
                setFragmentResult(200, new Bundle());
                _mActivity.onBackPressed();
                break;
            default:
                break;
        }
        // The click is reported to the analytics helper for every view id, including ids the
        // switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(R.anim.v_fragment_enter);
        fragmentAnimator.setExit(R.anim.v_fragment_exit);
        return fragmentAnimator;
    }
}
