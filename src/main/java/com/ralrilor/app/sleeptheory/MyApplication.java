/*
 * Sets up the app process. The constructor publishes the instance through a static field, and
 * onCreate starts shared services but returns early outside the main process. Main-process setup
 * hands disk and network work to a background executor. The application is also the
 * ViewModelStoreOwner, so view models it provides live as long as the process. Font handling
 * forces a bundled monospace face and ignores the system font scale, and both are applied again on
 * configuration changes. The music player service is started through StarrySky and reconnected on
 * disconnect up to a fixed number of tries.
 */
package com.ralrilor.app.sleeptheory;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.StarrySkyConfig;
import com.ralrilor.app.lib.weather.WeatherManager;
import com.ralrilor.app.paylibrary.PaySdk;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.common.Differ;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.common.oss.OSSManager;
import com.ralrilor.app.sleeptheory.network.AppExecutors;
import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ProConfig;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicTypeMgr;
import com.ralrilor.app.sleeptheory.ui.login.viewmodel.PrivacyAgreementVM;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;
import com.ralrilor.app.sleeptheory.utils.HelpActionConfig;
import com.ralrilor.app.sleeptheory.utils.HelpMusicConfig;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;
import com.ralrilor.app.sleeptheory.utils.SDUtil;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.gartelin.app.cas_login.CasClientSdk;
import com.gartelin.sharebase.EasyShare;
import com.zlw.main.recorderlib.RecordManager;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

public class MyApplication extends Application implements ViewModelStoreOwner {

    /**
     * Set in the constructor, so code without a Context can reach the application through
     * getContext.
     */
    public static MyApplication applicationContext;
    /**
     * True between the music service's connect and disconnect callbacks registered in
     * initStarrySky.
     */
    public static boolean HELP_MUSIC_SERVICE_CONNECTED = false;
    /**
     * Counts initStarrySky calls for the life of the process and is never reset, so reconnecting
     * stops after the fifth call.
     */
    public int retryCount = 0;
    public Typeface typeface;
    /**
     * Created at the start of onCreate and returned by getViewModelStore, so it is null before
     * then.
     */
    public ViewModelStore viewModelStore;
    public static boolean isSleeping = false;

    public MyApplication() {
        applicationContext = this;
    }

    public static MyApplication getContext() {
        // When no instance exists yet, the constructor call stores one in applicationContext as a
        // side effect, and that instance is returned.
        if (applicationContext == null) {
            new MyApplication();
        }
        return applicationContext;
    }

    public final void overrideMonospaceFont() {
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        try {
            // Replaces the static Typeface.MONOSPACE by reflection, so any view asking for
            // monospace gets the bundled Roboto face. If the field is missing or can't be written,
            // the trace is printed and only the typeface field is updated.
            final Field defaultField = Typeface.class.getDeclaredField("MONOSPACE");
            defaultField.setAccessible(true);
            defaultField.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public final void initStarrySky(final StarrySkyConfig config) {
        // Counted before init: the first call makes it 1, and onServiceDisconnected retries while
        // it is below 5. That allows at most five init calls, the first plus four retries.
        retryCount++;
        StarrySky.init(this, config, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                MyApplication.HELP_MUSIC_SERVICE_CONNECTED = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                //播放音乐服务断开
                MyApplication.HELP_MUSIC_SERVICE_CONNECTED = false;
                if (retryCount < 5) {
                    // Reconnects with the same config object that was first passed in.
                    initStarrySky(config);
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before any class in them is used.
        MultiDex.install(this);
    }

    public final void setupStarrySky() {
        // Caching is switched off, yet the music directory is still passed as the cache path, and
        // a null path becomes an empty string.
        String musicDir = SDUtil.getMusicDir().getAbsolutePath();
        StarrySkyConfig config = new StarrySkyConfig();
        initStarrySky(config
                .newBuilder()
                .isOpenCache(false)
                .setCacheDestFileDir(musicDir == null ? "" : musicDir)
                .isCreateRefrainPlayer(true)
                // 是否自动管理焦点
                .isAutoManagerFocus(false)
                .build());
    }

    public final void syncHelpMusicConfig() {
            // First pass under this flag: delete every file in the music directory and both
            // help-music tables, fetch from version 0, then set the flag so this branch does not
            // run again.
            if (!SPUtils.getInstance().getBoolean("compatible_help_music_2.10", false)) {
                FileUtils.deleteAllInDir(SDUtil.getMusicDir());
                HelpMusicTypeMgr.deleteAll();
                HelpMusicMgr.deleteAll();
                HelpMusicConfig.fetch(LanguageUtils.getH5Language(), 0);
                SPUtils.getInstance().put("compatible_help_music_2.10", true);
            } else {
                // Same language as last time: fetch from the version stored for this language, or
                // 0 when none is stored. A changed language records the new code, clears both
                // tables but keeps the files, and fetches from version 0.
                if (LanguageUtils.getSystemLanguage().equals(SPUtils.getInstance().getString("help_music_config_last_language_code", ""))) {
                    HelpMusicConfig.fetch(LanguageUtils.getH5Language(), SPUtils.getInstance().getInt("app_config_version" + LanguageUtils.getSystemLanguage(), 0));
                } else {
                    SPUtils.getInstance().put("help_music_config_last_language_code", LanguageUtils.getSystemLanguage());
                    HelpMusicMgr.deleteAll();
                    HelpMusicTypeMgr.deleteAll();
                    HelpMusicConfig.fetch(LanguageUtils.getH5Language(), 0);
                }
            }
    }


    public final void fetchProConfig() {
        // Only onSuccess is handled, so on failure the four stored pro settings keep their earlier
        // values.
        NetworkManager.getOntrialConfig(new BaseCallBack<ProConfig>() {
            @Override
            public void onSuccess(ProConfig value) {
                ConfigMgr.put("pro_switch_config", value.getSwitch());
                ConfigMgr.put("pro_time_config", value.getTime());
                ConfigMgr.put("pro_first_show_config", value.getGuideVipSwitch());
                ConfigMgr.put("pro_night_guide_switch", value.getNightGuideVipSwitch());
            }
        });
    }
    public final void refreshVipInfo() {
        String uid = ConfigMgr.getString("uid", "");
        // Without a stored uid there is no user to query. The callback is empty, so nothing here
        // uses the result.
        if (!TextUtils.isEmpty(uid)) {
            VipUtils.getVipInfo(uid, null, new VipUtils.RefreshVipInfoListener() {
                @Override
                public void refreshResult(UserVipInfo userVipInfo) {
                }
            });
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // A non-default font scale replaces the whole configuration with system defaults and
        // writes it back, so text sizes ignore the user's font size setting. setToDefaults resets
        // the other fields as well as fontScale.
        if (configuration.fontScale != 1) {//非默认值
            configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @NonNull
    @NotNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Calling getResources applies the font-scale reset at once, and the monospace face is set
        // again before the framework handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        overrideMonospaceFont();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before the ViewModelProvider below, which reads it through getViewModelStore.
        viewModelStore = new ViewModelStore();
        // Runs in every process, while each step after the main-process check runs only in the
        // main process.
        Differ.getInstance().initInRemoteProcess(this);
        WeatherManager.INSTANCE.setDebug(false);
        WeatherManager.INSTANCE.init(Constant.Urls.WEATHER_BASE_URL);
        try {
            if (!ComnUtil.isMainProcess(this)) {
                return;
            }
            Differ.getInstance().initInMainProcess(this);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            Utils.init(this);
            overrideMonospaceFont();
            RecordManager.getInstance().init(false);
            // Cache, help-music, VIP and help-action setup run on the schedule executor, keeping
            // disk and network work off the main thread. They may still be running while the rest
            // of onCreate continues.
            AppExecutors.getInstance().schedule().execute(new Runnable() {
                @Override
                public void run() {
                    SleepQualityCache.initCache();
                    syncHelpMusicConfig();
                    refreshVipInfo();
                    HelpActionConfig.initHelpAction();
                }
            });
            NotifyUtils.setNotificationChannel(this);
            setupStarrySky();
            MultiDex.install(this);
            EasyShare.init(this);

            // The login and pay SDKs take their service URLs from Constant.Urls.
            CasClientSdk.init(this, Constant.Urls.LOGIN_URL,
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET", false);

            PaySdk.initPaySdk(this, Constant.Urls.PAY_URL,
                    "YOUR_APP_ID",
                    false,
                    true
            );
            fetchProConfig();
            OSSManager.INSTANCE.init(this);
            // The view model lives in the application store, so the observeForever observer lasts
            // for the process. Analytics init runs only when the emitted value is true.
            ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(MyApplication.getContext());
            PrivacyAgreementVM privacyAgreementVM = new ViewModelProvider(this, factory).get(PrivacyAgreementVM.class);
            privacyAgreementVM.getAgreeVM().observeForever(new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (Boolean.TRUE.equals(aBoolean)) {
                        DataAnalytics.getInstance().init(MyApplication.getContext(),false);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // If any step throws PackageManager.NameNotFoundException, the trace is printed and
            // every later step in onCreate is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // Unbinding a connection that isn't bound throws IllegalArgumentException. Ignoring it
            // here keeps such calls from crashing the app.
            super.unbindService(conn);
        } catch (IllegalArgumentException ignored) {
        }
    }

}
