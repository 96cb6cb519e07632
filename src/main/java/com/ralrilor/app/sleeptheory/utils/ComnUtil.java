/*
 * Static helpers that read build flags, the running process and the device, and keep no state of
 * their own. Every channel check comes from BuildConfig.FLAVOR_apk. ifSendToGPFit combines the
 * Google channel check with the Fit authorisation.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.ralrilor.app.sleeptheory.BuildConfig;
import com.ralrilor.app.sleeptheory.fit.GoogleFitUtilsKt;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Common helpers: process, channel and client info, random numbers, store pages.
 */
public class ComnUtil {

    /**
     * True when this process is the app's main process (the one named as the application's).
     */
    public static boolean isMainProcess(Context context) throws PackageManager.NameNotFoundException {
        String mainName = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).processName;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the process list is unavailable, or this pid is not in it, the method falls through
        // and answers true.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // A process started under its own process name has a name different from the
                    // application's, so for it the method returns false.
                    return mainName.equals(info.processName);
                }
            }
        }
        return true;
    }

    /** The store channel of this build (its apk flavour). */
    public static String getChannel(Context context) {
        // context is unused; the value is fixed when the build is made.
        return BuildConfig.FLAVOR_apk;
    }

    public static boolean isGoogleAPK() {
        return "google".equals(BuildConfig.FLAVOR_apk);
    }

    /** The night goes to Google Fit only on the Google build once Fit was authorised. */
    public static boolean ifSendToGPFit() {
        // && short-circuits, so the Fit check only runs on the Google build.
        return isGoogleAPK() && GoogleFitUtilsKt.googleFitAuthed();
    }

    /** The client description sent with every request, as JSON. */
    public static String getClientVo() {
        // The map is a HashMap, so key order in the JSON is not fixed. versionCode goes in as a
        // number and the other values as strings.
        Map<String, Object> vo = new HashMap<>();
        vo.put("appVersion", BuildConfig.VERSION_NAME);
        vo.put("versionCode", BuildConfig.VERSION_CODE);
        vo.put("platform", "android");
        vo.put("channel", BuildConfig.FLAVOR_apk);
        vo.put("deviceId", DeviceUtils.getAndroidID());
        vo.put("language", Locale.getDefault().getLanguage());
        return GsonUtils.toJson(vo);
    }

    /** A random int from min (inclusive) to max (exclusive). */
    public static int getRandom(int max, int min) {
        // max comes first and must be greater than min, or nextInt throws; for example,
        // getRandom(10, 3) returns 3 to 9.
        return new Random().nextInt(max - min) + min;
    }

    /** Opens this app's page in the store (rating). */
    public static void skipToAppDetail(Context context) {
        HelpAndFackUtils.launchAppDetail(context, AppUtils.getAppPackageName());
    }

    /** Opens the store on this app's page. */
    public static void skipToStore(Context context) {
        // Makes the same call as skipToAppDetail, with the package name from AppUtils.
        HelpAndFackUtils.launchAppDetail(context, AppUtils.getAppPackageName());
    }
}
