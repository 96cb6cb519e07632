/*
 * Shows the help and feedback screen, with contact rows and four question rows. init looks up all
 * the rows, and initData hides the rows held in qqItem and wechatOfficialItem, then wires the
 * social-page row and the email row. The fragment handles taps on the question rows itself.
 * Tapping a question pushes a web view fragment that shows that question's URL constant. The
 * contact rows open a browser or a mail composer through a helper.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.utils.HelpAndFackUtils;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;

public class HelpFeedbackFragment extends BaseFragment implements View.OnClickListener {
    public ComnPersonalItem facebookItem;
    public ComnPersonalItem qqItem;
    public ComnPersonalItem emailItem;
    public ComnPersonalItem wechatOfficialItem;
    public ComnPersonalItem question1Item;
    public ComnPersonalItem question2Item;
    public ComnPersonalItem question3Item;
    public ComnPersonalItem question4Item;
    public static HelpFeedbackFragment newInstance() {
        return new HelpFeedbackFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_feedback;
    }

    @Override
    public void init(View view) {
        // The left title-bar button goes through the activity's back press, the same path the
        // system back key takes.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        facebookItem = view.findViewById(R.id.help_feedback_facebook_cpi);
        qqItem = view.findViewById(R.id.setting_feedback_qq_cpi);
        emailItem = view.findViewById(R.id.setting_feedback_email_cpi);
        wechatOfficialItem = view.findViewById(R.id.wechat_official_account_cpi);
        question1Item = view.findViewById(R.id.help_ques1);
        // Only the four question rows use this fragment as their click listener. The contact rows
        // get listeners on their right-hand part in initData instead.
        question1Item.setOnClickListener(this);
        question2Item = view.findViewById(R.id.help_ques2);
        question2Item.setOnClickListener(this);
        question3Item = view.findViewById(R.id.help_ques3);
        question3Item.setOnClickListener(this);
        question4Item = view.findViewById(R.id.help_ques4);
        question4Item.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These two contact rows are always hidden and the social-page row is always made visible,
        // whatever the layout sets for them.
        qqItem.setVisibility(View.GONE);
        wechatOfficialItem.setVisibility(View.GONE);
        facebookItem.setVisibility(View.VISIBLE);
        facebookItem.setRightText(getString(R.string.en_app_name));
        facebookItem.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page opened depends on the app language. The complex-language check is
                // tested first, then Korean, then Japanese, and any other language falls back to
                // the last, default page.
                if(LanguageUtils.isComplexLanguage()){
                    HelpAndFackUtils.openBrowser(getContext(), "https://www.facebook.com/ExamplePageZh/");
                }else if(LanguageUtils.isKOLanguage()){
                    HelpAndFackUtils.openBrowser(getContext(), "https://www.facebook.com/ExamplePageKr/");
                }else if(LanguageUtils.isJaLanguage()){
                    HelpAndFackUtils.openBrowser(getContext(), "https://www.facebook.com/ExamplePageJa");
                }else{
                    HelpAndFackUtils.openBrowser(getContext(), "https://www.facebook.com/ExamplePage-100000000000000/");
                }
            }
        });
        // The address shown here is only display text. sendMail receives just the context, not
        // this value.
        emailItem.setRightText("support@mail.example");
        emailItem.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpAndFackUtils.sendMail(getContext());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. An id other than the four question rows matches no case, so
        // nothing happens.
        switch (v.getId()){
            case R.id.help_ques1:
                start(WebViewFragment.newInstance(Constant.Urls.SLEEP_QUES_1,true));
                break;
            case R.id.help_ques2:
                start(WebViewFragment.newInstance(Constant.Urls.SLEEP_QUES_2,true));
                break;
            case R.id.help_ques3:
                start(WebViewFragment.newInstance(Constant.Urls.SLEEP_QUES_3,true));
                break;
            case R.id.help_ques4:
                start(WebViewFragment.newInstance(Constant.Urls.SLEEP_QUES_4,true));
                break;
        }
    }
}
