/*
 * Builds the settings About page: a back control, a version row, two rows that open web pages and
 * a footer text. All views are found and wired in init, and initData does nothing. The agreement
 * and privacy rows each push a WebViewFragment with a URL from Constant.Urls onto the fragment
 * stack.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The public view fields stay null until init has run, because that is where they are looked up
 * and given listeners.
 */
public class AboutFragment extends BaseFragment{

    public TextView backTv;
    public ComnPersonalItem checkUpdateItem,userAgreementItem,privacyPolicyItem;
    public TextView bottomTv;
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void init(View root) {
        backTv=root.findViewById(R.id.common_back_tv);
        StatusBarCompat.expendStatusBarHeight(backTv);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back is routed through the host activity's onBackPressed rather than a direct
                // pop, so the activity's back handling decides what closes. The click is then
                // reported to the analytics auto-track helper.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkUpdateItem=root.findViewById(R.id.about_check_update_cpi);

        // The right-hand text is a literal string set here; nothing is read from the package info.
        checkUpdateItem.setRightText("v3.14.2");
        userAgreementItem=root.findViewById(R.id.about_user_agreement_cpi);
        userAgreementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // start pushes the web page fragment on top of this one, so returning from it
                // comes back to the About page.
                start(WebViewFragment.newInstance(Constant.Urls.USER_AGREEMENT_URL));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        privacyPolicyItem=root.findViewById(R.id.about_privacy_policy_cpi);
        privacyPolicyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                start(WebViewFragment.newInstance(Constant.Urls.PRIVACY_POLICY_URL));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bottomTv=root.findViewById(R.id.about_bottom_tv);
        // The footer is VISIBLE only when LanguageUtils.isInlandChinese returns true. Otherwise it
        // is GONE, so it takes no layout space.
        if(LanguageUtils.isInlandChinese()){
            bottomTv.setVisibility(View.VISIBLE);
        }else {
            bottomTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
