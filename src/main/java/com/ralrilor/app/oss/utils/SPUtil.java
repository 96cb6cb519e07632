/*
 * Strings in the private preferences file nox_oss: put writes asynchronously through apply, and
 * get returns null for a key never saved.
 */
package com.ralrilor.app.oss.utils;

import android.content.Context;

/**
 * The OSS library's own preferences file.
 */
public class SPUtil {
    private static final String NAME = "nox_oss";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
