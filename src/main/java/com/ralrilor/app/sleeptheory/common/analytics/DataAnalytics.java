/*
 * Fans each analytics call out to a list of AnalyticsObserver back ends, reached through a lazily
 * created singleton. The constructor registers two observers. Every later call loops over the list
 * in attach order.
 */
package com.ralrilor.app.sleeptheory.common.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DataAnalytics {

    /**
     * The list is static, so every DataAnalytics instance shares it, and each constructor call
     * appends to it.
     */
    public static List<AnalyticsObserver> observers = new ArrayList<>();

    /**
     * The holder class is initialized, and the singleton built, on the first getInstance call.
     */
    public static class InstanceHolder{
        public static final DataAnalytics instance = new DataAnalytics();
        public static DataAnalytics getInstance(){return instance;}
    }
    public static DataAnalytics getInstance(){
        return InstanceHolder.getInstance();
    }
    public DataAnalytics() {
        attach(new FirebaseUtils());
        attach(new Sensors());
    };

    public void attach(AnalyticsObserver analyticsObserver) {
        observers.add(analyticsObserver);
    }

    public void bindLogin(String email) {
        for (AnalyticsObserver analyticsObserver : observers) {
            analyticsObserver.bindLogin(email);
        }
    }

    public void init(Context context, boolean logOpen) {
        for (AnalyticsObserver analyticsObserver : observers) {
            analyticsObserver.init(context, logOpen);
        }
    }

    public void sendEventLog(EventProperty eventProperty) {
        for (AnalyticsObserver analyticsObserver : observers) {
            // Each observer gets its own wrapper, keyed by the event id, which is also used as the
            // event name.
            analyticsObserver.sendEventLog(eventProperty.getId(), new BundleWrapper(eventProperty));
        }
    }

    public void sendEventLog(String eventName, BundleWrapper bundleWrapper) {
        for (AnalyticsObserver analyticsObserver : observers) {
            analyticsObserver.sendEventLog(eventName, bundleWrapper);
        }
    }

    public void sendScreenViewLog(BundleWrapper bundleWrapper) {
        for (AnalyticsObserver analyticsObserver : observers) {
            analyticsObserver.sendEventLog("screen_view", bundleWrapper);
        }
    }

}
