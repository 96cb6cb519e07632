/*
 * Builds an Android Bundle of event parameters through chained put calls, each returning the same
 * wrapper, and hands the Bundle to analytics observers through toBundle. Each named putter writes
 * a string under the key held in its matching instance field. The key strings can therefore be
 * changed per wrapper before putting.
 */
package com.ralrilor.app.sleeptheory.common.analytics;

import android.os.Bundle;

public class BundleWrapper {
    /**
     * These key names are public and per instance. A putter reads its field at call time, so
     * reassigning the field changes only later puts on that wrapper.
     */
    public String successKey = "success";
    public String howKey = "how";
    public String whichKey = "which";
    public String sourceKey = "source";
    public String statusKey = "status";
    public String actionKey = "action";
    public String clockKey = "clock";
    public String reportKey = "report";
    public String timeKey = "time";
    public String proKey = "pro";
    public String authKey = "auth";
    public String planKey = "plan";
    public String categoryKey = "category";
    public Bundle bundle = new Bundle();

    /**
     * Writes the same name under both screen_name and screen_class, so "Home" yields two entries
     * with the value "Home".
     */
    public BundleWrapper putScreenView(String screenName) {
        this.bundle.putString("screen_name", screenName);
        this.bundle.putString("screen_class", screenName);
        return this;
    }

    public BundleWrapper() {

    }

    /**
     * Seeds the bundle with one entry whose key is the event's id and whose value is its name.
     */
    public BundleWrapper(EventProperty eventProperty) {
        put(eventProperty.getId(), eventProperty.getName());
    }


    public BundleWrapper putSuccessProperty(String value) {
        this.bundle.putString(successKey, value);
        return this;
    }

    public BundleWrapper putHowProperty(String value) {
        this.bundle.putString(howKey, value);
        return this;
    }

    public BundleWrapper putWhichProperty(String value) {
        this.bundle.putString(whichKey, value);
        return this;
    }

    public BundleWrapper putSourceProperty(String value) {
        this.bundle.putString(sourceKey, value);
        return this;
    }

    public BundleWrapper putStatusProperty(String value) {
        this.bundle.putString(statusKey, value);
        return this;
    }

    public BundleWrapper putActionProperty(String value) {
        this.bundle.putString(actionKey, value);
        return this;
    }

    public BundleWrapper putClockProperty(String value) {
        this.bundle.putString(clockKey, value);
        return this;
    }

    public BundleWrapper putReportProperty(String value) {
        this.bundle.putString(reportKey, value);
        return this;
    }

    public BundleWrapper putTimeProperty(String value) {
        this.bundle.putString(timeKey, value);
        return this;
    }

    public BundleWrapper putProProperty(String value) {
        this.bundle.putString(proKey, value);
        return this;
    }

    public BundleWrapper putAuthProperty(String value) {
        this.bundle.putString(authKey, value);
        return this;
    }


    public BundleWrapper putPlanProperty(String value) {
        this.bundle.putString(planKey, value);
        return this;
    }

    public BundleWrapper putCategoryProperty(String value) {
        this.bundle.putString(categoryKey, value);
        return this;
    }

    /**
     * Puts a String into the mapping of this Bundle, replacing
     * any existing value for the given key.
     *
     * @param key   a String, or null
     * @param value a String
     */
    public BundleWrapper put(String key, String value) {
        this.bundle.putString(key, value);
        return this;
    }

    /**
     * Stores an int rather than a string. A later put with the same key, of either type, replaces
     * it in the Bundle.
     */
    public BundleWrapper put(String key, int value) {
        this.bundle.putInt(key, value);
        return this;
    }
    /**
     * Returns the bundle that holds the values put so far.
     *
     * @return the underlying {@link android.os.Bundle}
     */
    public Bundle toBundle() {
        // The live Bundle is returned, not a copy, so later puts on this wrapper show up in it.
        return bundle;
    }

}
