/*
 * Supplies a fixed list of fragments to a ViewPager by position and keeps each page's fragment
 * alive once it has been created.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 容纳助眠的音频的fragment 的ViewPager Adapter
 */

public class HelpMusicPagerAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments;

    public HelpMusicPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    /**
     * The body is left empty so pages scrolled out of range are not torn down; their fragments and
     * views stay attached.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 不销毁页面，保留fragment
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem is never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }
}
