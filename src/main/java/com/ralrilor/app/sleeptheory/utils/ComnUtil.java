package com.ralrilor.app.sleeptheory.utils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.ralrilor.app.sleeptheory.BuildConfig;

import java.util.Locale;
import java.util.Random;

/**
 * Common helpers about this build and this process: the channel, the client description sent
 * with every request, the process check, random picks and the store and settings pages.
 */
public class ComnUtil {

    public static String getChannel(Context context) {
        return BuildConfig.FLAVOR_apk;
    }

    public static boolean isGoogleAPK() {
        return "google".equals(BuildConfig.FLAVOR_apk);
    }

    /** The client as the server's "clientVo" header describes it (JSON). */
    public static String getClientVo() {
        return "{\"platform\":\"android\",\"appVersion\":\"" + BuildConfig.VERSION_NAME
                + "\",\"versionCode\":" + BuildConfig.VERSION_CODE
                + ",\"channel\":\"" + BuildConfig.FLAVOR_apk
                + "\",\"osVersion\":\"" + Build.VERSION.RELEASE
                + "\",\"languageCode\":\"" + Locale.getDefault().toLanguageTag() + "\"}";
    }

    /** A random number from min (included) up to max (left out). */
    public static int getRandom(int max, int min) {
        return new Random().nextInt(max - min) + min;
    }

    public static boolean isMainProcess(Context context) throws PackageManager.NameNotFoundException {
        String mainProcess = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).processName;
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return process == null || process.equals(mainProcess);
    }

    public static void skipToAppDetail(Context context) {
        AppUtils.launchAppDetailsSettings();
    }

    public static void skipToStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }
}
