/*
 * Minimal host activity that loads HelpMusicFragment for category 1 into fl_container of the main
 * layout and enables the floating music button. initData does nothing, so the fragment drives all
 * loading.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.fragment;

import android.os.Bundle;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.BaseActivity;

/** The app's BaseActivity with its floating player, holding the sleep-music page as its root. */
public class MusicHost extends BaseActivity {
    @Override
    public void initView() {
        loadRootFragment(R.id.fl_container, HelpMusicFragment.newInstance(1L, 2, "test"));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean showMusicFloatingButton() {
        return true;
    }
}
