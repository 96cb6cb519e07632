/*
 * Drives the pre-sleep screen, where the user picks night sleep, nap or long "week" sleep, sets
 * wake times, and either starts a guided quick-sleep audio countdown or hands off to
 * AlarmActivity. initData loads the stored alarm and nap times into a three-item banner, then
 * builds the quick-sleep and sleep-note sections; the indicator clicks switch modes by toggling
 * section visibility and moving the banner to item 1, 2 or 3, and later branches read that current
 * item to decide what to start. Alarm and nap starts write several SPUtils keys, arm
 * AlarmSingleton, launch AlarmActivity and finish the host activity. Pausing quick sleep before
 * opening a child screen sets quickSleepAutoRestore, and onFragmentResult uses it to resume the
 * countdown.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.TimePicker;
import cn.addapp.pickers.util.CalculateUtils;
import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lzx.starrysky.playback.PlaybackStage;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepAwakeTimeInfo;
import com.ralrilor.app.sleeptheory.sql.dao.QuickSleepInfo;
import com.ralrilor.app.sleeptheory.sql.dao.SleepNote;
import com.ralrilor.app.sleeptheory.sql.manager.QuickSleepMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepNoteMgr;
import com.ralrilor.app.sleeptheory.ui.activity.AlarmActivity;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmMusicUtil;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.AlarmRingSelectFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.RingingSelectFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.adapter.SleepPrepareBannerAdapter;
import com.ralrilor.app.sleeptheory.ui.widget.CountdownView;
import com.ralrilor.app.sleeptheory.ui.widget.GuideUtils;
import com.ralrilor.app.sleeptheory.ui.widget.NoxIndicatorView;
import com.ralrilor.app.sleeptheory.ui.widget.NoxToast;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.ui.widget.note.FlowLayout;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.NapTimeSelectDialog;
import com.ralrilor.app.sleeptheory.utils.PermissionChecker;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.ralrilor.app.sleeptheory.utils.SleepNoteUtils;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.music_player.MusicUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.WakeUpUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.jetbrains.annotations.NotNull;

public class SleepPrepareFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnBannerListener<SleepAwakeTimeInfo>, GuideUtils.GuideClickListener, NoxIndicatorView.ClickListener {

    /**
     * Set by pauseQuickSleepCheck when it unchecks a running quick-sleep session, and cleared by
     * resumeQuickSleepCheck; onFragmentResult reads it to restart the session after a child screen
     * returns.
     */
    public boolean quickSleepAutoRestore = false;

    public Banner banner;
    public SleepPrepareBannerAdapter bannerAdapter;
    /**
     * Filled by initBanner with exactly three entries: index 0 holds the night alarm time, index 1
     * the nap length, index 2 a -1/-1 placeholder. refreshAlarmTime and refreshNapTime replace
     * entries in place, so the order must not change.
     */
    public List<SleepAwakeTimeInfo> bannerItems = new ArrayList<>();
    /**
     * Mirrors the "not_tips" preference as toggled by toggleNotTips; it picks which icon and value
     * the next toggle writes.
     */
    public boolean notTipsChecked = false;
    public ConstraintLayout awakePartLayout;//唤醒部分
    public ConstraintLayout awakeRingPartLayout;//唤醒铃声
    public ConstraintLayout lightAwakePartLayout;//浅睡唤醒部分
    public ConstraintLayout quickSleepPartLayout;//快速入睡部分
    public CheckBox quickSleepAutoCheck;//快速入睡自动睡眠复选框
    public ConstraintLayout lightAwakeSheetLayout;//浅睡唤醒说明弹窗部分
    public ConstraintLayout directionPartLayout;//引导页部分
    public ConstraintLayout directionTopLayout;//引导页顶部part
    public ConstraintLayout translateBgLayout;//弹窗背景
    public ConstraintLayout lightAwakeTopLayout;//浅睡唤醒弹窗顶部部分
    public ConstraintLayout noteLayout;//睡眠笔记部分
    public FlowLayout noteFlowLayout;//睡眠笔记选择flow
    public ImageView noteSwitchIcon;//睡眠笔记扩张图标
    public ConstraintLayout noteTitleLayout;//睡眠笔记标题部分
    public TextView quickSleepGuideText;//快速入睡提示语
    public TextView quickSleepDaysText;//快速入睡坚持天数
    public TextView quickSleepOverText;//快速入睡今日结束
    public ImageView quickSleepProgressImage;//快速入睡进度条
    public CountdownView countdownView;//快速入睡倒计时
    public ClipDrawable progressDrawable;//快速入睡进度条动画
    public CheckBox quickSleepBeginCheck;//快速入睡开始按钮
    public ImageView loadingImage;//快速入睡加载Loading
    public TextView startSleepText;//开始睡眠按钮
    public View line1View;
    public View line2View;
    public TextView awakeRingText;//唤醒铃声文字
    public TextView lightAwakeTimeText;//浅睡唤醒时间文字
    public TextView awakeDesText;//唤醒描述文字
    public TextView lightAwakeQuestionText;//浅睡唤醒问号提示框
    public NoxIndicatorView nightIndicator;
    public NoxIndicatorView napIndicator;
    public NoxIndicatorView weekIndicator;
    public BottomSheetBehavior directionSheet;
    /**
     * Explanation sheet for light-sleep waking, opened by the question-mark text and hidden by its
     * top area or its button.
     */
    public BottomSheetBehavior lightAwakeSheet;
    /**
     * Night alarm hour and minute in 24-hour form, loaded from WakeUpUtils in initData and
     * replaced when the picker is confirmed.
     */
    public int alarmHour;
    public int alarmMinute;
    public TextView notHintText;//不在提示复选框
    public TextView directionKnowButton;//引导页我知道了按钮
    public ImageView bgIconImageView;

    public View napRecommendView; //午睡推荐栏
    public TextView napBottomHintText; //午睡hint
    public View nap1Layout; //午睡推荐1
    public View nap2Layout; //午睡推荐2
    public View nap3Layout; //午睡推荐3

    public TextView nap1TimeText; //午睡推荐1时间
    public TextView nap2TimeText; //午睡推荐2时间
    public TextView nap3TimeText; //午睡推荐3时间
    /**
     * Nap length as hours and minutes, not a clock time: startNapWithSavedTime turns them into
     * milliseconds from now.
     */
    public int napHour;
    public int napMinute;

    /**
     * Created anew each time showAlarmTimePicker runs; the confirm handler reads the selected hour
     * and minute from it.
     */
    public TimePicker timePicker;
    /**
     * Length of the quick-sleep track in milliseconds, fetched on a background thread; it stays 0
     * until that fetch ends, and a 0 value blocks starting the session.
     */
    public long quickSleepDuration;
    /**
     * Whether a quick-sleep plan is stored; it controls whether the quick-sleep section is shown
     * at all and whether stopMusicIfIdle clears the player.
     */
    public boolean quickSleepSet;

    /**
     * Built on first use and reused by later showNapTimeDialog calls.
     */
    public NapTimeSelectDialog napTimeDialog;

    public List<SleepNote> sleepNotes = new ArrayList<SleepNote>();
    public boolean noteExpanded = false;

    /**
     * Mode to open in: the default 1 opens night mode, and 2 makes initData switch to nap mode.
     */
    public int switchIndex = 1;


    public SleepPrepareFragment() {

    }

    /**
     * Stores the requested start mode in the arguments bundle under "switchIndex", which initData
     * reads back.
     */
    public static SleepPrepareFragment newInstance(int switchIndex) {
        SleepPrepareFragment fragment = new SleepPrepareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("switchIndex", switchIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sleep_prepare;
    }

    @Override
    public void init(View view) {
        initTitleBar();
        bgIconImageView = view.findViewById(R.id.sleep_prepare_bg_icon_iv);
        banner = view.findViewById(R.id.sleep_prepare_banner);
        // View outlines need API 21, so older devices keep square banner corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setRoundedCorners(banner, SizeUtils.dp2px(16));
        }
        bindAwakeViews(view);
        bindQuickSleepViews(view);
        startSleepText = view.findViewById(R.id.sleep_prepare_start_sleep_tv);
        startSleepText.setOnClickListener(this);
        bindDirectionViews(view);
        bindNapViews(view);
        bindNoteViews(view);
        bindIndicatorViews(view);
        // May open the member center straight away, on top of this screen.
        if (VipUtils.improveIsShowVipPage()) {
            VipUtils.skipToMemberCenter(this, "13");
        }
    }

    /**
     * 标题栏左右按钮点击
     */
    public final void initTitleBar() {
        // Left button leaves the screen; right button logs an event and opens the blue-light
        // filter screen.
        titleBar.setLeftClickListener(v -> pop());
        titleBar.setRightClickListener(v -> {
            DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_BLUERAY);
            start(BlueLightFilterFragment.newInstance());
        });
    }

    /**
     * 绑定布局指示器view
     */
    public final void bindIndicatorViews(View view) {
        nightIndicator = view.findViewById(R.id.sleep_prepare_night_niv);
        nightIndicator.setClickListener(this::onIndicatorClick);
        napIndicator = view.findViewById(R.id.sleep_prepare_nap_niv);
        napIndicator.setClickListener(this::onIndicatorClick);
        weekIndicator = view.findViewById(R.id.sleep_prepare_week_niv);
        weekIndicator.setClickListener(this::onIndicatorClick);
        // Night is the default selected mode, matching the banner item that switchToNightMode
        // would set.
        nightIndicator.setSelected(true);
        line1View = view.findViewById(R.id.line_view1);
        line2View = view.findViewById(R.id.line_view2);

    }

    /**
     * 绑定引导页view
     */
    public final void bindDirectionViews(View view) {
        translateBgLayout = view.findViewById(R.id.translate_bg_cl);
        notHintText = view.findViewById(R.id.sleep_direction_not_hint_cb);
        notHintText.setOnClickListener(this);
        directionTopLayout = view.findViewById(R.id.sleep_direction_top_part_cl);
        directionTopLayout.setOnClickListener(this);
        directionPartLayout = view.findViewById(R.id.sleep_direction_part_cl);
        directionSheet = BottomSheetBehavior.from(directionPartLayout);
        // Starts hidden with a transparent scrim; onSlide then fades the shared translateBgLayout
        // in step with the sheet's slide offset.
        directionSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        translateBgLayout.setAlpha(0f);
        directionSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                translateBgLayout.setAlpha(slideOffset);
            }
        });
        directionKnowButton = view.findViewById(R.id.sleep_direction_i_know_btn);
        directionKnowButton.setOnClickListener(this);
    }

    /**
     * 绑定唤醒view
     */
    public final void bindAwakeViews(View view) {
        awakePartLayout = view.findViewById(R.id.sleep_prepare_awake_part_all_cl);
        lightAwakePartLayout = view.findViewById(R.id.sleep_prepare_light_awake_part_cl);
        awakeRingText = view.findViewById(R.id.sleep_prepare_awake_ring_tv);
        awakeRingText.setOnClickListener(this);
        lightAwakeTimeText = view.findViewById(R.id.sleep_prepare_light_awake_time_tv);
        lightAwakeTimeText.setOnClickListener(this);
        awakeDesText = view.findViewById(R.id.sleep_prepare_awake_des_tv);
        lightAwakeQuestionText = view.findViewById(R.id.sleep_prepare_light_awake_qes_tv);
        lightAwakeQuestionText.setOnClickListener(this);
        awakeRingPartLayout = view.findViewById(R.id.sleep_prepare_awake_ring_part_cl);
        lightAwakeSheetLayout = view.findViewById(R.id.sleep_light_awake_part_cl);
        lightAwakeSheet = BottomSheetBehavior.from(lightAwakeSheetLayout);
        // Shares translateBgLayout with the guide sheet, so whichever sheet slides drives the same
        // scrim alpha.
        lightAwakeSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        lightAwakeSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                translateBgLayout.setAlpha(slideOffset);
            }
        });
        lightAwakeTopLayout = view.findViewById(R.id.sleep_light_awake_top_part_cl);
        lightAwakeTopLayout.setOnClickListener(this);
        view.findViewById(R.id.sleep_light_awake_i_know_btn).setOnClickListener(this);
    }

    /**
     * 绑定睡眠笔记view
     */
    public final void bindNoteViews(View view) {
        noteLayout = view.findViewById(R.id.sleep_note_part_cl);
        noteFlowLayout = view.findViewById(R.id.sleep_prepare_note_content_rv);
        noteTitleLayout = view.findViewById(R.id.sleep_prepare_note_title_part);
        noteTitleLayout.setOnClickListener(this::onClick);
        noteSwitchIcon = view.findViewById(R.id.sleep_note_switch_iv);
    }

    /**
     * 绑定午睡view
     */

    public final void bindNapViews(View view) {
        napBottomHintText = view.findViewById(R.id.sleep_prepare_nap_bottom_hint_tv);
        napRecommendView = view.findViewById(R.id.sleep_prepare_nap_recommend);
        nap1Layout = view.findViewById(R.id.ll_nap_1);
        nap2Layout = view.findViewById(R.id.ll_nap_2);
        nap3Layout = view.findViewById(R.id.ll_nap_3);
        nap1TimeText = view.findViewById(R.id.nap_1_time_tv);
        nap2TimeText = view.findViewById(R.id.nap_2_time_tv);
        nap3TimeText = view.findViewById(R.id.nap_3_time_tv);
        // Nap suggestions stay hidden until switchToNapMode shows them.
        napRecommendView.setVisibility(View.GONE);
        nap1Layout.setOnClickListener(this);
        nap2Layout.setOnClickListener(this);
        nap3Layout.setOnClickListener(this);
        // Labels are 10, 30 and 90, matching the durations that onClick passes to startNapTimer
        // for the three nap rows.
        nap1TimeText.setText(getString(R.string.help_music_time, String.valueOf(10)));
        nap2TimeText.setText(getString(R.string.help_music_time, String.valueOf(30)));
        nap3TimeText.setText(getString(R.string.help_music_time, String.valueOf(90)));
    }

    /**
     * 绑定快速入睡view
     */
    public final void bindQuickSleepViews(View view) {
        quickSleepPartLayout = view.findViewById(R.id.sleep_prepare_quick_sleep_part_cl);
        quickSleepAutoCheck = view.findViewById(R.id.sleep_prepare_quick_sleep_auto_cb);
        quickSleepAutoCheck.setOnCheckedChangeListener(this);
        quickSleepGuideText = view.findViewById(R.id.sleep_prepare_quick_sleep_guide_tv);
        quickSleepDaysText = view.findViewById(R.id.sleep_prepare_quick_sleep_days_tv);
        quickSleepOverText = view.findViewById(R.id.sleep_prepare_quick_sleep_is_over_tv);
        quickSleepProgressImage = view.findViewById(R.id.sleep_prepare_quick_sleep_progress);
        countdownView = view.findViewById(R.id.sleep_prepare_quick_sleep_countdown_time_cv);
        // The progress image's background must be a ClipDrawable, whose level runs from 0 (nothing
        // shown) to 10000 (full); startCountdownTimer scales playback into that range.
        progressDrawable = (ClipDrawable) quickSleepProgressImage.getBackground();
        progressDrawable.setLevel(0);
        quickSleepBeginCheck = view.findViewById(R.id.sleep_prepare_quick_sleep_begin_icon_iv);
        quickSleepBeginCheck.setOnCheckedChangeListener(this);
        loadingImage = view.findViewById(R.id.sleep_prepare_quick_sleep_loading_iv);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key keeps the default 1 (night mode).
            switchIndex = getArguments().getInt("switchIndex", 1);
        }
        int[] weakUpHourAndMin = WakeUpUtils.getWeakUpHourAndMin();
        alarmHour = weakUpHourAndMin[0];
        alarmMinute = weakUpHourAndMin[1];
        refreshAlarmTime();
        refreshNapTime();
        initBanner();
        refreshRingtoneName();
        refreshLightAwakeTime();
        quickSleepSet = SPUtils.getInstance().getBoolean("is_set_quick_sleep_plan", false);
        updateQuickSleepUi();
        sleepNotes.addAll(SleepNoteMgr.queryAllSleepNote());
        // On first use the note table is empty, so the bundled default notes are shown and also
        // saved, and later runs read them from the database.
        if (sleepNotes.size() == 0) { //如果数据库中没有
            sleepNotes.addAll(SleepNoteUtils.getLocalSleepNote());
            SleepNoteMgr.insertSleepNoteList(sleepNotes);
        }
        noteFlowLayout.initSleepNoteData(sleepNotes);
        // Night layout is already in place from the bind methods, so only the nap start needs an
        // explicit switch.
        if (switchIndex == 2) {
            switchToNapMode();
        }
    }

    public final void refreshRingtoneName() {
        String ringName = AlarmMusicUtil.getAlarmRingingName(getContext());
        // Shows an empty label when no ring name is stored.
        awakeRingText.setText(TextUtils.isEmpty(ringName) ? "" : ringName);
    }

    public final void refreshLightAwakeTime() {
        String lightAwakeTimeTitle = SettingUtils.getLightSleepTimeTitle();
        lightAwakeTimeText.setText(lightAwakeTimeTitle);
        // When the light-sleep title equals the localized "shut" string, the shut hint is shown;
        // otherwise the description with the light-sleep time computed from the alarm is shown.
        awakeDesText.setText(_mActivity.getString(MyApplication.getContext().getString(R.string.shut).equals(lightAwakeTimeTitle) ? R.string.light_awake_shut_hint : R.string.light_awake_des, AlarmUtils.getLightSleepTime(alarmHour, alarmMinute)));
    }

    public final void initBanner() {
        // Item type 0 is the night alarm, 1 the nap and 2 the placeholder; OnBannerClick maps
        // clicks on positions 0 and 1 to the alarm picker and the nap dialog.
        bannerItems.add(new SleepAwakeTimeInfo(alarmHour, alarmMinute, 0));
        bannerItems.add(new SleepAwakeTimeInfo(napHour, napMinute, 1));
        //预留
        bannerItems.add(new SleepAwakeTimeInfo(-1, -1, 2));
        bannerAdapter = new SleepPrepareBannerAdapter(bannerItems);
        banner.setAdapter(bannerAdapter);
        // The banner is locked: no auto loop and no swiping, so only the switchTo methods change
        // the page, and the current item reliably encodes the mode.
        banner.isAutoLoop(false);
        banner.setOnBannerListener(this);
        banner.stop();
        banner.setUserInputEnabled(false);
    }

    /**
     * 快速入睡部分的显示与数据
     */
    public final void updateQuickSleepUi() {
        if (quickSleepSet) {
            quickSleepPartLayout.setVisibility(View.VISIBLE);
            // A missing start time is passed on as -1 to gainTheDay for the day count.
            long startTime = SPUtils.getInstance().getLong("quick_sleep_start_time", -1L);
            // Html.fromHtml with a mode flag exists only from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                quickSleepDaysText.setText(Html.fromHtml(MyApplication.getContext().getString(R.string.day_num, TimeConvertUtils.gainTheDay(startTime)), Html.FROM_HTML_MODE_COMPACT));
            } else {
                quickSleepDaysText.setText(Html.fromHtml(MyApplication.getContext().getString(R.string.day_num, TimeConvertUtils.gainTheDay(startTime))));
            }
            String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
            // The "done today" label shows when QuickSleepMgr has an achieved record for today's
            // yyyyMMdd key, which startCountdownTimer writes when a session ends.
            quickSleepOverText.setVisibility(QuickSleepMgr.todayIsAchieve(today) ? View.VISIBLE : View.GONE);
            // The track length comes from the network, so it is fetched off the main thread. The
            // countdown text is posted back only if the fragment is still attached to an activity;
            // until then quickSleepDuration stays 0.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    quickSleepDuration = MusicUtils.getNetMusicDuration(Constant.Urls.QUICK_SLEEP_MUSIC_URL);
                    if (_mActivity != null) {
                        _mActivity.runOnUiThread(() -> countdownView.setText(TimeUtils.millis2String(quickSleepDuration, "mm:ss")));
                    }
                }
            }.start();
            // The guide text takes 3 when the quick-sleep language is Chinese, otherwise 2.
            quickSleepGuideText.setText(getString(R.string.quick_sleep_guide, LanguageUtils.quickSleepIsZH() ? 3 : 2));
            // Auto-sleep defaults to checked. Calling setChecked here fires onCheckedChanged,
            // which writes the same value back to preferences.
            quickSleepAutoCheck.setChecked(SPUtils.getInstance().getBoolean("quick_sleep_auto_sleep_state", true));
        } else {
            quickSleepPartLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnBannerClick(SleepAwakeTimeInfo data, int position) {
        switch (position) {
            case 0:
                showAlarmTimePicker();
                break;
            case 1:
                showNapTimeDialog();
                break;
            default:
        }
    }

    public final void showAlarmTimePicker() {
        ComnDialog comnDialog = new ComnDialog(getContext(), R.layout.set_alarm_time_dialog_item, Gravity.BOTTOM, true);
        TextView dialog_tv = comnDialog.getView(R.id.alarm_set_time_dialog_tv);
        TextView dialog_time_long_tv = comnDialog.getView(R.id.alarm_set_time_dialog_time_long_tv);
        ConstraintLayout constraintLayout = comnDialog.getView(R.id.set_alarm_time_cl);
        // The picker shows 00:00 to 23:59 without wrapping, with ":" between the wheels, and
        // preselects the current alarm.
        timePicker = new TimePicker(_mActivity, 3);
        timePicker.setItemHight(50);
        timePicker.setOffset(1);
        timePicker.setTextSize(30);
        timePicker.setTabTextSize(30);
        timePicker.setLabel(":", "");
        timePicker.setWeightEnable(true);
        timePicker.setWheelModeEnable(false);
        LineConfig config = new LineConfig();
        config.setVisible(false);
        timePicker.setLineConfig(config);
        timePicker.setCanLoop(false);
        timePicker.setRangeStart(0, 0);
        timePicker.setRangeEnd(23, 59);
        timePicker.setSelectedItem(alarmHour, alarmMinute);
        timePicker.setTopLineVisible(false);

        // Each wheel event passes the new value of the moved wheel and reads the other wheel's
        // current value, so both preview texts reflect the full time.
        timePicker.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String hour) {
                updateTimeTexts(dialog_tv, dialog_time_long_tv, hour, timePicker.getSelectedMinute());
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                updateTimeTexts(dialog_tv, dialog_time_long_tv, timePicker.getSelectedHour(), minute);
            }
        });
        constraintLayout.addView(timePicker.getContentView());
        comnDialog.getView(R.id.alarm_set_time_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns strings, which are parsed back to ints. refreshAlarmTime then
                // updates banner item 0 and the description; the value is not saved here, only
                // when sleep starts in scheduleAlarm.
                alarmHour = Integer.valueOf(timePicker.getSelectedHour());
                alarmMinute = Integer.valueOf(timePicker.getSelectedMinute());
                DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPGAE_SETCLOCK.getId(),
                        new BundleWrapper().putSourceProperty("1")
                                .putClockProperty(DateUtils.fillZero(alarmHour) + ":" + DateUtils.fillZero(alarmMinute)));
                refreshAlarmTime();
                comnDialog.dismiss();
            }
        });
        // Tapping the area above the dialog content dismisses it without changing the alarm.
        comnDialog.getView(R.id.comn_dialog_top_part_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comnDialog.dismiss();
            }
        });
        comnDialog.show();
    }

    public final void updateTimeTexts(TextView dialog_tv, TextView dialog_time_long_tv, String hour, String minute) {
        // Morning times show both fields zero-padded. Afternoon times convert the hour with
        // time24to12 and use the minute string as passed.
        dialog_tv.setText(TimeConvertUtils.isAM(Integer.valueOf(hour)) ? MyApplication.getContext().getString(R.string.am, DateUtils.fillZero(Integer.valueOf(hour)), DateUtils.fillZero(Integer.valueOf(minute))) : MyApplication.getContext().getString(R.string.pm, TimeConvertUtils.time24to12(Integer.valueOf(hour)), minute));
        // Gets the span from now to the chosen HH:mm in minutes. A negative span is wrapped by
        // adding 1440 minutes before dividing by 60, e.g. -450 becomes 990, about 16.5 hours.
        long time = TimeUtils.getTimeSpanByNow(hour + ":" + minute, new SimpleDateFormat("HH:mm"), TimeConstants.MIN);
        if (time < 0) {
            dialog_time_long_tv.setText(MyApplication.getContext().getString(R.string.predict_sleep_time, CalculateUtils.div((24 * 60 + time), (long) 60)));
        } else {
            dialog_time_long_tv.setText(MyApplication.getContext().getString(R.string.predict_sleep_time, CalculateUtils.div(time, (long) 60)));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores repeat taps on the same view id that ClickUtil counts as too fast.
        if (ClickUtil.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.sleep_prepare_start_sleep_tv: //开始睡眠
                onStartSleepClicked();
                break;
            case R.id.sleep_direction_not_hint_cb: // 不在提示复选框
                toggleNotTips();
                break;
            case R.id.sleep_direction_i_know_btn: // 知道了按钮- 长睡眠模式
                // The guide sheet serves two modes: banner item 1 (night) starts sleep type 0, and
                // item 3 (week) first stores a wake time 172,800,000 ms (two days) from now and
                // starts sleep type 2. On nap, item 2, the button does nothing.
                if (banner.getCurrentItem() == 1) {
                    startSleepWithPermission(0);
                } else if (banner.getCurrentItem() == 3) {
                    SPUtils.getInstance().put("alarm_time_long", System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 2);
                    startSleepWithPermission(2);
                }
                break;
            case R.id.sleep_direction_top_part_cl: // 引导页顶部空白部分点击
                directionSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.sleep_light_awake_i_know_btn: // 知道了按钮
            case R.id.sleep_light_awake_top_part_cl:
                lightAwakeSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.sleep_prepare_awake_ring_tv: //闹钟铃声按钮
                DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_SETRING.getId(),
                        new BundleWrapper().putSourceProperty((banner.getCurrentItem() == 1) ? "1" : "0"));
                // Stops a running quick-sleep session before leaving, so its audio does not keep
                // going under the child screen; onFragmentResult may restart it.
                pauseQuickSleepCheck();
                // Request codes 111 (ring) and 114 (light-awake time) are matched in
                // onFragmentResult.
                startForResult(AlarmRingSelectFragment.newInstance(), 111);
                break;
            case R.id.sleep_prepare_light_awake_time_tv:// 浅睡唤醒具体时间按钮
                DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_SETLIGHTSLEEP);
                pauseQuickSleepCheck();
                startForResult(RingingSelectFragment.newInstance(3), 114);
                break;
            case R.id.sleep_prepare_note_title_part: //睡眠笔记折叠展开按钮
                // Tapping the title alternates between hiding and showing the note chips, flipping
                // the arrow icon's selected state; only the expand action is logged.
                if (noteExpanded) {
                    noteExpanded = false;
                    noteSwitchIcon.setSelected(false);
                    noteFlowLayout.setVisibility(View.GONE);
                } else {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_ADDNOTE);
                    noteExpanded = true;
                    noteSwitchIcon.setSelected(true);
                    noteFlowLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sleep_prepare_light_awake_qes_tv: // 浅睡唤醒问号提示按钮
                lightAwakeSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.ll_nap_1:
                DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_NAP);
                // TimeConstants.MIN is 60,000 ms, so the three rows start naps of 600,000,
                // 1,800,000 and 5,400,000 ms.
                startNapTimer(TimeConstants.MIN * 10);
                break;
            case R.id.ll_nap_2:
                DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_SNOOZE);
                startNapTimer(TimeConstants.MIN * 30);
                break;
            case R.id.ll_nap_3:
                DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_NOONREST);
                startNapTimer(TimeConstants.MIN * 90);
                break;
            default:
        }
    }

    /**
     * 切换不再提示的勾选状态
     */
    public final void toggleNotTips() {
        // Swaps the checkbox drawable and stores the new state under "not_tips".
        // onStartSleepClicked and scheduleAlarm read that key to skip the guide sheet.
        if (notTipsChecked) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic minimum size first, or the icon would not show.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.not_tips_not_checked_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            notHintText.setCompoundDrawables(drawable, null, null, null);
            SPUtils.getInstance().put("not_tips", false);
            notTipsChecked = false;
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.not_tips_checked_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            notHintText.setCompoundDrawables(drawable, null, null, null);
            SPUtils.getInstance().put("not_tips", true);
            notTipsChecked = true;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only result code 200 triggers a refresh; any other result leaves the screen as it was.
        if (200 == resultCode) {
            switch (requestCode) {
                case 111:
                    refreshRingtoneName();
                    // After the ring picker, the quick-sleep session resumes only when the
                    // previous fragment in the stack is MainFragment; after the light-awake picker
                    // it resumes whenever it was paused.
                    if(getPreFragment() instanceof MainFragment){
                        if (quickSleepAutoRestore) {
                            resumeQuickSleepCheck();
                        }
                    }
                    break;
                case 114:
                    refreshLightAwakeTime();
                    if (quickSleepAutoRestore) {
                        resumeQuickSleepCheck();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.sleep_prepare_quick_sleep_auto_cb: //快速入睡自动睡眠复选框
                // Stores the auto-sleep choice; startCountdownTimer reads the checkbox when the
                // countdown ends to decide whether to schedule the alarm and start sleeping.
                if (b) {
                    SPUtils.getInstance().put("quick_sleep_auto_sleep_state", true);
                } else {
                    SPUtils.getInstance().put("quick_sleep_auto_sleep_state", false);
                }
                break;
            case R.id.sleep_prepare_quick_sleep_begin_icon_iv: //快速入睡开始复选框
                String source;
                // Source is "0" when the banner shows week mode (item 3), and "1" for the others.
                switch (banner.getCurrentItem()) {
                    case 3:
                        source = "0";
                        break;
                    default:
                        source = "1";
                        break;
                }
                if (b) {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_3MINSTRAINING.getId(),
                            new BundleWrapper().putActionProperty("1")
                                    .putSourceProperty(source));
                    // A zero duration means the background fetch in updateQuickSleepUi has not
                    // finished or failed. Unchecking here calls this listener again with false,
                    // which pauses the countdown and player and logs a stop.
                    if (quickSleepDuration == 0) {
                        quickSleepBeginCheck.setChecked(false);
                        return;
                    }
                    if (countdownView != null) {
                        // A positive remaining value means a paused session: the countdown resumes
                        // and the player continues, or restarts when nothing is loaded. Otherwise
                        // a new session starts, and the countdown itself begins only when playback
                        // reaches PLAYING.
                        if (countdownView.getCurValue() > 0) {
                            countdownView.pauseTime(false);
                            if (NoxMusicPlayer.getInstance().getNowPlayingMusic() == null) {
                                playQuickSleepMusic();
                            } else {
                                NoxMusicPlayer.getInstance().continuePlayMusic();
                            }
                        } else {
                            countdownView.pauseTime(false);
                            playQuickSleepMusic();
                        }
                    }
                } else {
                    // Pausing freezes both the countdown and the player, so a later check resumes
                    // from the same point.
                    if(countdownView != null) countdownView.pauseTime(true);//可能为空
                    NoxMusicPlayer.getInstance().pauseMusic();
                    DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_3MINSTRAINING.getId(),
                            new BundleWrapper().putActionProperty("0")
                                    .putSourceProperty(source));
                }
                break;
            default:
        }
    }

    /**
     * 开始睡眠按钮点击
     */
    public final void onStartSleepClicked() {
        // Uses the banner page for the mode: 1 is night, 2 is nap, and anything else, in practice
        // 3 for week mode, is the long sleep.
        if (banner.getCurrentItem() == 1) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_SLEEP.getId(),
                    new BundleWrapper().putSourceProperty("2"));
            scheduleAlarm(true);
        } else if (banner.getCurrentItem() == 2) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_SLEEP.getId(),
                    new BundleWrapper().putSourceProperty("1"));
            startNapWithSavedTime();
        } else {
            DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_SLEEP.getId(),
                    new BundleWrapper().putSourceProperty("0"));
            // With the guide turned off, week mode starts at once with a wake time two days
            // (172,800,000 ms) ahead; otherwise the guide sheet opens, and its button does the
            // same.
            if (SPUtils.getInstance().getBoolean("not_tips", false)) {
                SPUtils.getInstance().put("alarm_time_long", System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 2);
                startSleepWithPermission(2);
            } else {
                directionSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * 按保存的午睡时长开始午睡
     */
    public final void startNapWithSavedTime() {
        // Converts the stored nap length to milliseconds, e.g. the default 0 h 30 min gives 0 + 30
        // × 60,000 = 1,800,000 ms.
        startNapTimer(napHour * 3600000L + napMinute * 60000L);
    }

    /**
     * 夜间睡眠通过闹钟
     */
    public final void scheduleAlarm(boolean b) {
        if (getPreFragment() instanceof MainFragment) {
            ((MainFragment) getPreFragment()).refreshAlarmTime();
        }
        // Span to the alarm in milliseconds (unit 1). A negative span gets a day, 86,400,000 ms,
        // added before the check. Anything under 3,600,000 ms counts as too short: e.g.
        // -84,600,000 becomes 1,800,000, so the too-short dialog shows.
        long time =
                TimeUtils.getTimeSpanByNow(alarmHour + ":" + alarmMinute, new SimpleDateFormat("HH:mm"), 1);
        if (((time < 0) && ((24 * 60 * 60 * 1000 + time < 60 * 60 * 1000))) || ((time >= 0) && (time < 60 * 60 * 1000))) {
            showTimeTooShortDialog(String.valueOf(alarmHour), String.valueOf(alarmMinute));
        } else {
            // The alarm fires at the light-sleep end time derived from the chosen time. That time
            // is stored as the actual alarm, while putAlarmTime keeps the user's chosen time
            // separately.
            long alarmTaskTime = AlarmUtils.getLightSleepEndTime(alarmHour, alarmMinute);
            AlarmSingleton.getInstance().setAlarm(alarmTaskTime, getContext());
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(alarmTaskTime);
            SPUtils.getInstance().put("alarm_time_long", alarmTaskTime);
            AlarmUtils.putRealityAlarmTime(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
            //设置的闹钟
            AlarmUtils.putAlarmTime(alarmHour, alarmMinute);
            if (b) {
                if (SPUtils.getInstance().getBoolean("not_tips", false)) {
                    startSleepWithPermission(0);
                } else {
                    // The guide sheet is about to cover the screen, so a running quick-sleep
                    // session is paused first.
                    if (quickSleepPartLayout.getVisibility() == View.VISIBLE && quickSleepBeginCheck.isChecked()) {
                        //如果自动快睡可见且被打开了，先关闭快睡,在onFragmentResult中继续
                        pauseQuickSleepCheck();
                    }
                    directionSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            } else {
                startSleepWithPermission(0);
            }
        }
    }

    public final void showTimeTooShortDialog(String hour, String minute) {
        ComnDialog comnDialog = new ComnDialog(getContext(), R.layout.comn_dialog_item, Gravity.CENTER, false);
        ((TextView) comnDialog.getView(R.id.comn_dialog_title_tv)).setText(getString(R.string.time_too_short));
        ((TextView) comnDialog.getView(R.id.comn_dialog_content_tv)).setText(getString(R.string.record_time_not_longer));
        // This single button gives up sleep recording and starts an alarm-only sleep at the chosen
        // time, with no light-sleep window; tapping outside just closes the dialog.
        TextView dialog_tv = comnDialog.getView(R.id.comn_dialog_btn);
        dialog_tv.setText(getString(R.string.only_use_alarm));
        dialog_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoxMusicPlayer.getInstance().stopHelpMusic();
                SPUtils.getInstance().put("is_last_killed", true);
                comnDialog.dismiss();
                // Hour and minute arrive as strings and are parsed back. getEndTime is used
                // instead of getLightSleepEndTime, and the chosen and actual alarm times are
                // stored as the same value.
                long alarmTaskTime = AlarmUtils.getEndTime(Integer.valueOf(hour), Integer.valueOf(minute));
                AlarmSingleton.getInstance().setAlarm(alarmTaskTime, SleepPrepareFragment.this.getContext());
                AlarmUtils.putAlarmTime(Integer.valueOf(hour), Integer.valueOf(minute));
                SPUtils.getInstance().put("alarm_time_long", alarmTaskTime);

                AlarmUtils.putRealityAlarmTime(Integer.valueOf(hour), Integer.valueOf(minute));
                stopMusicIfIdle();
                try {
                    Intent intent = new Intent(_mActivity, AlarmActivity.class);
                    // Sleep type 0 with if_record false opens AlarmActivity as a plain alarm, then
                    // finishes the host activity so the user cannot go back to this screen.
                    intent.putExtra("sleep_type", 0);
                    intent.putExtra("if_record", false);
                    SleepPrepareFragment.this.startActivity(intent);
                    _mActivity.finish();
                } catch (Exception e) {

                }
            }
        });
        comnDialog.findViewById(R.id.comn_dialog_all_part_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comnDialog.dismiss();
            }
        });
        comnDialog.show();
    }

    public final void startNapTimer(long ms) {
        // Wake time is now plus the given length. It is stored both as the nap wake time and as
        // the general alarm time before AlarmSingleton is armed.
        long millis = System.currentTimeMillis() + ms;
         SPUtils.getInstance().put("is_last_killed", true);
        AlarmSingleton.getInstance().setAlarm(millis, getContext());
        SPUtils.getInstance().put("nap_awake_tiem", millis);
        SPUtils.getInstance().put("alarm_time_long", millis);
        stopMusicIfIdle();
        try {
            Intent intent = new Intent(_mActivity, AlarmActivity.class);
            // Sleep type 1 marks a nap, and naps are never recorded.
            intent.putExtra("sleep_type", 1);
            intent.putExtra("if_record", false);
            startActivity(intent);
            _mActivity.finish();
        } catch (Exception e) {

        }
    }

    public final void startSleepWithPermission(int sleepType) {
        // When check returns 1, the activity starts at once. Otherwise a request is made, and both
        // the granted and the denied callbacks start the same sleep, so the microphone permission
        // changes only whether the prompt appears.
        if (PermissionChecker.check("MICROPHONE") == 1) {
            launchAlarmActivity(sleepType);
        } else {
            PermissionChecker.create("MICROPHONE", new PermissionChecker.PermissionListener() {
                @Override
                public void onGranted(@NonNull List<String> grantedPermission) {
                    launchAlarmActivity(sleepType);
                }

                @Override
                public void onDenied(@NonNull List<String> deniedPermission, @NonNull List<String> permanentlyDenied) {
                    launchAlarmActivity(sleepType);
                }
            });
        }
    }

    public final void launchAlarmActivity(int sleepType) {
         // Unlike naps, these sessions ask AlarmActivity to record, and they pass the ids of the
         // sleep-note chips the user selected.
         SPUtils.getInstance().put("is_last_killed", true);
        stopMusicIfIdle();
        try {
            Intent intent = new Intent(_mActivity, AlarmActivity.class);
            intent.putExtra("sleep_type", sleepType);
            intent.putExtra("if_record", true);
            intent.putExtra("sleep_note_event",noteFlowLayout.getSelectedEventIds());
            startActivity(intent);
            _mActivity.finish();
        } catch (Exception e) {

        }

    }

    /**
     * 未在播放时停止快速入睡音乐并清空播放列表
     */
    public final void stopMusicIfIdle() {
        // Clears the player only when a quick-sleep plan exists and nothing is playing, so audio
        // the user is actively playing is left alone.
        if (!NoxMusicPlayer.getInstance().isPlaying() && quickSleepSet) {
            NoxMusicPlayer.getInstance().hybridPlayStopAll();
            NoxMusicPlayer.getInstance().clearPlayList();
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void setRoundedCorners(View view, int radius) {
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rebuilt from the view's current size whenever the outline is queried, so the 16
                // dp corners follow layout changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
        view.setOutlineProvider(provider);
        view.setClipToOutline(true);
    }


    public final void pauseQuickSleepCheck() {
        // Does nothing unless the section is visible and running. Unchecking triggers
        // onCheckedChanged, which pauses the countdown and music, and the flag records that
        // resumeQuickSleepCheck should restart it.
        if (quickSleepPartLayout.getVisibility() == View.VISIBLE && quickSleepBeginCheck.isChecked()) {
            quickSleepBeginCheck.setChecked(false);
            quickSleepAutoRestore = true;
        }
    }

    public final void resumeQuickSleepCheck() {
        // Checking the box triggers onCheckedChanged, which resumes the countdown or restarts
        // playback. The flag is cleared only when a restart actually happens.
        if (quickSleepPartLayout.getVisibility() == View.VISIBLE && !quickSleepBeginCheck.isChecked()) {
            quickSleepBeginCheck.setChecked(true);
            quickSleepAutoRestore = false;
        }
    }

    /**
     * 快速入睡倒计时
     */
    public final void startCountdownTimer() {
        // Rather than ticking down on its own, each setText callback takes the remaining time from
        // the player's play index, so the countdown stays in step with the audio.
        countdownView.beginCutDown(quickSleepDuration, new CountdownView.CutDownEndListener() {
            @Override
            public void finish() {
                NoxMusicPlayer.getInstance().stopHelpMusic();
                // Fills the progress bar, saves an achieved record for today with the plan's start
                // time, and shows the "done today" label that updateQuickSleepUi checks on later
                // visits.
                progressDrawable.setLevel(10000);
                QuickSleepInfo info = new QuickSleepInfo();
                info.setIsAchieve(true);
                info.setYearMonthDay(TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd"));
                info.setStartTimes(SPUtils.getInstance().getLong("quick_sleep_start_time", -1L));
                QuickSleepMgr.insertQuickSleep(info);
                quickSleepOverText.setVisibility(View.VISIBLE);
                // With auto-sleep on, the night alarm is scheduled and sleep starts without the
                // guide sheet; otherwise the session simply resets to unchecked at zero.
                if (quickSleepAutoCheck.isChecked()) {
                    scheduleAlarm(false);
                } else {
                    quickSleepBeginCheck.setChecked(false);
                    countdownView.setCurValue(0L);
                }
            }

            @Override
            public void setText(TextView view, long time) {
                // Avoids dividing by zero below while the duration is unknown.
                if (quickSleepDuration == 0L) {
                    return;
                }
                long curMusicPlayIndex = NoxMusicPlayer.getInstance().getCurMusicPlayIndex();
                countdownView.setCurValue(quickSleepDuration - curMusicPlayIndex);
                // Level = index × 10000 / duration, with 5 decimals, rounding mode 4 (half up),
                // then truncated to int; e.g. 60,000 of 180,000 ms gives 3333.
                progressDrawable.setLevel(new BigDecimal(curMusicPlayIndex * 10000L)
                        .divide(new BigDecimal(quickSleepDuration), 5, 4).intValue());
                view.setText(TimeUtils.millis2String(countdownView.getCurValue(), "mm:ss"));
            }
        });
    }

    /**
     * 播放快速入睡音乐
     */
    public final void playQuickSleepMusic() {
        // Anything already playing is stopped so the quick-sleep track plays alone.
        if (NoxMusicPlayer.getInstance().isPlaying()) {
            NoxMusicPlayer.getInstance().hybridPlayStopAll();
        }
        if (getContext() != null) {
            // Shows an animated loading GIF until the player reports a stage.
            Glide.with(getContext()).asGif().load(R.drawable.help_music_loading_icon).into(loadingImage);
        }
        NoxMusicPlayer.getInstance().playQuickSleepMusic("quick_sleep_" + LanguageUtils.getQuickSleepLanguage(),
                Constant.Urls.QUICK_SLEEP_MUSIC_URL, (PlaybackStage stage) -> {
                    // PLAYING hides the loader, makes sure the start box is checked and begins the
                    // countdown. BUFFERING shows the loader, "IDEA" hides it, and ERROR shows a
                    // toast.
                    switch (stage.getStage()) {
                        case "IDEA":
                            loadingImage.setVisibility(View.INVISIBLE);
                            break;
                        case "BUFFERING":
                            loadingImage.setVisibility(View.VISIBLE);
                            break;
                        case "PLAYING":
                            loadingImage.setVisibility(View.GONE);
                            quickSleepBeginCheck.setChecked(true);
                            startCountdownTimer();
                            break;
                        case "ERROR":
                            NoxToast.showError(MyApplication.getContext().getString(R.string.help_music_load_error));
                            break;
                        default:
                            break;
                    }
                });
    }

    @Override
    public void onGuideClick() {
        // Opens the discount page at most once: the preference flag is set before navigating, and
        // the page is skipped when the app config marks a first return from the member center.
        if (!Constant.appConfig.firstOutFromMemberCenter && !SPUtils.getInstance().getBoolean("guide_is_show_discout_page", false)) {
            SPUtils.getInstance().put("guide_is_show_discout_page", true);
            DiscountUtils.beginDiscount();
            DiscountUtils.skipToDiscountFragment(this);
        }
    }

    @Override
    public void onIndicatorClick(View view) {
        // Applies the same per-id fast-click guard as onClick.
        if (ClickUtil.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.sleep_prepare_night_niv:
                switchToNightMode();
                break;
            case R.id.sleep_prepare_nap_niv:
                switchToNapMode();
                break;
            case R.id.sleep_prepare_week_niv:
                switchToWeekMode();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view each time the fragment resumes, not only on first display.
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.PREPAREPAGE.getId()));
    }

    /**
     * 切换到午睡模式
     */
    public final void switchToNapMode() {
        // Nap mode keeps the awake-ring row but hides light-sleep waking, notes and the background
        // icon, shows the nap suggestions, and pauses and hides quick sleep. Banner item 2 is what
        // onStartSleepClicked reads as a nap.
        nightIndicator.setSelected(false);
        napIndicator.setSelected(true);
        weekIndicator.setSelected(false);
        line1View.setVisibility(View.INVISIBLE);
        line2View.setVisibility(View.INVISIBLE);
        startSleepText.setText(MyApplication.getContext().getString(R.string.nap));
        awakePartLayout.setVisibility(View.VISIBLE);
        napBottomHintText.setVisibility(View.VISIBLE);
        napBottomHintText.setText(MyApplication.getContext().getString(R.string.nap_bottom_hint));
        if (quickSleepSet) {
            pauseQuickSleepCheck();
            quickSleepPartLayout.setVisibility(View.GONE);
        }
        awakeRingPartLayout.setVisibility(View.VISIBLE);
        lightAwakePartLayout.setVisibility(View.GONE);
        napRecommendView.setVisibility(View.VISIBLE);
        noteLayout.setVisibility(View.GONE);
        bgIconImageView.setVisibility(View.INVISIBLE);
        banner.setCurrentItem(2, false);
    }

    /**
     * 切换到夜间睡眠模式
     */
    public final void switchToNightMode() {
        nightIndicator.setSelected(true);
        napIndicator.setSelected(false);
        weekIndicator.setSelected(false);
        line1View.setVisibility(View.INVISIBLE);
        line2View.setVisibility(View.VISIBLE);
        startSleepText.setText(MyApplication.getContext().getString(R.string.start_sleep));
        awakePartLayout.setVisibility(View.VISIBLE);
        napBottomHintText.setVisibility(View.GONE);
        // Quick sleep becomes visible again but is not resumed; the user must press start.
        if (quickSleepSet) {
            quickSleepPartLayout.setVisibility(View.VISIBLE);
        }
        awakeRingPartLayout.setVisibility(View.VISIBLE);
        lightAwakePartLayout.setVisibility(View.VISIBLE);
        napRecommendView.setVisibility(View.GONE);
        noteLayout.setVisibility(View.VISIBLE);
        bgIconImageView.setVisibility(View.VISIBLE);
        banner.setCurrentItem(1, false);
    }

    /**
     * 切换到长睡眠模式
     */
    public final void switchToWeekMode() {
        // Week mode hides all awake settings and nap suggestions and keeps notes and quick sleep.
        // Banner item 3 is what onStartSleepClicked and the guide button read as long sleep.
        nightIndicator.setSelected(false);
        napIndicator.setSelected(false);
        weekIndicator.setSelected(true);
        line1View.setVisibility(View.VISIBLE);
        line2View.setVisibility(View.INVISIBLE);
        startSleepText.setText(MyApplication.getContext().getString(R.string.start_sleep));
        awakePartLayout.setVisibility(View.GONE);
        napBottomHintText.setVisibility(View.VISIBLE);
        napBottomHintText.setText(MyApplication.getContext().getString(R.string.sleep_prepare_week_mode_hint));
        if (quickSleepSet) {
            quickSleepPartLayout.setVisibility(View.VISIBLE);
        }
        lightAwakePartLayout.setVisibility(View.GONE);
        awakeRingPartLayout.setVisibility(View.GONE);
        napRecommendView.setVisibility(View.GONE);
        noteLayout.setVisibility(View.VISIBLE);
        bgIconImageView.setVisibility(View.INVISIBLE);
        banner.setCurrentItem(3, false);
    }

    public void refreshAlarmTime() {
        // Updates banner item 0 only after initBanner has filled the list. The description is
        // always reset to the light-sleep text computed from the new alarm time.
        if (bannerItems.size() > 0) {
            bannerItems.set(0, new SleepAwakeTimeInfo(alarmHour, alarmMinute, 0));
            bannerAdapter.notifyDataSetChanged();
        }
        awakeDesText.setText(MyApplication.getContext().getString(R.string.light_awake_des, AlarmUtils.getLightSleepTime(alarmHour, alarmMinute)));
    }

    public void refreshNapTime() {
        // Stored nap length, defaulting to 0 h 30 min. The banner entry is replaced only once
        // initBanner has built all three items.
        napHour = SPUtils.getInstance().getInt("nap_hour", 0);
        napMinute = SPUtils.getInstance().getInt("nap_minter", 30);
        if (bannerItems.size() == 3) {
            bannerItems.set(1, new SleepAwakeTimeInfo(napHour, napMinute, 1));
            bannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessors and forwarders for callers outside this class; setters return the value
     * they assigned.
     */
    public static int setAlarmHour(SleepPrepareFragment fragment, int hour) {
        fragment.alarmHour = hour;
        return hour;
    }

    public static void updateTimeTextsFrom(SleepPrepareFragment fragment, TextView dialog_tv, TextView dialog_time_long_tv, String hour, String minute) {
        fragment.updateTimeTexts(dialog_tv, dialog_time_long_tv, hour, minute);
    }

    public static void scheduleAlarmFrom(SleepPrepareFragment fragment, boolean b) {
        fragment.scheduleAlarm(b);
    }

    public static TimePicker getTimePicker(SleepPrepareFragment fragment) {
        return fragment.timePicker;
    }

    public static int setAlarmMinute(SleepPrepareFragment fragment, int minute) {
        fragment.alarmMinute = minute;
        return minute;
    }


    public final void showNapTimeDialog() {
        // The listener is bound once, together with the dialog. Each pick is stored with
        // putLastNapTime, logged with source "0", and read back through refreshNapTime, which
        // expects the nap_hour and nap_minter keys to hold what putLastNapTime wrote.
        if (napTimeDialog == null) {
            napTimeDialog = new NapTimeSelectDialog(_mActivity, new NapTimeSelectDialog.SelectedTimeListener() {
                @Override
                public void selectedTime(@NotNull String hour, @NotNull String minute) {
                    AlarmUtils.putLastNapTime(Integer.valueOf(hour), Integer.valueOf(minute));
                    DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPGAE_SETCLOCK.getId(),
                            new BundleWrapper().putSourceProperty("0")
                                    .putClockProperty(hour + ":" + minute));
                    refreshNapTime();
                }
            });

        }
        // Opens with the current nap length preselected.
        napTimeDialog.dialogShow(napHour, napMinute, false);
    }


    public static SupportActivity getHostActivity(SleepPrepareFragment fragment) {
        return fragment._mActivity;
    }

    public static ClipDrawable getProgressDrawable(SleepPrepareFragment fragment) {
        return fragment.progressDrawable;
    }

    public static long getQuickSleepDuration(SleepPrepareFragment fragment) {
        return fragment.quickSleepDuration;
    }

    public static TextView getQuickSleepOverText(SleepPrepareFragment fragment) {
        return fragment.quickSleepOverText;
    }

    public static CheckBox getQuickSleepAutoCheck(SleepPrepareFragment fragment) {
        return fragment.quickSleepAutoCheck;
    }

    public static CheckBox getQuickSleepBeginCheck(SleepPrepareFragment fragment) {
        return fragment.quickSleepBeginCheck;
    }

    public static SupportActivity getHostActivityForUi(SleepPrepareFragment fragment) {
        return fragment._mActivity;
    }

    public static void stopMusicIfIdleFrom(SleepPrepareFragment fragment) {
        fragment.stopMusicIfIdle();
    }

    public static SupportActivity getHostActivityForAlarm(SleepPrepareFragment fragment) {
        return fragment._mActivity;
    }

    public static SupportActivity getHostActivityForFinish(SleepPrepareFragment fragment) {
        return fragment._mActivity;
    }

    public static void launchAlarmActivityFrom(SleepPrepareFragment fragment, int sleepType) {
        fragment.launchAlarmActivity(sleepType);
    }

    @Override
    public void onDestroy() {
        // Clears the quick-sleep playlist on the way out unless audio is still playing.
        super.onDestroy();
        stopMusicIfIdle();
    }

    public static int getAlarmHour(SleepPrepareFragment fragment) {
        return fragment.alarmHour;
    }

    public static long setQuickSleepDuration(SleepPrepareFragment fragment, long time) {
        fragment.quickSleepDuration = time;
        return time;
    }

    public static int getAlarmMinute(SleepPrepareFragment fragment) {
        return fragment.alarmMinute;
    }

    public static ConstraintLayout getTranslateBgLayout(SleepPrepareFragment fragment) {
        return fragment.translateBgLayout;
    }

    public static CountdownView getCountdownView(SleepPrepareFragment fragment) {
        return fragment.countdownView;
    }
}
