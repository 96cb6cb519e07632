/*
 * Caches each platform's PlatformConfig, built on first request from the app's manifest meta-data.
 * Later requests return the same object without reading the package manager again.
 */
package com.gartelin.sharebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.gartelin.sharebase.model.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform settings, read once per platform from the application meta-data
 * "com.gartelin.sharebase.APP_ID.<NAME>". Needs EasyShare.init first.
 */
public class PlatformConfigM {

    public static final String APP_ID_KEY = "com.gartelin.sharebase.APP_ID.";

    public static final Map<String, PlatformConfig> configs = new HashMap<>();

    public static synchronized PlatformConfig getConfig(String name) {
        PlatformConfig config = configs.get(name);
        if (config == null) {
            // Example: for name GOOGLE the key read is com.gartelin.sharebase.APP_ID.GOOGLE;
            // String.valueOf turns a numeric meta-data value into text.
            Object appId = metaData(EasyShare.getContext()).get(APP_ID_KEY + name);
            // A missing entry still yields a cached config whose appId is null.
            config = new PlatformConfig(appId != null ? String.valueOf(appId) : null);
            configs.put(name, config);
        }
        return config;
    }

    public static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data gets an empty Bundle, so callers need no null check.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
