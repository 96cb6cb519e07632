/*
 * Lets the user choose between two lock-screen behaviours, auto black screen or auto lock. The
 * choice is stored as a boolean under auto_black_screen, which defaults to true. initData reads
 * the flag to set the checked radio button, the description and the button label. It then listens
 * for changes, and on each one logs an analytics event and saves the new value.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;

public class LockScreenSettingFragment extends BaseFragment {
    public RadioGroup lockOptionGroup;
    public TextView descText;
    public RadioButton autoBlackButton;

    public static LockScreenSettingFragment newInstance() {
        return new LockScreenSettingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lock_screen_setting;
    }

    @Override
    public void init(View view) {
        lockOptionGroup = view.findViewById(R.id.lock_select_rg);
        descText = view.findViewById(R.id.lock_select_desc_tv);
        autoBlackButton = view.findViewById(R.id.auto_black_rb);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        boolean autoBlack = SPUtils.getInstance().getBoolean("auto_black_screen", true);
        // The initial check is made before the listener is attached. Restoring the saved state
        // therefore neither logs an event nor rewrites the preference.
        lockOptionGroup.check(autoBlack ? R.id.auto_black_rb : R.id.auto_lock_rb);
        setAutoBlackText(autoBlack);
        descText.setText(autoBlack ? R.string.lock_setting_desc1 : R.string.lock_setting_desc2);
        lockOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The analytics value is 1 when auto black is chosen and 0 for the other option.
                if(id==R.id.auto_black_rb){
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_LOCK.getId(), new BundleWrapper().putWhichProperty("1"));//Data collection
                }else{
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_LOCK.getId(), new BundleWrapper().putWhichProperty("0"));//Data collection
                }
                SPUtils.getInstance().put("auto_black_screen",id==R.id.auto_black_rb);
                // The description and label are refreshed from the same id test as the saved flag,
                // so all three stay in step.
                descText.setText(id==R.id.auto_black_rb ? R.string.lock_setting_desc1 : R.string.lock_setting_desc2);
                setAutoBlackText(id==R.id.auto_black_rb);
            }
        });
    }

    public final void setAutoBlackText(boolean autoBlack){
        // The recommend suffix is added only when auto black is not the selected option. For
        // example, with auto lock checked the label reads the auto black text followed by the
        // recommend text in brackets.
        autoBlackButton.setText(getString(R.string.auto_black)+(autoBlack ? "" : "("+ getString(R.string.recommend) +")"));
    }
}
