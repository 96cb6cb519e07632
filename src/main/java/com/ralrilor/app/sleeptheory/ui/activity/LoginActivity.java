/*
 * Screen hosting LoginFragment on the splash layout, with the floating music button enabled. It
 * slides in vertically when opened and slides out when finished.
 */
package com.ralrilor.app.sleeptheory.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.BaseActivity;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;

public class LoginActivity extends BaseActivity {

    @Override
    public void initView() {
        // Loaded in initView rather than initData, and only when no LoginFragment survived
        // recreation.
        if (findFragment(LoginFragment.class) == null) {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance(true));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transitionIn();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void setStatusBar() {
        // Colours the bar with the page background and pushes the content below it. Because the
        // button is enabled, getContentView returns the activity_base root, so the whole screen
        // shifts.
        int color = getResources().getColor(R.color.comn_bg_color);
        BarUtils.setStatusBarColor(this, color);
        View customContent = getContentView();
        BarUtils.addMarginTopEqualStatusBarHeight(customContent);
    }

    @Override
    public boolean showMusicFloatingButton() {
        return true;
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public void transitionIn() {
        overridePendingTransition(R.anim.v_fragment_enter, R.anim.no_animation);
    }

    public void transitionOut() {
        overridePendingTransition(R.anim.no_animation, R.anim.v_fragment_exit);
    }

    @Override
    public void finish() {
        // The transition is overridden after finish so the vertical exit replaces the default
        // animation.
        super.finish();
        transitionOut();
    }
}
