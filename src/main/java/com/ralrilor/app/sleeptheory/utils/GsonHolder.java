/*
 * Returns the Gson that blankj's GsonUtils provides, so JSON code here uses that library's
 * instance.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class GsonHolder {
    public static Gson getGson() {
        return GsonUtils.getGson();
    }
}
