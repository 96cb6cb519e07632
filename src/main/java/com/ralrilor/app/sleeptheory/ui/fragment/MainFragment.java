/*
 * Hosts the four bottom-tab pages in one container and switches between them by show and hide
 * rather than replacement. It also pushes other pages on top of itself. onCreateView binds the
 * menu views first. onActivityCreated then either creates and loads the four child fragments, or
 * collects the restored ones and reselects the tab saved by onSaveInstanceState. onClick keeps
 * selectedIndex, the fragments list and the menu selection states in step. EventBus delivers the
 * dot and tab-jump events between registration in onActivityCreated and unregistration in
 * onDestroy.
 */
package com.ralrilor.app.sleeptheory.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ShowImproveDotEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SkipToPlan21Event;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityMgr;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.HelpMusicChildFragment;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.HelpMusicFragment;
import com.ralrilor.app.sleeptheory.ui.improve.ImproveFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumTabFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.TopicListFragment;
import com.ralrilor.app.sleeptheory.ui.report.DataFragment;
import com.ralrilor.app.sleeptheory.ui.setting.SettingFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.AlarmRingSelectFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.FirstPageFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.SleepPrepareFragment;
import com.ralrilor.app.sleeptheory.ui.widget.MainMenu;
import com.ralrilor.app.sleeptheory.utils.BackupUtil;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.DotUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends SupportFragment implements View.OnClickListener {
    /**
     * Tab positions in fragments. onClick also uses the same number as the child index in
     * bottomLayout when it deselects the old menu.
     */
    public static int SLEEP_POS = 0;
    public static int IMPROVE_POS = 1;
    public static int RECORD_POS = 2;
    public static int SETTING_POS = 3;
    /**
     * Index of the tab now shown, 0 to 3, used both as a fragments index and as a bottomLayout
     * child index.
     */
    public int selectedIndex = 0;
    /**
     * The add(index, element) calls fill this list in order 0, 1, 2, 3, which works only because
     * each index equals the list's current size at that moment.
     */
    public List<BaseFragment> fragments = new ArrayList<BaseFragment>(4);
    /**
     * Time in milliseconds of the last root-level back press, for the exit that needs two presses
     * within 2000 ms.
     */
    public long lastBackPressTime = 0;
    public LinearLayout bottomLayout;
    public MainMenu sleepMenu, improveMenu, reportMenu, settingMenu;
    /**
     * These typed references are set only when onActivityCreated creates the tabs. After
     * recreation they stay null, so reselecting a tab then goes through showHideFragment instead
     * of refreshPage.
     */
    public SettingFragment settingFragment;
    public ImproveFragment improveFragment;
    public FirstPageFragment firstPageFragment;
    public boolean isSkipReportPage = false;

    /**
     * Puts the flag in the arguments bundle so it survives recreation; onActivityCreated reads it
     * back.
     */
    public static MainFragment newInstance(boolean isSkipReportPage){
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_skip_report_page", isSkipReportPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uploads at most once, keyed on the "is_upload" preference. The flag is written before the
     * date list is checked, so a run that finds no dates still uses up the one-time upload. Only
     * the first entry of the list is passed to uploadFileByDate.
     */
    public final void uploadLast7DaySleepData() {
        final boolean is_upload = SPUtils.getInstance().getBoolean("is_upload", false);
        if (!is_upload) {
            SPUtils.getInstance().put("is_upload", true);
            List<String> strings = SleepQualityMgr.getLast7Day();
            if (strings != null && strings.size() > 0) {
                String date = strings.get(0);
                BackupUtil.INSTANCE.uploadFileByDate(date);
            }
        }
    }


    /**
     * Called from onCreateView, so the menus exist before onActivityCreated marks one as selected.
     */
    public void initView(View view) {
        bottomLayout = view.findViewById(R.id.ll_bottom);
        sleepMenu = view.findViewById(R.id.sleep_mm);
        reportMenu = view.findViewById(R.id.report_mm);
        settingMenu = view.findViewById(R.id.setting_mm);
        improveMenu = view.findViewById(R.id.improve_mm);
        sleepMenu.setOnClickListener(this);
        reportMenu.setOnClickListener(this);
        settingMenu.setOnClickListener(this);
        improveMenu.setOnClickListener(this);
        uploadLast7DaySleepData();
    }

    public boolean isNeedSkepReportPage(){
        return this.isSkipReportPage;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are absent when the fragment is built with the constructor instead of
        // newInstance, and the flag then stays false.
        if(getArguments() != null) {
            isSkipReportPage = getArguments().getBoolean("is_skip_report_page", false);
        }
        EventBus.getDefault().register(this);
        // If a FirstPageFragment is already a child, the fragment manager has restored the tabs
        // after recreation. Creating them again would load a second set into the container.
        BaseFragment bottomFragment = findChildFragment(FirstPageFragment.class);
        if (bottomFragment == null) {
            fragments.add(SLEEP_POS, (firstPageFragment = new FirstPageFragment()));
            fragments.add(IMPROVE_POS, (improveFragment = ImproveFragment.newInstance()));
            fragments.add(RECORD_POS, DataFragment.newInstance());
            fragments.add(SETTING_POS, (settingFragment = SettingFragment.newInstance()));
            // Loads all four fragments into fl_container, with the SLEEP_POS one shown and the
            // others hidden.
            loadMultipleRootFragment(R.id.fl_container, SLEEP_POS,
                    fragments.get(SLEEP_POS),
                    fragments.get(IMPROVE_POS),
                    fragments.get(RECORD_POS),
                    fragments.get(SETTING_POS));
            selectedIndex = 0;
            sleepMenu.setSelected(true);
        } else {
            fragments.add(SLEEP_POS, bottomFragment);
            fragments.add(IMPROVE_POS, findChildFragment(ImproveFragment.class));
            fragments.add(RECORD_POS, findChildFragment(DataFragment.class));
            fragments.add(SETTING_POS, findChildFragment(SettingFragment.class));
            // Without a saved bundle, no menu is marked selected and selectedIndex keeps its field
            // value 0. Any saved value other than 0, 1 or 2 selects the setting menu.
            if (savedInstanceState != null) {
                selectedIndex = savedInstanceState.getInt("before_select_index", 0);
                if (selectedIndex == 0) {
                    sleepMenu.setSelected(true);
                } else if (selectedIndex == 1) {
                    improveMenu.setSelected(true);
                } else if (selectedIndex == 2) {
                    reportMenu.setSelected(true);
                } else {
                    settingMenu.setSelected(true);
                }
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // With more than one back-stack entry, the top page is popped. Otherwise the press counts
        // toward exiting. Example: a press at 10000 ms stores the time and shows the tip; a press
        // at 11500 ms is 1500 ms later, which is under 2000, so playback stops and the activity
        // finishes. A press at 12500 ms would instead store the new time. Both paths return true,
        // so the event is consumed.
        if (_mActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                NoxMusicPlayer.getInstance().hybridPlayStopAll();
                _mActivity.finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showShort(getString(R.string.main_exit_tip));
            }
        }
        return true;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // No tab switch happens until all four tabs are in the list. Every path still reports the
        // click to SensorsDataAutoTrackHelper before it returns.
        if (fragments != null && fragments.size() == 4) {
            switch (view.getId()) {
                case R.id.sleep_mm:
                    // Reselecting the current tab refreshes its page instead of switching.
                    if (selectedIndex == 0) {
                        if (firstPageFragment != null) {
                            firstPageFragment.refreshPage();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }
                    // showHideFragment shows the target and hides the current tab. Example: from
                    // tab 2, tapping sleep hides fragments.get(2), deselects child 2, selects
                    // sleepMenu and sets selectedIndex to 0.
                    showHideFragment(fragments.get(SLEEP_POS), fragments.get(selectedIndex));
                    bottomLayout.getChildAt(selectedIndex).setSelected(false);
                    sleepMenu.setSelected(true);
                    selectedIndex = 0;
                    break;
                case R.id.report_mm:
                    // The report tab has no refresh, so reselecting it only records the click.
                    if (selectedIndex == 2) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    showHideFragment(fragments.get(RECORD_POS), fragments.get(selectedIndex));
                    bottomLayout.getChildAt(selectedIndex).setSelected(false);
                    reportMenu.setSelected(true);
                    selectedIndex = 2;
                    break;
                case R.id.setting_mm:
                    if (selectedIndex == 3) {
                        if (settingFragment != null) {
                            settingFragment.refreshPage();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }
                    showHideFragment(fragments.get(SETTING_POS), fragments.get(selectedIndex));
                    bottomLayout.getChildAt(selectedIndex).setSelected(false);
                    settingMenu.setSelected(true);
                    selectedIndex = 3;
                    break;
                case R.id.improve_mm:
                    if (selectedIndex == 1) {
                        if (improveFragment != null) {
                            improveFragment.refreshPage();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }
                    showHideFragment(fragments.get(IMPROVE_POS), fragments.get(selectedIndex));
                    bottomLayout.getChildAt(selectedIndex).setSelected(false);
                    improveMenu.setSelected(true);
                    selectedIndex = 1;
                    // If the recommend dot was showing, the improve page is refreshed on arrival.
                    // The dot is then cleared in DotUtil and on the menu in either case.
                    boolean recommendDot = DotUtil.INSTANCE.showRecommendDot();
                    if (recommendDot){
                        if (improveFragment != null){
                            improveFragment.refreshPage();
                        }
                    }
                    DotUtil.INSTANCE.recommendClear();
                    improveMenu.showDot(false);
                    break;


            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Checking the top fragment keeps repeated calls from stacking a second ring-select page.
     */
    public void skipToRingPage() {
        if (getTopFragment() instanceof AlarmRingSelectFragment) {
            return;
        }
        start(AlarmRingSelectFragment.newInstance());
    }

    public void skipToSleepPreparePage() {

        if (getTopFragment() instanceof SleepPrepareFragment) {
            return;
        }
        SleepPrepareFragment sleepPrepareFragment = SleepPrepareFragment.newInstance(1);
        start(sleepPrepareFragment);
    }

    /**
     * performClick goes through onClick, so the tab switch, the dot clearing and the click
     * tracking all happen as they would for a user tap.
     */
    public void skipToImprovePage() {
        if (improveMenu != null) {
            improveMenu.performClick();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only result code 200 leads to a settings update. Request codes 111 to 114 each refresh
        // one settings item, and 205 also switches to the settings tab. The casts hold because
        // both branches of onActivityCreated put a SettingFragment at SETTING_POS.
        if (200 == resultCode) {
            switch (requestCode) {

                case 111:
                    ((SettingFragment) fragments.get(SETTING_POS)).refreshRinging();
                    break;
                case 112:
                    ((SettingFragment) fragments.get(SETTING_POS)).refreshShake();
                    break;
                case 113:
                    ((SettingFragment) fragments.get(SETTING_POS)).refreshPutoffHint();
                    break;
                case 114:
                    ((SettingFragment) fragments.get(SETTING_POS)).refreshLightSleepTime();
                    break;
                case 205:
                    ((SettingFragment) fragments.get(SETTING_POS)).skipToSettingLightSleep();
                    settingMenu.performClick();
                    break;
                default:
                    break;
            }
        } else if (requestCode == 500 &&
                resultCode == 501) {
            // A request of 500 that returns 501 hands off to DiscountUtils with this fragment.
            DiscountUtils.outFromMemberCenter(this);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onActivityCreated reads this back to reselect the same menu after recreation.
        outState.putInt("before_select_index", selectedIndex);
    }
    /**
     * Runs on the main thread because it changes a view. It does nothing before the menu exists or
     * when the event is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowImproveDotEvent(ShowImproveDotEvent event){
        if (improveMenu!=null&&event!= null){
            improveMenu.showDot(event.getShow());
        }
    }

    public void startBrotherFragment(SupportFragment fragment) {
        // SINGLETASK reuses an instance already on the stack instead of adding a duplicate.
        start(fragment, SupportFragment.SINGLETASK);
    }

    public void startBrotherFragmentForResult(SupportFragment fragment, int requestCode) {
        startForResult(fragment, requestCode);
    }

    public void startBrotherFragmentAndPop(SupportFragment fragment) {
        // Starts the fragment and pops the current top, so the new page takes its place on the
        // stack.
        startWithPop(fragment);
    }

    /**
     * Picks the page from musicId: 164 or 165 opens AlbumTabFragment, 0 opens TopicListFragment,
     * and any other id opens HelpMusicFragment. The first two skip the push when the same page
     * type is on top; the last skips it when a HelpMusicChildFragment is on top. Example: id 42
     * with from 3 starts HelpMusicFragment.newInstance(42, 3, "").
     */
    public void skipHelpMusic(long musicId, int from) {
        if (musicId == 164 || musicId == 165) {
            if (!(getTopFragment() instanceof AlbumTabFragment)) {
                start(AlbumTabFragment.newInstance(musicId, ""));
            }
        } else if (musicId == 0) {
            if (!(getTopFragment() instanceof TopicListFragment)) {
                start(TopicListFragment.newInstance());
            }
        } else {
            if (!(getTopFragment() instanceof HelpMusicChildFragment)) {
                start(HelpMusicFragment.newInstance(musicId, from, ""));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkipToPlan21Event(SkipToPlan21Event event) {
        // Switches to the sleep tab. The null check is on reportMenu, which initView sets together
        // with sleepMenu.
        if (reportMenu != null) {
            sleepMenu.performClick();
        }
    }

    public void skipToReportMenu() {
        if (reportMenu != null) {
            reportMenu.performClick();
        }
    }



    public void openH5Page(String url) {
        // Logs the URL, then pushes a web view page for it.
        LogUtils.i("UMLog===>", url);
        start(WebViewFragment.newInstance(url));
    }

    public void refreshAlarmTime() {
    }
}
