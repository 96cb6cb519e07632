/*
 * Shows the home settings page: a user header with a greeting, avatar and membership status, sleep
 * streak counts, an alarm volume bar, and rows that open sub pages inside the parent MainFragment.
 * init binds the views and click listeners. onLazyInitView fills the streak counts, connects the
 * volume bar to AudioManagerUtils and fills the row texts. onSupportVisible reloads user and
 * membership data each time the page shows. Dragging the volume bar sets and saves the stream
 * volume, plays a five-second ringing preview, and stops syncing the bar to system volume until
 * stopRingingPlay runs. All navigation casts getParentFragment to MainFragment, so this fragment
 * must be hosted by one.
 */
package com.ralrilor.app.sleeptheory.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.fit.GoogleFit;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmMusicUtil;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.habitsetting.HabitSettingFragment;
import com.ralrilor.app.sleeptheory.ui.login.fragment.AccountFragment;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.AboutFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.AlarmRingSelectFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.CacheManagerFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.HelpFeedbackFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.LockScreenSettingFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.NotificationManagerFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.RingingSelectFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.ShakeFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.SleepDetectionFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.ui.widget.ComnTopBottomItem;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.AudioManagerUtils;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;
import com.ralrilor.app.sleeptheory.utils.ContinuDaysUtils;
import com.ralrilor.app.sleeptheory.utils.CopyUtils;
import com.ralrilor.app.sleeptheory.utils.HelpAndFackUtils;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.RingingPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * description 首页 设置页
 */

public class SettingFragment extends BaseFragment implements AudioManagerUtils.VolumeChangeListener, View.OnClickListener {
    
    public ComnPersonalItem aboutItem;
    public ComnPersonalItem ringingItem;
    public ComnPersonalItem shakeItem;
    public ComnPersonalItem putoffHintItem;
    //音量
    public AppCompatSeekBar volumeSeekBar;
    public ComnPersonalItem lightSleepTimeItem;
    public ComnPersonalItem helpFeedbackItem;
    public ComnPersonalItem autoLockScreenItem;
    public ComnPersonalItem notificationManagerItem;
    public ComnPersonalItem gradeItem;
    public ComnPersonalItem permissionSettingItem;
    public ComnPersonalItem modifySleepTargetItem;
    /**
     * Created in onLazyInitView, so it is null until then; onDestroyView and the seek bar listener
     * check for null before using it.
     */
    public AudioManagerUtils audioManagerUtils;
    public ComnPersonalItem sleepDetectionItem;
    public ComnPersonalItem cleanCacheItem;
    public ConstraintLayout userPartLayout;
    public TextView userNameTv;
    //连续坚持/累计坚持 布局
    public ComnTopBottomItem allNightNumItem;
    public ComnTopBottomItem continuousInsistItem;
    public ComnTopBottomItem longestContinuousInsistItem;
    public TextView vipTagTv;
    public TextView renewTv;
    public TextView vipDesTv;
    public TextView vipDesTv2;
    public TextView vipEndDateTv;
    public ImageView vipIconIv;
    public TextView vipServiceTv;
    public NestedScrollView scrollView;
    /**
     * Union id of the signed-in user, or empty when nobody is signed in; onClick uses emptiness to
     * choose between the account page and the login page.
     */
    public String unionId = "";
    /**
     * Seek bar progress per volume step: stream volume times this ratio gives progress, and
     * progress divided by it gives volume.
     */
    public double volumeRatio;
    //系统音量变化时是否同步进度条
    public boolean followSystemVolume = true;
    
    public ImageView userPhotoIv;
    
    //是否打开常见问题页
    public boolean isShowQues = false;
    
    public ComnPersonalItem googleFitItem;
    
    /**
     * True after refreshVip receives non-null info; the renew-click analytics sends "0" when this
     * is true and "1" when it is false.
     */
    public boolean hasVipInfo = false;
    /**
     * Built on the first call to showContactDialog and reused afterwards.
     */
    public ComnDialog serviceDialog;
    
    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Handler bound to the looper of the thread that constructs the fragment; it schedules the end
     * of the ringing preview.
     */
    public Handler handler = new Handler();
    /**
     * Posted by playRingingPreview and removed before each new post, so only the latest preview's
     * stop is pending.
     */
    public Runnable stopRingingRunnable = () -> {
        stopRingingPlay();
    };
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }
    
    /**
     * Picks a greeting from R.array.setting_greets by the time-of-day slot that
     * TimeConvertUtils.getTimeQuantum returns for the current hour. The slot is used directly as
     * an index, so the array needs an entry for every slot that method can return.
     */
    public final String getGreeting() {
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(System.currentTimeMillis());
        int timeQuantum = TimeConvertUtils.getTimeQuantum(instance2.get(Calendar.HOUR_OF_DAY));
        String[] strArray = _mActivity.getResources().getStringArray(R.array.setting_greets);
        return strArray[timeQuantum];
    }
    
    /**
     * Updates the membership header. Non-null info hides the two promo lines, shows the end-date
     * line and sets the button to renew. An overdue membership then shows a gray icon and an
     * expiry message; otherwise it shows a color icon, the end date formatted yyyy.MM.dd, and a
     * month or year tag chosen by vip type. Null info restores the non-member layout.
     */
    public final void refreshVip(UserVipInfo info) {
        // Returns early when the fragment is not attached, because the body reads resources
        // through _mActivity and the membership callback can arrive after the page is gone.
        if (!isAdded()) return;
        if (info != null) {
            vipDesTv2.setVisibility(View.INVISIBLE);
            vipDesTv.setVisibility(View.INVISIBLE);
            vipEndDateTv.setVisibility(View.VISIBLE);
            hasVipInfo = true;
            renewTv.setText(_mActivity.getString(R.string.renew));
            if (info.getIsOverdue()) {//已过期
                vipServiceTv.setVisibility(View.GONE);
                vipIconIv.setVisibility(View.VISIBLE);
                vipIconIv.setImageResource(R.drawable.user_vip_gray_icon);
                vipEndDateTv.setText(_mActivity.getString(R.string.vip_has_outtime));
                vipTagTv.setVisibility(View.GONE);
            } else {//未过期
                vipIconIv.setVisibility(View.VISIBLE);
                vipIconIv.setImageResource(R.drawable.user_vip_color_icon);
                vipEndDateTv.setText(_mActivity.getString(R.string.vip_has_buy_des2, TimeUtils.millis2String(info.getEndTime(), "yyyy.MM.dd")));
                // Types 4 and 15 show the month tag, 5 and 8 show the year tag, and 1, 2, 3, 7 and
                // 100 hide it; any other type leaves the tag as it was.
                switch (info.getVipType()) {
                    case 4:
                    case 15:
                        vipTagTv.setVisibility(View.VISIBLE);
                        vipTagTv.setText(MyApplication.getContext().getString(R.string.month_card));
                        break;
                    case 5:
                    case 8:
                        vipTagTv.setVisibility(View.VISIBLE);
                        vipTagTv.setText(MyApplication.getContext().getString(R.string.year_card));
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 7:
                    case 100:
                        vipTagTv.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            hasVipInfo = false;
            resetVipView();
        }
    }
    
    
    /**
     * Requests membership data for the given union id through VipUtils with the parent
     * MainFragment. Both callback branches forward the same value, null or not, to refreshVip.
     */
    public final void loadVipInfo(String unionId) {
        VipUtils.getVipInfo(unionId, (MainFragment) getParentFragment(), new VipUtils.RefreshVipInfoListener() {
            @Override
            public void refreshResult(UserVipInfo info) {
                if (info != null) {
                    refreshVip(info);
                } else {
                    refreshVip(null);
                }
            }
        });
    }
    
    
    /**
     * The fitness row is shown and clickable only when ComnUtil.isGoogleAPK is true; otherwise it
     * is hidden and gets no listener.
     */
    public final void initGoogleFitItem() {
        if (ComnUtil.isGoogleAPK()) {
            googleFitItem.setVisibility(View.VISIBLE);
            googleFitItem.setOnClickListener(this);
        } else {
            googleFitItem.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Binds every view by id and registers this fragment as the click listener for the rows, so
     * onClick dispatches on the view id.
     */
    @Override
    public void init(View view) {
        allNightNumItem = view.findViewById(R.id.setting_all_night_num);
        continuousInsistItem = view.findViewById(R.id.setting_continuous_insist_num);
        longestContinuousInsistItem = view.findViewById(R.id.setting_longest_continuous_insist_num);
        scrollView = view.findViewById(R.id.setting_scroll);
        modifySleepTargetItem = view.findViewById(R.id.setting_modify_sleep_target_cpi);
        modifySleepTargetItem.setOnClickListener(this);
        volumeSeekBar = view.findViewById(R.id.setting_seekbar);
        aboutItem = view.findViewById(R.id.setting_about_sleep_cpi);
        aboutItem.setOnClickListener(this);
        userPartLayout = view.findViewById(R.id.setting_user_part);
        userPartLayout.setOnClickListener(this);
        userPhotoIv = view.findViewById(R.id.setting_user_photo_iv);
        ringingItem = view.findViewById(R.id.setting_ringing_cpi);
        ringingItem.setOnClickListener(this);
        shakeItem = view.findViewById(R.id.setting_shake_cpi);
        shakeItem.setOnClickListener(this);
        putoffHintItem = view.findViewById(R.id.setting_putoff_hint_cpi);
        putoffHintItem.setOnClickListener(this);
        lightSleepTimeItem = view.findViewById(R.id.setting_light_sleep_time_cpi);
        lightSleepTimeItem.setOnClickListener(this);
        helpFeedbackItem = view.findViewById(R.id.setting_help_feedback_cpi);
        helpFeedbackItem.setOnClickListener(this);
        autoLockScreenItem = view.findViewById(R.id.setting_auto_lock_screen_cpi);
        autoLockScreenItem.setOnClickListener(this);
        notificationManagerItem = view.findViewById(R.id.setting_notification_manager_cpi);
        notificationManagerItem.setOnClickListener(this);
        googleFitItem = view.findViewById(R.id.setting_google_fit_cpi);
        initGoogleFitItem();
        sleepDetectionItem = view.findViewById(R.id.setting_sleep_detection_manager_cpi);
        sleepDetectionItem.setOnClickListener(this);
        cleanCacheItem = view.findViewById(R.id.setting_clean_cache_cpi);
        cleanCacheItem.setOnClickListener(this);
        gradeItem = view.findViewById(R.id.setting_grade_cpi);
        gradeItem.setOnClickListener(this);
        userNameTv = view.findViewById(R.id.setting_user_name_tv);
        permissionSettingItem = view.findViewById(R.id.setting_premission_setting_cpi);
        permissionSettingItem.setOnClickListener(this);
        
        vipTagTv = view.findViewById(R.id.setting_vip_tag_iv);
        renewTv = view.findViewById(R.id.setting_renew_tv);
        renewTv.setOnClickListener(this);
        vipDesTv = view.findViewById(R.id.setting_vip_des_tv);
        vipDesTv2 = view.findViewById(R.id.setting_vip_des_tv2);
        vipEndDateTv = view.findViewById(R.id.vip_end_date_tv);
        vipIconIv = view.findViewById(R.id.setting_vip_icon_iv);
        vipServiceTv = view.findViewById(R.id.setting_vip_service_tv);
    }
    
    @Override
    public void initData(Bundle bundle) {
        
    }
    
    /**
     * Runs the first time the page becomes visible. It fills the streak counts from the reported
     * sleep days, sets up volume syncing, and fills the ringing, shake, putoff and light sleep
     * rows.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        List<String> hasReportDay = SleepQualityCache.getHasReportSleepDay();
        // The first element fills the continuous streak item and the second fills the longest
        // streak item; the all-nights item shows the list's size.
        int[] continuousDay = ContinuDaysUtils.getContinuousDay(hasReportDay);
        allNightNumItem.setTopText(String.valueOf(hasReportDay.size()));
        continuousInsistItem.setTopText(String.valueOf(continuousDay[0]));
        longestContinuousInsistItem.setTopText(String.valueOf(continuousDay[1]));
        //音量
        audioManagerUtils = new AudioManagerUtils(getContext());
        // The receiver is registered here and unregistered in onDestroyView.
        audioManagerUtils.registerReceiver();
        audioManagerUtils.setVolumeChangeListener(this);
        // The saved volume under key setting_volume_vaules defaults to half of the stream's range.
        // It is applied to the stream two lines below, so the system volume matches the bar.
        int volume = SPUtils.getInstance().getInt("setting_volume_vaules", audioManagerUtils.getHalfVolume());
        // Ratio of 100 to the maximum stream volume, from CalculateUtils.div with scale 2. For
        // example, a ratio of 6.67 and a saved volume of 7 give progress (int) 46.69 = 46.
        volumeRatio = CalculateUtils.div(100, audioManagerUtils.getMaxVolume(), 2);
        volumeSeekBar.setProgress((int) (volume * volumeRatio));
        audioManagerUtils.setStreamVolume(volume);
        // Only the end of a drag is handled; progress changes during the drag are ignored.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }
            
            // When a drag ends, this stops following system volume so the bar keeps the user's
            // choice. It then converts progress back to a volume, applies and saves it, and plays
            // a preview.
            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioManagerUtils != null) {
                    followSystemVolume = false;
                    // Dividing by the ratio and casting truncates: progress 46 over 6.67 is about
                    // 6.9, which becomes volume 6.
                    int volume = (int) CalculateUtils.div(seekBar.getProgress(), volumeRatio, 2);
                    audioManagerUtils.setStreamVolume(volume);
                    SPUtils.getInstance().put("setting_volume_vaules", volume);
                }
                playRingingPreview();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        refreshRinging();
        shakeItem.setRightText(SettingUtils.getShakeTitle());
        putoffHintItem.setRightText(SettingUtils.getPutoffTitle() + MyApplication.getContext().getString(R.string.putoff_unit));
        lightSleepTimeItem.setRightText(SettingUtils.getLightSleepTimeTitle());
        gradeItem.setVisibility(View.VISIBLE);
    }
    
    /**
     * Plays the chosen alarm ringing as a preview. Removing the pending stop first means a second
     * drag within five seconds restarts the full window instead of being cut short by the earlier
     * stop.
     */
    public final void playRingingPreview() {
        handler.removeCallbacks(stopRingingRunnable);
        // Stops other player audio so only the ringing is heard.
        NoxMusicPlayer.getInstance().hybridPlayStopAll();
        HashMap<String, String> ringingMap = AlarmMusicUtil.getRingingMap(getContext());
        String ringName = ringingMap.get("key_ring_name");
        String ringUrl = ringingMap.get("key_ring_rul");
        String isCustom = ringingMap.get("key_ring_is_custom");
        // An is-custom value of "0" plays the ring by key_ring_name; any other value, including a
        // missing one, plays from key_ring_rul.
        if ("0".equals(isCustom)) {
            RingingPlayer.getInstance().startRingingPlayWithName(ringName);
        } else {
            RingingPlayer.getInstance().startRingingPlayWithUrl(ringUrl);
        }
        // The preview lasts 5 seconds, then stopRingingPlay stops it and restores volume
        // following.
        handler.postDelayed(stopRingingRunnable, 5000);
    }
    
    /**
     * Runs each time the page is shown. It logs a screen view and rebuilds the header from
     * UserMgr's current user, then requests membership data. When there is no user, it shows the
     * login prompt and the non-member layout instead.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.SETTINGPAGE.getId()));
        UserInfo user = UserMgr.getUser();
        if (user != null) {
            unionId = user.getUnionid();
            String nickName = TextUtils.isEmpty(user.getNickName()) ? "" : user.getNickName();
            // For Korean, the suffix is added only when a nickname exists.
            if (LanguageUtils.isKOLanguage() && !TextUtils.isEmpty(nickName)) {
                nickName = nickName + "님";
            }
            if (TextUtils.isEmpty(user.getAvatar())) {
                GlideUtil.loadLocalCircleImage(userPhotoIv, R.drawable.default_user_photo, R.drawable.comn_default_photo_bg);
            } else {
                GlideUtil.loadCircleImage(userPhotoIv, user.getAvatar(), R.drawable.default_user_photo);
            }
            // The nickname, possibly with its suffix, follows the greeting; with no nickname only
            // the greeting shows.
            userNameTv.setText(getGreeting() + (!TextUtils.isEmpty(user.getNickName()) ? nickName : ""));
            loadVipInfo(user.getUnionid());
        } else {
            userNameTv.setText(_mActivity.getString(R.string.login_registe));
            refreshVip(null);
            // Clearing unionId makes a header click open the login page.
            unionId = "";
            GlideUtil.loadLocalCircleImage(userPhotoIv, R.drawable.default_user_photo, R.drawable.comn_default_photo_bg);
        }
        // The linked or not-linked text and color are set here rather than in init, so each return
        // to the page reflects the current authorization state.
        if (ComnUtil.isGoogleAPK()) {
            boolean auth = GoogleFit.INSTANCE.googleFitIsAuth();
            googleFitItem.setRightTextColor(MyApplication.getContext().getResources().getColor(auth ? R.color.primary_blue_color : R.color.comn_gray_text_color));
            googleFitItem.setRightText(MyApplication.getContext().getString(auth ? R.string.has_relevance : R.string.not_relevance));
        }
    }
    
    
    /**
     * description 声音监听返回
     */
    @Override
    public void onVolumeChanged(int i) {
        // The bar moves only while following is on. From the end of a drag until stopRingingPlay,
        // system volume changes leave the bar alone.
        if (followSystemVolume) {
            LogUtils.i("settingFragment", "true");
            volumeSeekBar.setProgress((int) (i * volumeRatio));
        }
    }
    
    /**
     * Stops any preview when the page leaves view, which also turns volume following back on.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        stopRingingPlay();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // audioManagerUtils is set only in onLazyInitView, which may not have run before the view
        // is destroyed.
        if (audioManagerUtils != null) {
            audioManagerUtils.unregisterReceiver();
        }
    }
    
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the previous one are dropped. The tracking call still runs on
        // this early return, as it does at the end of the method.
        if (ClickUtil.isFastClickByTime(500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // The four rows whose displayed value can change open with distinct request codes 111
            // to 114; refreshRinging, refreshShake, refreshPutoffHint and refreshLightSleepTime
            // update those rows' texts.
            case R.id.setting_ringing_cpi:
                
                ((MainFragment) getParentFragment()).startBrotherFragmentForResult(AlarmRingSelectFragment.newInstance(), 111);
                break;
            case R.id.setting_shake_cpi:
                ((MainFragment) getParentFragment()).startBrotherFragmentForResult(ShakeFragment.newInstance(), 112);
                break;
            case R.id.setting_putoff_hint_cpi:
                ((MainFragment) getParentFragment()).startBrotherFragmentForResult(RingingSelectFragment.newInstance(2), 113);
                break;
            case R.id.setting_light_sleep_time_cpi:
                ((MainFragment) getParentFragment()).startBrotherFragmentForResult(RingingSelectFragment.newInstance(3), 114);
                break;
            case R.id.setting_help_feedback_cpi:
                DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_HELP);
                ((MainFragment) getParentFragment()).startBrotherFragment(HelpFeedbackFragment.newInstance());
                break;
            case R.id.setting_auto_lock_screen_cpi:
                ((MainFragment) getParentFragment()).startBrotherFragment(LockScreenSettingFragment.newInstance());
                break;
            case R.id.setting_notification_manager_cpi:
                ((MainFragment) getParentFragment()).startBrotherFragment(NotificationManagerFragment.newInstance());
                break;
            case R.id.setting_sleep_detection_manager_cpi:
                DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_ENVIRONMENT);
                ((MainFragment) getParentFragment()).startBrotherFragment(new SleepDetectionFragment());
                break;
            case R.id.setting_clean_cache_cpi:
                ((MainFragment) getParentFragment()).startBrotherFragment(new CacheManagerFragment());
                break;
            case R.id.setting_grade_cpi:
                DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_RATE);
                HelpAndFackUtils.launchAppDetail(getContext(), _mActivity.getPackageName());
                break;
            case R.id.setting_premission_setting_cpi:
                ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(Constant.Urls.AUTO_START_GUIDE, true));
                break;
            case R.id.setting_renew_tv:
                // Sends "0" when membership info is present and "1" otherwise, then opens the
                // member center with the argument "2".
                DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_GETPRO.getId(), new BundleWrapper().putWhichProperty(hasVipInfo ? "0" : "1"));
                VipUtils.skipToMemberCenter((MainFragment) getParentFragment(), "2");
                break;
            case R.id.setting_about_sleep_cpi:
                DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_ABOUT);
                ((MainFragment) getParentFragment()).startBrotherFragment(AboutFragment.newInstance());
                break;
            case R.id.setting_vip_service_tv:
                openProblemPage();
                break;
            // Signed-in users, marked by a non-empty unionId, go to the account page; everyone
            // else goes to login.
            case R.id.setting_user_part:
                if (!TextUtils.isEmpty(unionId)) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(AccountFragment.newInstance());
                } else {
                    ((MainFragment) getParentFragment()).startBrotherFragment(LoginFragment.newInstance(true));
                }
                break;
            // GoogleFit.INSTANCE performs the jump and is given this fragment.
            case R.id.setting_google_fit_cpi:
                GoogleFit.INSTANCE.skipToGoogleFit(this);
                break;
            case R.id.setting_modify_sleep_target_cpi:
                DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_EDITHABIT);
                ((MainFragment) getParentFragment()).startBrotherFragment(HabitSettingFragment.newInstance(false));
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    /**
     * Non-member layout: hides the service link, tag and icon, and shows both promo lines. It
     * hides the end date while keeping its space, and sets the button to the free-trial text when
     * VipUtils.isCanFreeTest allows it, otherwise to the open-membership text.
     */
    public final void resetVipView() {
        vipServiceTv.setVisibility(View.GONE);
        vipTagTv.setVisibility(View.GONE);
        if (VipUtils.isCanFreeTest()) {
            renewTv.setText(MyApplication.getContext().getString(R.string.open_free_use));
        } else {
            renewTv.setText(_mActivity.getString(R.string.now_open_vip));
        }
        
        vipDesTv.setVisibility(View.VISIBLE);
        vipDesTv2.setVisibility(View.VISIBLE);
        vipEndDateTv.setVisibility(View.INVISIBLE);
        vipIconIv.setVisibility(View.GONE);
    }
    
    /**
     * An overdue membership gets only a toast; otherwise the contact dialog opens.
     */
    public final void showServiceEntry() {
        if (VipUtils.vipIsOverdue()) {
            ToastUtils.showShort(getString(R.string.service_hint));
        } else {
            showContactDialog();
        }
    }
    
    /**
     * The dialog and its two listeners are built once, on the first call; later calls only show it
     * again. The copy button copies the same string that is appended to the description text, and
     * the confirm button dismisses the dialog.
     */
    public final void showContactDialog() {
        if (serviceDialog == null) {
            serviceDialog = new ComnDialog(getContext(), R.layout.comn_dialog_item, Gravity.CENTER, false);
            TextView title = serviceDialog.getView(R.id.comn_dialog_title_tv);
            title.setText(getString(R.string.service_item_title));
            TextView content = serviceDialog.getView(R.id.comn_dialog_content_tv);
            content.setText(getString(R.string.service_item_des) + "1234567890");
            TextView textCopy = serviceDialog.getView(R.id.comn_dialog_copy_num_tv);
            textCopy.setText(MyApplication.getContext().getString(R.string.service_item_copy));
            textCopy.setVisibility(View.VISIBLE);
            textCopy.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    CopyUtils.copy("1234567890");
                    ToastUtils.showShort(getString(R.string.has_copy));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView confirm = serviceDialog.getView(R.id.comn_dialog_btn);
            confirm.setText(getString(R.string.know));
            confirm.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    serviceDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        serviceDialog.show();
    }
    
    
    /**
     * Turns volume following back on before stopping playback. It is called by the delayed
     * runnable and when the page is hidden.
     */
    public final void stopRingingPlay() {
        followSystemVolume = true;
        RingingPlayer.getInstance().stopRingingPlay();
    }
    
    
    /**
     * With isShowQues true, clears the pro_is_show_ques preference and opens the questions web
     * page; otherwise falls back to the service entry.
     */
    public final void openProblemPage() {
        if (isShowQues) {
            SPUtils.getInstance().put("pro_is_show_ques", false);
            ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(Constant.Urls.USER_QUES_URL));
        } else {
            showServiceEntry();
        }
    }
    
    /**
     * A null or empty ringing name shows as an empty right text.
     */
    public void refreshRinging() {
        String alarmRingingName = AlarmMusicUtil.getAlarmRingingName(getContext());
        ringingItem.setRightText(TextUtils.isEmpty(alarmRingingName) ? "" : alarmRingingName);
    }
    
    public void refreshShake() {
        shakeItem.setRightText(SettingUtils.getShakeTitle());
    }
    
    /**
     * Shows the putoff title followed by the unit string, the same text onLazyInitView sets.
     */
    public void refreshPutoffHint() {
        putoffHintItem.setRightText(SettingUtils.getPutoffTitle() + MyApplication.getContext().getString(R.string.putoff_unit));
    }
    
    public void refreshLightSleepTime() {
        lightSleepTimeItem.setRightText(SettingUtils.getLightSleepTimeTitle());
    }
    
    /**
     * Goes through performClick so the normal onClick path runs, including the 500 ms fast-click
     * check and request code 114.
     */
    public void skipToSettingLightSleep() {
        lightSleepTimeItem.performClick();
    }
    
    /**
     * Scrolls back to the top; the null check covers calls made before init has bound the scroll
     * view.
     */
    public void refreshPage() {
        if (scrollView != null)
            scrollView.smoothScrollTo(0, 0);
    }
}
