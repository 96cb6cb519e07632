/*
 * Shows the user agreement as a full-screen fragment with agree and disagree buttons. The message
 * holds two clickable phrases that open the user agreement and privacy policy pages in
 * WebViewFragment. Agreeing sets the flag in PrivacyAgreementVM, pops this fragment and lets
 * LaunchUtils move on from the fragment below it. Disagreeing finishes the activity. Back presses
 * are swallowed, so one of the two buttons must be chosen.
 */
package com.ralrilor.app.sleeptheory.ui.login.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.login.LaunchUtils;
import com.ralrilor.app.sleeptheory.ui.login.viewmodel.PrivacyAgreementVM;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class UserAgreementDialogFragment extends BaseFragment {

    public TextView contentTextView;
    public TextView agreeTextView;
    public TextView notAgreeTextView;

    public static UserAgreementDialogFragment newInstance() {
        UserAgreementDialogFragment fragment = new UserAgreementDialogFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_agreement_dialog;
    }

    @Override
    public void init(View view) {
        agreeTextView = view.findViewById(R.id.agreement_item_agree_tv);
        agreeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // ViewModelProviders.of(this) scopes the view model to this fragment; the flag is
                // set before the pop.
                PrivacyAgreementVM privacyAgreementVM = ViewModelProviders.of(UserAgreementDialogFragment.this).get(PrivacyAgreementVM.class);
                privacyAgreementVM.getAgreeVM().setValue(true);
                pop();
                // getPreFragment is the fragment below this one in the stack, and it is cast to
                // BaseFragment for LaunchUtils along with the value 2.
                LaunchUtils.skipToNextFragment((BaseFragment) getPreFragment(),2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both link phrases are put into the formatted message so that addAgreementLink can later
        // find them by their text.
        String content = getString(R.string.user_agreement_dialog_content, getString(R.string.terms_of_user_agreement),
                getString(R.string.privacy_policy_clause));
        SpannableString spannableString = new SpannableString(content);
        addAgreementLink(getString(R.string.terms_of_user_agreement), Constant.Urls.USER_AGREEMENT_URL, spannableString);
        addAgreementLink(getString(R.string.privacy_policy_clause), Constant.Urls.PRIVACY_POLICY_URL, spannableString);
        contentTextView = view.findViewById(R.id.user_agreement_dialog_content_tv);
        contentTextView.setText(spannableString);
        // A transparent highlight hides the colour flash when a link is tapped.
        contentTextView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is needed for the ClickableSpan clicks to reach their onClick.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        notAgreeTextView = view.findViewById(R.id.agreement_item_notagree_tv);
        notAgreeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                _mActivity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Marks the first occurrence of linkText in spannableString as a link that opens linkUrl. For
     * example, in "Read A and B" with linkText "A", start is 5 and the span covers 5 to 6. If
     * linkText does not occur, indexOf returns -1 and setSpan throws IndexOutOfBoundsException.
     */
    public final void addAgreementLink(final String linkText, final String linkUrl, SpannableString spannableString) {
        SpannableString clickSpan = new SpannableString(linkText);
        int start = spannableString.toString().indexOf(linkText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                start(WebViewFragment.newInstance(linkUrl,true), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // getResources needs an attached fragment, so styling is skipped when the fragment
                // is detached. The link then keeps the default span style.
                if (isAdded() && getContext() != null) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.primary_gray_color));
                    ds.clearShadowLayer();
                }
            }
        };
        spannableString.setSpan(clickableSpan, start, start + clickSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Slides in from the bottom and slides out downward.
        return new FragmentAnimator(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the dialog cannot be left this way.
        return true;
    }
}
