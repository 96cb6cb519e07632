/*
 * Entry screen that hosts SplashFragment and, in onCreate, routes notification extras to
 * PushMsgClickUtils, forwards a widget start request to MainActivity and seeds default recommended
 * plans when none are stored. All three handlers read the same launching Intent in a fixed order
 * before the launcher check. handleWidgetSkip may already have finished the activity, yet onCreate
 * still runs the plan check.
 */
package com.ralrilor.app.sleeptheory.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.push.PushMsgClickUtils;
import com.ralrilor.app.sleeptheory.sql.manager.PlanRecommendMgr;
import com.ralrilor.app.sleeptheory.ui.BaseActivity;
import com.ralrilor.app.sleeptheory.ui.login.SplashFragment;
import com.ralrilor.app.sleeptheory.utils.Plan21Util;
import com.ralrilor.app.sleeptheory.utils.SystemHelper;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SplashFragment splashFragment = findFragment(SplashFragment.class);
        // A new SplashFragment is attached only when none is found, so a recreated activity whose
        // fragments were restored does not get a second copy in fl_container.
        if (splashFragment == null) {
            loadRootFragment(R.id.fl_container, SplashFragment.newInstance());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handlePushIntent();
        handleWidgetSkip();
        ensureDefaultPlans();
        // A launcher MAIN intent reaching a non-root instance means the app's task already exists,
        // so finishing here leaves the user on that task instead of running the splash flow again.
        if (isTaskRoot()) {
            return;
        }

        final Intent intent = getIntent();
        final String intentAction = intent.getAction();
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intentAction != null && Intent.ACTION_MAIN.equals(intentAction)) {
            finish();
        }
    }

    public final void ensureDefaultPlans() {
        // Runs only when the stored recommend count is zero; local defaults are inserted before
        // the fetch is requested.
        if (PlanRecommendMgr.INSTANCE.getRecommendCount() == 0) {
            PlanRecommendMgr.INSTANCE.insertDefaultData();
            //兜底
            Plan21Util.INSTANCE.fetchRecommendList(null);
        }
    }

    /**
     * 处理来自通知栏的启动
     */
    public final void handlePushIntent() {
        // While the sleeping flag is set, the app is only brought to the top and any push extras
        // are ignored.
        if (MyApplication.isSleeping) {
            SystemHelper.setTopApp(this);
        } else {
            //根据pushType处理应用内动作
            Intent intent = getIntent();
            if (null == intent) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                return;
            }
            String pushType = bundle.getString("pushType");
            if (TextUtils.isEmpty(pushType)) {
                return;
            }
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("pushType", pushType);

            // Cases 1001 and 1002 each copy one more extra into the map, and that value is null if
            // the extra is absent; 1003, 1004 and unknown types send only pushType.
            switch (pushType) {
                case "1001":
                    String helpMusicTypeId = bundle.getString("helpMusicType");
                    eventMap.put("helpMusicType", helpMusicTypeId);
                    break;
                case "1002":
                    String h5Url = bundle.getString("h5Url");
                    eventMap.put("h5Url", h5Url);
                    break;
                case "1003":
                    break;
                case "1004":
                    break;
            }

            PushMsgClickUtils.handleMsgEvent(this, eventMap);
        }
    }

    public final void handleWidgetSkip() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String startType = intent.getStringExtra("widget_skip_type");
        if (TextUtils.isEmpty(startType)) {
            return;
        }

        // Only start_to_sleep is handled: MainActivity is started with the same extra and the
        // splash is finished.
        switch (startType) {
            case "start_to_sleep":
                Intent intentSleep = new Intent(this, MainActivity.class);
                intentSleep.putExtra("widget_skip_type", "start_to_sleep");
                startActivity(intentSleep);
                finish();
                break;
        }
    }

}
