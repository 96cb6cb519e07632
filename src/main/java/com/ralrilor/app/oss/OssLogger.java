/*
 * One flag drives both logs: setEnable also switches the SDK's OSSLog, and log writes debug lines
 * tagged NoxOSS only while it is on.
 */
package com.ralrilor.app.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.OSSLog;

/**
 * The OSS library's console log, and the OSS SDK's with it; off unless enabled.
 */
public class OssLogger {
    public static boolean enable;

    public static void setEnable(boolean enable) {
        OssLogger.enable = enable;
        if (enable) {
            OSSLog.enableLog();
        } else {
            OSSLog.disableLog();
        }
    }

    public static void log(String msg) {
        if (enable) {
            Log.d("NoxOSS", msg);
        }
    }
}
