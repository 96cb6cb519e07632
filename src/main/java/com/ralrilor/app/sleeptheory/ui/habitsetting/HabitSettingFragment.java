/*
 * Hosts the three-step habit setup in a ViewPager: bedtime and wake-up first, then the optional
 * nap, then a summary. Child pages call toNextPage directly, while a skip on the nap page arrives
 * as a HabitSettingSkip event on the main thread. For that reason the fragment registers with
 * EventBus in init and unregisters in onDestroy. A page listener rewrites the title bar for each
 * step. The left title-bar button steps back a page, or closes the screen from the first page when
 * this is not first-run setup.
 */
package com.ralrilor.app.sleeptheory.ui.habitsetting;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HabitChangeEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HabitSettingSkip;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 睡眠习惯设置主界面，包含3个子fragment，用viewpage切换。
 */

public class HabitSettingFragment extends BaseFragment {
    public ViewPager viewPager;
    public boolean isFirstSettingHabit;
    /**
     * Pages backing HabitPagerAdapter, added in initData in order, so indexes 0, 1 and 2 match the
     * cases in onPageSelected.
     */
    public List<BaseFragment> fragments = new ArrayList<>();


    /**
     * Stores the first-run flag in the arguments; init reads it back and defaults to true.
     */
    public static HabitSettingFragment newInstance(boolean isFirst) {
        HabitSettingFragment habitSettingFragment = new HabitSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_first_setting_habit", isFirst);

        habitSettingFragment.setArguments(bundle);
        return habitSettingFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_habit_setting;
    }

    @Override
    public void init(View view) {
        // Guarded because EventBus throws if the same subscriber registers twice, which would
        // happen if init ran again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isFirstSettingHabit = getArguments().getBoolean("is_first_setting_habit", true);
        viewPager = view.findViewById(R.id.viewpager);
        // The step-1 title is set here because onPageSelected does not fire for the page shown
        // when the adapter is attached.
        titleBar.setCenterTitle(Html.fromHtml(MyApplication.getContext().getString(R.string.sleep_habit, String.valueOf(1))));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments.add(new Habit1Fragment());
        fragments.add(new Habit2Fragment());
        fragments.add(Habit3Fragment.newInstance(isFirstSettingHabit));
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages below RESUMED, so
        // Habit3Fragment.onResume runs only once the summary is actually on screen.
        viewPager.setAdapter(new HabitPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // On first run the icon hidden by pages 1 and 2 stays hidden after
                        // returning here, and the left button does nothing on this page.
                        if (!HabitSettingFragment.this.isFirstSettingHabit) {
                            titleBar.setTitleLeftIcon(R.drawable.comn_left_back_icon);
                        }
                        titleBar.setTitle("");
                        titleBar.setCenterTitle(Html.fromHtml(MyApplication.getContext().getString(R.string.sleep_habit, String.valueOf(position + 1))));
                        break;
                    case 1:
                        //屏蔽左侧返回按钮
                        titleBar.setTitleLeftIcon(-1);
                        titleBar.setTitle(getString(R.string.pre_setp));
                        titleBar.setCenterTitle(Html.fromHtml(MyApplication.getContext().getString(R.string.sleep_habit, String.valueOf(position + 1))));
                        break;
                    case 2:
                        //屏蔽左侧返回按钮
                        titleBar.setTitleLeftIcon(-1);
                        // Reaching the summary page sets the is_into_habit preference to false.
                        SPUtils.getInstance().put("is_into_habit", false);
                        titleBar.setTitle(getString(R.string.pre_setp));
                        titleBar.setCenterTitle(MyApplication.getContext().getString(R.string.habit_title_str));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (!isFirstSettingHabit) {
            titleBar.setTitleLeftIcon(R.drawable.comn_left_back_icon);
        }
        titleBar.setLeftClickListener(v -> {
            // On the first page during first-run setup neither branch runs, so the button has no
            // effect.
            if (viewPager.getCurrentItem() == 0 && !isFirstSettingHabit) {
                pop();
            } else if (viewPager.getCurrentItem() != 0) {
                toPrePage();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Reads the outer fragments list, so the page count and items always follow that list.
     */
    public class HabitPagerAdapter extends FragmentPagerAdapter {
        public HabitPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen-view event carries source "1" for first-run setup and "2" otherwise.
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.CREATEHABITPAGE.getId()).putSourceProperty(isFirstSettingHabit ? "1" : "2"));

    }

    /**
     * Handles the nap page's skip: clears the stored nap start time, notifies HabitChangeEvent
     * subscribers and moves on to the summary page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkip(HabitSettingSkip event) {
        NapUtils.cleanNapStartTime();
        EventBus.getDefault().post(new HabitChangeEvent());
        toNextPage();
    }

    public void toNextPage() {
        int current = viewPager.getCurrentItem();
        int nextPage = current + 1;
        // From the last page the target index equals the page count, so the call changes nothing.
        if (nextPage < fragments.size()) {
            viewPager.setCurrentItem(nextPage, true);
        }
    }

    public void toPrePage() {
        int current = viewPager.getCurrentItem();
        int nextPage = current - 1;
        // From the first page the target is -1, so nothing happens.
        if (nextPage >= 0) {
            viewPager.setCurrentItem(nextPage, true);
        }
    }
}
