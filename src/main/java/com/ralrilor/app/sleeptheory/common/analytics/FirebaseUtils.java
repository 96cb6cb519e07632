/*
 * Forwards analytics to Firebase Analytics. init stores the shared instance and tags the user with
 * the install channel; bindLogin and sendEventLog then pass user ids and events through.
 */
package com.ralrilor.app.sleeptheory.common.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;

/**
 * @Description: Firebase数据分析工具类
 */
public class FirebaseUtils extends AnalyticsObserver {
    public static FirebaseAnalytics analytics;

    @Override
    public void init(Context context, boolean isDebug) {
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setUserProperty("channel", ComnUtil.getChannel(context));
    }

    @Override
    public void bindLogin(String userId) {
        // Until init has run, analytics is null, so calls made before then are silently dropped.
        if (analytics != null) {
            analytics.setUserId(userId);
        }
    }

    @Override
    public void sendEventLog(String eventName, BundleWrapper bundle) {
        if (analytics != null) {
            // A null wrapper logs the event with no parameters.
            analytics.logEvent(eventName, bundle != null ? bundle.toBundle() : null);
        }
    }
}
