/*
 * Home screen that loads MainFragment as the root and, on each creation, reschedules the
 * go-to-sleep, breathe and nap reminders that are switched on. Every intent, the launch one from
 * initData and later ones from onNewIntent, passes through three handlers. A /weekly link or
 * is_skip flag leads to the report menu, push type codes lead to pages, and the start_to_sleep
 * widget type leads to sleep preparation. Each jump is posted through a Handler with a 300 or 500
 * ms delay and then calls into mainFragment. Today's weather is fetched when location permission
 * is granted and nothing is cached yet.
 */
package com.ralrilor.app.sleeptheory.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.ralrilor.app.lib.weather.WeatherManager;
import com.ralrilor.app.lib.weather.callback.OnResultListener;
import com.ralrilor.app.lib.weather.model.NoxLocation;
import com.ralrilor.app.lib.weather.model.NoxWeatherInfo;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.fit.GoogleFit;
import com.ralrilor.app.sleeptheory.ui.BaseActivity;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.utils.PermissionChecker;
import com.ralrilor.app.sleeptheory.utils.ReminderUtils;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.ralrilor.app.sleeptheory.utils.SystemHelper;
import com.ralrilor.app.sleeptheory.utils.WeatherUtil;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

//首页
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used by every delayed jump; set in initData before any handler runs.
     */
    public MainFragment mainFragment;

    @Override
    public void initView() {
    }

    @Override
    public AssetManager getAssets() {
        // Returns the asset manager of this activity's resources.
        return getResources().getAssets();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mainFragment is created here when no MainFragment exists yet; after a recreation the
        // restored fragment is assigned instead.
        if (findFragment(MainFragment.class) == null) {
            // The skip flag comes from the is_skip extra or any ACTION_VIEW launch and is given to
            // MainFragment. On recreation this branch is skipped, so the flag stays false.
            isSkipIntent = getIntent().getBooleanExtra("is_skip", false);
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                isSkipIntent = true;
            }
            mainFragment = MainFragment.newInstance(isSkipIntent);
            loadRootFragment(R.id.fl_container, mainFragment);
        } else {
            mainFragment = findFragment(MainFragment.class);
        }
        // Runs on every creation, including recreation, so reminder alarms are set again each
        // time.
        scheduleGotoSleepReminder();
        scheduleBreatheReminder();
        scheduleNapReminder();
        handleViewIntent(getIntent());
        handlePushIntent(getIntent());
        handleWidgetIntent(getIntent());
        checkLocationPermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to GoogleFit so it can finish its authorisation flow.
        GoogleFit.INSTANCE.googleFitAuthComplete(requestCode, resultCode, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // No view has its own case; the only effect is click tracking.
        switch (view.getId()) {
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        NoxProgressDialog.stopLoading();
        super.onDestroy();
    }

    public final void scheduleGotoSleepReminder() {
        if (ToSleepUtils.getIfGotoSleepReminder()) {
            // Smart mode uses the computed smart hint time with flag true. Regular mode builds a
            // time from the stored hour and minute through ReminderUtils, with flag false.
            if (ToSleepUtils.getIfSmartReminder()) {
                AlarmSingleton.getInstance().setGotoSleepReminder(ToSleepUtils.getSmartHintTime(), this, true);
            } else {
                long regularlyToSleepRminderTime = ReminderUtils.getRegularlyToSleepRminderTime(ToSleepUtils.getRegularlyReminderHour(), ToSleepUtils.getRegularlyReminderMinter());
                AlarmSingleton.getInstance().setGotoSleepReminder(regularlyToSleepRminderTime, this, false);
            }
        }
    }

    public final void scheduleBreatheReminder() {
        if (SettingUtils.getIfBreatheHint()) {
            AlarmSingleton.getInstance().setBreatheReminder(SettingUtils.getBreatheReminderTime(), this);
        }
    }

    public final void scheduleNapReminder() {
        if (NapUtils.getIfNapReminder()) {
            AlarmSingleton.getInstance().setNapReminder(NapUtils.getNapReminderTime(), this);
        }
    }

    /**
     * Intents sent to this existing instance go through the same handlers. The is_skip extra is
     * read only in initData, not from new intents.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleViewIntent(intent);
        handlePushIntent(intent);
        handleWidgetIntent(intent);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean showMusicFloatingButton() {
        return true;
    }

    public final void handleViewIntent(Intent intent) {
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String path = uri.getPath();
                    // getPath excludes the query, so a link matches only when its path is exactly
                    // /weekly.
                    if (!TextUtils.isEmpty(path) && "/weekly".equals(path)) {
                        if (mainFragment != null) {
                            skipToReportMenuDelayed();
                        }
                    }
                }
            } else {
                // For a non-view launch the pending skip flag fires once and is cleared, so later
                // intents do not jump again.
                if (isSkipIntent) {
                    isSkipIntent = false;
                    skipToReportMenuDelayed();
                }
            }
        }
    }

    public boolean isSkipIntent;

    public final void handlePushIntent(Intent intent) {
        if (intent != null) {
            // While sleep is in progress the app is brought to the front and the push extras are
            // ignored.
            if (MyApplication.isSleeping) {
                //用户正处于睡眠状态中
                SystemHelper.setTopApp(this);
                return;
            }
            String pushType = intent.getStringExtra("pushType");
            if (TextUtils.isEmpty(pushType)) {
                return;
            }
            // 1001 opens help music for helpMusicType, 1002 opens h5Url when it is non-empty, 1003
            // opens the ring page and 1004 the improve page; other codes do nothing.
            switch (pushType) {
                case "1001":
                    String helpMusicType = intent.getStringExtra("helpMusicType");
                    skipHelpMusicDelayed(helpMusicType);
                    break;
                case "1002":
                    String h5Url = intent.getStringExtra("h5Url");
                    LogUtils.i("UMLog===>", "mainActivity===>"+h5Url);
                    if (!TextUtils.isEmpty(h5Url)) {
                        openH5PageDelayed(h5Url);
                    }
                    break;
                case "1004":
                    skipToImprovePageDelayed();
                    break;
                case "1003":
                    skipToRingPageDelayed();
                    break;
            }
        }
    }

    /**
     * Uses a 300 ms delay, the others 500 ms; any exception thrown by the fragment call is caught
     * and dropped.
     */
    public final void skipToSleepPreparePageDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mainFragment != null) {
                        mainFragment.skipToSleepPreparePage();
                    }
                } catch (Exception e) {

                }
            }
        }, 300L);
    }

    public final void skipToImprovePageDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The improve page opens only if the fragment is visible when the delay ends.
                if (mainFragment != null) {
                    if (mainFragment.isVisible()) {
                        mainFragment.skipToImprovePage();
                    }
                }
            }
        }, 500L);
    }

    public final void skipToReportMenuDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The report menu opens only if the fragment is visible when the delay ends.
                if (mainFragment.isVisible()) {
                    mainFragment.skipToReportMenu();
                }
            }
        }, 500L);
    }

    public final void skipToRingPageDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainFragment != null) {
                    mainFragment.skipToRingPage();
                }
            }
        }, 500L);
    }

    public final void openH5PageDelayed(String h5Url) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("UMLog===>", "mainActivity===>openH5Page===>"+h5Url);
                if (mainFragment != null) {
                    mainFragment.openH5Page(h5Url);
                }
            }
        }, 500L);
    }

    /**
     * helpMusicType is parsed with Long.valueOf; a null or non-numeric value throws
     * NumberFormatException, which is caught, so nothing opens.
     */
    public final void skipHelpMusicDelayed(String helpMusicType) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mainFragment != null) {
                        mainFragment.skipHelpMusic(Long.valueOf(helpMusicType), 1);
                    }
                } catch (Exception e) {

                }
            }
        }, 500L);
    }

    public final void handleWidgetIntent(Intent intent) {
        if (intent != null) {
            String widget_skip_type = intent.getStringExtra("widget_skip_type");
            if (TextUtils.isEmpty(widget_skip_type)) {
                return;
            }
            // Only start_to_sleep is recognised; any other widget value is ignored.
            switch (widget_skip_type) {
                case "start_to_sleep":
                    skipToSleepPreparePageDelayed();
                    break;
            }
        }
    }

    // 已有定位权限时获取天气
    public final void checkLocationPermission() {
        // Weather is requested only when the FOREGROUND_LOCATION check returns 1; nothing asks for
        // the permission here.
        if (PermissionChecker.check("FOREGROUND_LOCATION") == 1) {
            requestTodayWeather();
        }
    }

    // 获取当前天气
    public final void requestTodayWeather() {
        NoxWeatherInfo todayWeather = WeatherUtil.INSTANCE.getTodayWeather();
        // A cached value for today means no request is made. Success stores the result, and
        // failures are ignored, so the next creation tries again.
        if (todayWeather != null) {
            return;
        }
        WeatherManager.INSTANCE.builder(this).getTodayWeatherWithDiffer(new OnResultListener<NoxWeatherInfo>() {
            @Override
            public void onWeatherSuccess(@NotNull NoxLocation noxLocation, NoxWeatherInfo noxWeatherInfo) {
                WeatherUtil.INSTANCE.saveTodayWeather(noxWeatherInfo);
            }

            @Override
            public void onFail(int code, @NotNull String errorMessage) {

            }
        });
    }
}
