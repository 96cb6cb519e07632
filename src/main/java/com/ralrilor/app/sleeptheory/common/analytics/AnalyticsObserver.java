/*
 * Base type for analytics back ends that DataAnalytics notifies of login binding, initialization
 * and each logged event.
 */
package com.ralrilor.app.sleeptheory.common.analytics;

import android.content.Context;

public abstract class AnalyticsObserver {

    public abstract void bindLogin(String email);

    public abstract void init(Context context, boolean logOpen);

    public abstract void sendEventLog(String eventName, BundleWrapper bundleWrapper);

}
