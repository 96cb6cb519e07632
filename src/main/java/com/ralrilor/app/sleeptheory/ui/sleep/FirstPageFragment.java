/*
 * Drives the home screen of a sleep-habit app: bedtime, wake and nap times on a clock view, a
 * countdown to the next of them, a member-center or discount card, a weekly-report card, and a
 * two-page pager of report and plan fragments. init binds views, registers this fragment on
 * EventBus and a minute-tick receiver, and builds the tabs. initData wires the participant-count
 * view model, loads the habit times and creates the shared calendar, so refreshSurplusTime must
 * not run before it. onSupportVisible recomputes VIP state, the discount card, the countdown text
 * and the weekly card each time the page shows. Flags such as discount_is_over,
 * is_21_plan_new_show, first_page_weekly_show and is_last_killed live in SPUtils preferences, so
 * they persist across launches. Navigation goes through the parent MainFragment.
 */
package com.ralrilor.app.sleeptheory.ui.sleep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageUseCountInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HabitChangeEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SkipToPlan21Event;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToSleepEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TohelpMusicEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TryMusicEvent;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.ui.BaseActivity;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.HelpMusicPagerAdapter;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.HelpMusicFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.TopicDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.LastReportFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.Plan21Fragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.SleepPrepareFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.viewmodel.FirstPageViewModel;
import com.ralrilor.app.sleeptheory.ui.widget.CountdownView;
import com.ralrilor.app.sleeptheory.ui.widget.GuideUtils;
import com.ralrilor.app.sleeptheory.ui.widget.NoxClockView;
import com.ralrilor.app.sleeptheory.ui.widget.PlayerFloatingButton;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.CommentUtils;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.HabitUtil;
import com.ralrilor.app.sleeptheory.utils.HelpAndFackUtils;
import com.ralrilor.app.sleeptheory.utils.HelpMusicConfig;
import com.ralrilor.app.sleeptheory.utils.ReportUtils;
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.WakeUpUtils;
import com.ralrilor.app.sleeptheory.widget.utils.WidgetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Pair;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 首页
 */
public class FirstPageFragment extends BaseFragment implements DiscountUtils.ServiceTimeListener,
        View.OnClickListener, CountdownView.CutDownEndListener, PlayerFloatingButton.VisibileListener {

    /**
     * Scrolled back to the top by refreshPage; it stays null until init runs, which is why
     * refreshPage checks it first.
     */
    public ScrollView scrollView;

    /**
     * handleDiscount, getServiceTime and finish always give this card and the discount card
     * opposite visibilities.
     */
    public ConstraintLayout vipCenterLayout;      //会员中心
    /**
     * Filled by initSleepTime with formatted hour and minute; the nap view shows a placeholder
     * when no nap habit is set.
     */
    public TextView toSleepTimeTv, wakeUpTimeTv, noonTimeTv;
    /**
     * Holds the three habit times in millis and supplies refreshSurplusTime with the remaining
     * time and a code for which event comes next.
     */
    public NoxClockView clockView;     //时钟
    /**
     * Its text doubles as state: onClick compares it with the sleep_action string to choose mode 1
     * or 2 for SleepPrepareFragment.
     */
    public TextView startSleepTv;
    public TextView surplusTimeTv; //距离上床时间
    /**
     * Badge shown while the is_21_plan_new_show preference is true, which is its default;
     * selecting the plan tab clears it.
     */
    public ImageView newIv;
    public ConstraintLayout weeklyPartLayout;  //一周睡眠总结
    public ImageView sleepWeeklyCloseIv;   //关闭睡眠总结
    /**
     * Registered on the fragment's context in init and unregistered in onDestroy.
     */
    public TimeTickReceiver timeTickReceiver;
    //参与人数
    public TextView participationNumTv;
    //discount
    public ConstraintLayout discountPartLayout;
    /**
     * Made non-clickable in init so taps pass to the discount card, whose click opens the discount
     * page.
     */
    public CountdownView discountCountdown;
    public ImageView sleepWeeklyIv;

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Indexed by tab position in getTitleView, so the tab_main array needs at least as many
     * entries as fragments holds.
     */
    public String[] tabTitles;
    //bottom
    public ConstraintLayout bottomPartLayout, titlePartLayout;
    public TextView openVipTv;

    /**
     * Built lazily on the first showKilledDialog call and reused afterwards.
     */
    public ComnDialog errorDialog;

    public FirstPageViewModel viewModel;

    /**
     * Recomputed on each onSupportVisible from the VIP expiry check and used to hide the bottom
     * open-VIP bar.
     */
    public boolean isVip; //是否是会员  true:是  false:不是

    /**
     * 是否显示PlayerFloating
     */
    public boolean isPlayerFloatingVisible;

    /**
     * Pager pages in tab order: index 0 is the last-report page and index 1 the plan page;
     * onPageSelected and onSkipToPlan21Event rely on this order.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    public HelpMusicPagerAdapter pagerAdapter;
    /**
     * Cached by initSleepTime; an hour of -1 makes refreshStartSleepText leave the start button
     * text as it is.
     */
    public int napStartHour, napStartMinute;
    /**
     * Scratch calendar created in initData and overwritten on every refreshStartSleepText call.
     */
    public Calendar calendar;

    public static FirstPageFragment newInstance() {
        return new FirstPageFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_first_page;
    }

    /**
     * Binds views and click listeners, registers on EventBus and for minute ticks (both undone in
     * onDestroy), builds the tabs only while attached, and relabels the open-VIP button when a
     * free trial is available.
     */
    @Override
    public void init(View view) {
        scrollView = view.findViewById(R.id.first_page_scroll);
        tabTitles = getResources().getStringArray(R.array.tab_main);
        EventBus.getDefault().register(this);
        titlePartLayout = view.findViewById(R.id.first_page_title_part_cl);
        StatusBarCompat.expendStatusBarHeight(titlePartLayout);
        vipCenterLayout = view.findViewById(R.id.first_page_vip_center_cl);
        vipCenterLayout.setOnClickListener(this);
        discountCountdown = view.findViewById(R.id.first_page_discount_countdown);
        discountCountdown.setClickable(false);
        discountPartLayout = view.findViewById(R.id.first_discount_part_cl);
        discountPartLayout.setOnClickListener(this);

        toSleepTimeTv = view.findViewById(R.id.first_page_to_sleep_time_tv);
        wakeUpTimeTv = view.findViewById(R.id.first_page_wake_up_time_tv);
        noonTimeTv = view.findViewById(R.id.first_page_noon_time_tv);
        participationNumTv = view.findViewById(R.id.first_page_participation_num_tv);
        clockView = view.findViewById(R.id.nox_clock);
        startSleepTv = view.findViewById(R.id.first_page_start_sleep_tv);
        startSleepTv.setOnClickListener(this);
        surplusTimeTv = view.findViewById(R.id.first_page_surplus_to_sleep_time_tv);
        newIv = view.findViewById(R.id.new_iv);
        // newIv must already be bound here because refreshNewTag sets its visibility.
        refreshNewTag();
        //注册广播接受器
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code, which is why this is not declared in the manifest.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        getContext().registerReceiver(timeTickReceiver, intentFilter);
        weeklyPartLayout = view.findViewById(R.id.first_page_weekly_part_cl);
        sleepWeeklyIv = view.findViewById(R.id.first_page_sleep_weekly_iv);
        sleepWeeklyIv.setOnClickListener(this::onClick);
        sleepWeeklyCloseIv = view.findViewById(R.id.first_page_sleep_weekly_close_iv);
        sleepWeeklyCloseIv.setOnClickListener(this::onClick);

        //tab
        viewPager = view.findViewById(R.id.viewpager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        // initTabs uses the child fragment manager and context, which need the fragment to be
        // attached.
        if (isAdded()) {

            initTabs();
        }

        bottomPartLayout = view.findViewById(R.id.first_page_bottom_part);
        TextView desTv = view.findViewById(R.id.first_pro_des_tv);
        // Both description strings are joined with a slash into one line.
        desTv.setText(MyApplication.getContext().getString(R.string.vip_not_login_des1) + "/" + MyApplication.getContext().getString(R.string.vip_not_login_des2));
        openVipTv = view.findViewById(R.id.first_page_bottom_open_vip_tv);
        // The default label from the layout is kept unless a free trial is possible.
        if (VipUtils.isCanFreeTest()) {
            openVipTv.setText(MyApplication.getContext().getString(R.string.open_free_use));

        }
        openVipTv.setOnClickListener(this::onClick);
    }

    @Override
    public void initData(Bundle bundle) {
        calendar = Calendar.getInstance();
        viewModel = ViewModelProviders.of(this).get(FirstPageViewModel.class);
        //监听使用人数
        viewModel.getUseCountLiveData().observe(this, new Observer<FirstPageUseCountInfo>() {
            @Override
            public void onChanged(FirstPageUseCountInfo info) {
                // A null result leaves the previous text on screen.
                if (info == null) {
                    return;
                }
                // The color span covers characters 0 to nums.length(), so it highlights the count
                // only if the string resource puts the number first; a five-character count colors
                // the first five characters.
                String nums = CalculateUtils.calculateUseNum(info.getCount());
                SpannableString spannableString = new SpannableString(MyApplication.getContext().getString(R.string.first_page_participation_num, nums));
                ForegroundColorSpan picColorSpan = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.comn_white_text_color));
                spannableString.setSpan(picColorSpan, 0, nums.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                participationNumTv.setText(spannableString);
            }
        });
        // The observer is attached first, so the fetched count reaches onChanged.
        viewModel.getUseCount();
        //时间初始化
        initSleepTime();
        //监听播放控制条显示隐藏
        ((BaseActivity) getActivity()).setPlayerFloatingButtonVisibleListener(this);
        //评论弹窗
        if (CommentUtils.isShowCommentsDialog()) {

            showCommentsDialog();
        }

    }

    /**
     * 初始化时间
     */
    public final void initSleepTime() {
        int[] startTime = ToSleepUtils.getToSleepStartTime();
        int[] weakUpTime = WakeUpUtils.getWeakUpHourAndMin();
        napStartHour = NapUtils.getNapStartHour();
        napStartMinute = NapUtils.getNapStartMinute();
        boolean isNapHabit = NapUtils.isSetNapHabit();
        // Each time array holds the hour at index 0 and the minute at index 1.
        toSleepTimeTv.setText(TimeConvertUtils.formatTime(startTime[0], startTime[1]));
        wakeUpTimeTv.setText(TimeConvertUtils.formatTime(weakUpTime[0], weakUpTime[1]));
        noonTimeTv.setText(isNapHabit ? TimeConvertUtils.formatTime(napStartHour, napStartMinute) : "--:--");
        clockView.setSleepTime(TimeConvertUtils.timeToMillis(startTime[0], startTime[1]), TimeConvertUtils.timeToMillis(weakUpTime[0], weakUpTime[1]), isNapHabit ? TimeConvertUtils.timeToMillis(napStartHour, napStartMinute) : -1L);
    }

    /**
     * 初始化tabs
     */
    public final void initTabs() {
        fragments.add(LastReportFragment.Companion.newInstance()); //原报告页面
        fragments.add(Plan21Fragment.Companion.newInstance()); //21天页面
        pagerAdapter = new HelpMusicPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        initNavigator();
        viewPager.setCurrentItem(0);
        // Setting item 0 on a new pager fires no page-selected callback, so the indicator is told
        // directly which tab to highlight; the last-7-days event is therefore not logged for the
        // initial page.
        magicIndicator.onPageSelected(0);
    }

    /**
     * 初始化导航栏
     */
    public final void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count tracks the page list, so titles and pages stay aligned.
                return fragments == null ? 0 : fragments.size();
            }


            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getContext());
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; the bound page-change callbacks
                        // then update the strip.
                        viewPager.setCurrentItem(index);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                commonPagerTitleView.setContentView(R.layout.data_indicator_item);
                final TextView tabTitleTv = commonPagerTitleView.findViewById(R.id.data_indicator_item_title_tv);
                // index stays below getCount, so it stays within tabTitles as long as the array is
                // at least as long as fragments.
                tabTitleTv.setText(tabTitles[index]);
                tabTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Only the selected state changes; onLeave and onEnter leave the title
                        // untouched while swiping.
                        tabTitleTv.setSelected(true);

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabTitleTv.setSelected(false);

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means the strip draws no indicator line under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:

                        DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_LAST7DAYS);
                        break;
                    case 1:

                        DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_21DAYS);
                        // The badge flag is cleared only on the first visit to the plan tab; later
                        // visits just log the event.
                        if (SPUtils.getInstance().getBoolean("is_21_plan_new_show", true)) {
                            SPUtils.getInstance().put("is_21_plan_new_show", false);
                            refreshNewTag();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binding forwards pager scroll and selection to the strip so swipes and taps stay in
        // sync.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 处理优惠表单
     */
    public final void handleDiscount() {
        if (SPUtils.getInstance().getBoolean("discount_is_over", true)) {
            vipCenterLayout.setVisibility(View.VISIBLE);
            discountPartLayout.setVisibility(View.GONE);
            return;
        }
        DiscountUtils.getServiceTime(this);
    }

    /**
     * 显示评论弹窗
     */
    public final void showCommentsDialog() {
        if (getContext() == null) {
            return;
        }
        ComnDialog dialog = new ComnDialog(getContext(), R.layout.comments_dialog_item, Gravity.CENTER, false);
        ImageView topIv = dialog.getView(R.id.comments_item_top_iv);
        GlideUtil.loadLocalTopRoundImage(topIv, R.drawable.comments_dialog_top_bg, R.drawable.comn_default_photo_bg);
        ImageView closeIv = dialog.getView(R.id.comments_dialog_item_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                CommentUtils.setClickClose();
                dialog.dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView notHintTv = dialog.getView(R.id.comments_dialog_item_not_hint_tv);
        notHintTv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_RATINGIGNORE);
                CommentUtils.setClickNotHint();
                dialog.dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        AppCompatRatingBar ratingBar = dialog.getView(R.id.comments_dialog_item_rb);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only ratings set by the user's touch act; programmatic changes are ignored, and
                // a rating of 3.5 takes the low branch.
                if (fromUser) {

                    if (rating >= 4f) {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_RATINGHIGH);
                        ComnUtil.skipToAppDetail(getContext());
                        CommentUtils.setClickNotHint();
                    } else {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_RATINGLOW);
                        showFeedbackDialog();
                        CommentUtils.setClickClose();
                    }
                    dialog.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
            }
        });
        dialog.show();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (SPUtils.getInstance().getBoolean("is_last_killed", false)) {
            SPUtils.getInstance().put("is_last_killed", false);
            showKilledDialog();
        }
    }

    /**
     * 显示程序被kill弹窗
     */
    public final void showKilledDialog() {
        DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_ERRORSHOW);
        if (errorDialog == null) {
            errorDialog = new ComnDialog(getContext(), R.layout.dialog_sleep_error, Gravity.CENTER, false);
            errorDialog.getView(R.id.comn_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {

                    errorDialog.dismiss();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            errorDialog.getView(R.id.comn_dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {

                    DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_ERRORSOLUTION);
                    ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(Constant.Urls.AUTO_START_GUIDE, true));
                    errorDialog.dismiss();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        errorDialog.show();
    }

    //折扣倒计时

    @Override
    public void finish() {

        vipCenterLayout.setVisibility(View.VISIBLE);
        discountPartLayout.setVisibility(View.GONE);
        SPUtils.getInstance().put("discount_is_over", true);
    }

    @Override
    public void getServiceTime(long serviceTime) {
        long endTime = SPUtils.getInstance().getLong("discount_end_time", 0L);
        if (endTime > serviceTime) {
            vipCenterLayout.setVisibility(View.GONE);
            discountPartLayout.setVisibility(View.VISIBLE);
            // Cancelling first keeps a repeat call from leaving two countdowns running.
            discountCountdown.cancel();
            discountCountdown.beginCutDown(endTime - serviceTime, this);
        } else {
            SPUtils.getInstance().put("discount_is_over", true);
            vipCenterLayout.setVisibility(View.VISIBLE);
            discountPartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 意见反馈
     */
    public final void showFeedbackDialog() {
        if (getContext() == null) {
            return;
        }
        ComnDialog dialog = new ComnDialog(getContext(), R.layout.comments_feedback_dialog_item, Gravity.CENTER, false);
        ImageView topIv = dialog.getView(R.id.comments_item_top_iv);
        GlideUtil.loadLocalTopRoundImage(topIv, R.drawable.comments_dialog_top_bg, R.drawable.comn_default_photo_bg);
        ImageView closeIv = dialog.getView(R.id.comments_dialog_item_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView contentTv = dialog.getView(R.id.comments_dialog_item_contents_tv);
        contentTv.setText(MyApplication.getContext().getString(R.string.bad_comments_content_en));
        TextView qqTv = dialog.getView(R.id.qq_feedback_tv);
        TextView qqTitleTv = dialog.getView(R.id.feedback_qq_title_tv);
        qqTv.setVisibility(View.GONE);
        qqTitleTv.setVisibility(View.GONE);
        TextView emailTv = dialog.getView(R.id.email_feedback_tv);
        //添加下划线
        emailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        emailTv.setText("support@feedback.example");
        emailTv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                HelpAndFackUtils.sendMail(getContext());

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTohelpMusicEvent(TohelpMusicEvent event) {
        if (event == null) {
            return;
        }
        if (event.isToAlbumPage()) {
            startAlbumDetail(event.getAlbumCategoryId(), event.getAlbumId(), event.isAlbumIsVip());
        } else {
            //助眠单曲
            startHelpMusic();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.SLEEPHABITPAGE.getId())
                .putStatusProperty(TextUtils.isEmpty(ConfigMgr.getString("uid")) ? "2" : "1"));
        // isVip is set before the bottom bar visibility below reads it.
        isVip = !VipUtils.vipIsOverdue();
        //处理优惠表单
        handleDiscount();
        //刷新睡眠时间和时钟
        refreshSurplusTime();
        //处理一周睡眠总结
        handleWeeklyReport();
        bottomPartLayout.setVisibility(isVip ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToSleepEvent(ToSleepEvent event) {
        startToSleep(1);
    }

    public void refreshPage() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * A category id of 0 opens the topic list keyed by albumId; any other id opens the album list,
     * which is the only one that gets isVip.
     */
    public void startAlbumDetail(long categoryId, long albumId, boolean isVip) {
        //topic
        if (0 == categoryId) {
            ((MainFragment) getParentFragment()).startBrotherFragment(TopicDetailListFragment.newInstance(albumId));
            return;
        }
        ((MainFragment) getParentFragment()).startBrotherFragment(AlbumDetailListFragment.newInstance(categoryId, albumId, isVip));

    }

    /**
     * 试听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTryMusicEvent(TryMusicEvent event) {
        // Looks up a fixed track in the local database and does nothing if it is absent.
        AssistantVoList voList = HelpMusicMgr.queryMusicsById(10000L);
        if (voList == null) {
            return;
        }
        NoxMusicPlayer.getInstance().playSingleMusic(voList, 30);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHabitChangeEvent(HabitChangeEvent event) {
        // Reloads the times into the views and clock; the countdown text updates on the next
        // minute tick or the next time the page shows.
        initSleepTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkipToPlan21Event(SkipToPlan21Event event) {
        // Index 1 is the plan page in fragments.
        viewPager.setCurrentItem(1);
    }

    public void startHelpMusic() {
        // The help-music new tag is refreshed before the page opens.
        HelpMusicConfig.refreshHelpMusicNewTag();
        ((MainFragment) getParentFragment()).startBrotherFragment(HelpMusicFragment.newInstance(99L, 3, ""));
    }

    /**
     * Unlike the other navigation here, it calls the parent's start rather than
     * startBrotherFragment; toSleep selects the mode passed to SleepPrepareFragment.
     */
    public void startToSleep(int toSleep) {

        ((MainFragment) getParentFragment()).start(SleepPrepareFragment.newInstance(toSleep));
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps on the same view id are dropped but still reported to click tracking.
        if (ClickUtil.isFastClick(v.getId())) {

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.first_discount_part_cl:
                DiscountUtils.skipToDiscountFragment((MainFragment) getParentFragment());
                break;
            case R.id.first_page_vip_center_cl:
                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_PRO.getId(), new BundleWrapper().putWhichProperty("1"));
                VipUtils.skipToMemberCenter((MainFragment) getParentFragment(), "5");
                break;
            case R.id.first_page_bottom_open_vip_tv:
                // Only this branch checks the parent's type before casting.
                if (getParentFragment() != null && getParentFragment() instanceof MainFragment) {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_PRO.getId(), new BundleWrapper().putWhichProperty("0"));
                    VipUtils.skipToMemberCenter((MainFragment) getParentFragment(), "5");
                }
                break;
            case R.id.first_page_start_sleep_tv:

                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_SLEEP);
                // The button text set by refreshStartSleepText decides the mode: trimmed text
                // equal to sleep_action gives mode 1, anything else, such as the nap label, gives
                // mode 2.
                if (MyApplication.getContext().getString(R.string.sleep_action).equals(startSleepTv.getText().toString().trim())) {
                    startToSleep(1);
                } else {
                    startToSleep(2);
                }

                break;

            case R.id.first_page_sleep_weekly_iv:
                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_REPORT);
                ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(Constant.Urls.H5_BANNER_WEEKLY));

                break;
            case R.id.first_page_sleep_weekly_close_iv:
                //关闭今日显示
                SPUtils.getInstance().put("first_page_weekly_show", TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd"));
                weeklyPartLayout.setVisibility(View.GONE);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setText(TextView textView, long time) {
        textView.setText(TimeConvertUtils.toTimeStr(time));
    }

    /**
     * Inner class so it can reach the fragment's views. The widget refreshes on every tick, but
     * the countdown text only while the page is visible.
     */
    public class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                //时间变化广播
                case Intent.ACTION_TIME_TICK:
                    //刷新widget
                    WidgetUtils.refreshWidgetData(getContext());
                    if (isSupportVisible()) {
                        //刷新
                        refreshSurplusTime();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 刷新睡眠时间选择
     */
    public final void refreshSurplusTime() {
        clockView.updateCurrentTime();
        Pair<Long, Integer> pair = clockView.getSurplusTime();
        String surplusTime = HabitUtil.getIntervalTimeString(pair.getFirst());
        switch (pair.getSecond()) {
            case 1:
                surplusTimeTv.setText(getString(R.string.to_sleep_surplus_time, surplusTime));
                break;
            case 2:
                surplusTimeTv.setText(getString(R.string.wakeup_surplus_time, surplusTime));
                break;
            case 3:
                surplusTimeTv.setText(getString(R.string.noon_surplus_time, surplusTime));
                break;
            default:
                break;
        }
        refreshStartSleepText();
    }

    /**
     * 处理开始睡觉&午休
     */
    public final void refreshStartSleepText() {
        if (napStartHour == -1) {
            return;
        }
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, napStartHour);
        calendar.set(Calendar.MINUTE, napStartMinute);
        // 1000 * 60 * 60 is one hour in milliseconds; exactly one hour away still counts as inside
        // the window.
        if (now > calendar.getTimeInMillis() + 1000 * 60 * 60 || now < calendar.getTimeInMillis() - 1000 * 60 * 60) {
            startSleepTv.setText(MyApplication.getContext().getString(R.string.sleep_action));
        } else {
            startSleepTv.setText(MyApplication.getContext().getString(R.string.nap_action));
        }
    }

    public final void refreshNewTag() {
        // The flag defaults to true, so the badge shows until the plan tab is first selected.
        newIv.setVisibility(SPUtils.getInstance().getBoolean("is_21_plan_new_show", true) ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理一周睡眠总结
     */
    public final void handleWeeklyReport() {
        String showDate = SPUtils.getInstance().getString("first_page_weekly_show", "");
        String todayDate = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        /*和上次显示时间对比  跟是否是周一和是否有周报*/
        if (!todayDate.equals(showDate) && (SleepQualityStartEndTimeMgr.getLastWeekNum() > 1 && ReportUtils.isMonday())) {
            weeklyPartLayout.setVisibility(View.VISIBLE);
            updateWeeklyMargin();
            return;
        }
        weeklyPartLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(timeTickReceiver);
        EventBus.getDefault().unregister(this);
        //去除指导手段
        GuideUtils.sleepGuideOnDestory();
    }

    /**
     * PlayerFloating 显示隐藏
     */
    @Override
    public void viewVisibile(int visibile) {
        if (visibile == View.VISIBLE) {
            isPlayerFloatingVisible = true;
        } else {

            isPlayerFloatingVisible = false;
        }
        //重新计算周报的margin
        updateWeeklyMargin();
    }

    /**
     * Lifts the weekly card to 83dp above the bottom when the player bar shows and 19dp otherwise;
     * setting the params again requests a new layout.
     */
    public final void updateWeeklyMargin() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) weeklyPartLayout.getLayoutParams();
        if (isPlayerFloatingVisible) {
            params.bottomMargin = SizeUtils.dp2px(83);
        } else {
            params.bottomMargin = SizeUtils.dp2px(19);
        }
        weeklyPartLayout.setLayoutParams(params);
    }
}
