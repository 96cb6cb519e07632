/*
 * Opens vendor settings screens where the user can allow autostart or exempt the app from battery
 * optimization, chosen by the lowercased device manufacturer. Vendor screens start by explicit
 * component; when that throws, the app's details page or the main Settings screen opens instead.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * 启动辅助类，跳转到各厂商的自启动与电池优化设置界面
 */
public class AutostartUtils {
    /**
     * NEW_TASK lets this start from a non-activity context.
     */
    public static void openAppDetails(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package",context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * The data URI carries this app's package. Any exception, such as ActivityNotFoundException
     * when the component is absent, leads to app details if isFallbackDetail is true, else main
     * Settings; an exception from the fallback itself reaches the caller.
     */
    public static void launchAutostartSettings(Context context, @NonNull String packageName,
                                                @NonNull String mComponentClass, boolean isFallbackDetail) {
        final Intent intent = new Intent();
        try {
            intent.setComponent(new ComponentName(packageName, mComponentClass));
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            if (isFallbackDetail)
                openAppDetails(context);
            else
                openSettingsFallback(context);
        }
    }

    public static void openSettingsFallback(Context context) {
        Intent fallbackIntent = new Intent();
        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fallbackIntent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings"));
        fallbackIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(fallbackIntent);
    }


    //跳转到对应的权限管理界面
    //       判断手机的权限管理界面，当手机没有权限或者没有权限管理就只能跳到设置界面了
    public static void getAutostartSetting(Context context) {
        // Autostart screens fall back to app details, the default for unlisted manufacturers too.
        switch (android.os.Build.MANUFACTURER.toLowerCase()) {
            case "samsung":
                launchAutostartSettings(context, "com.samsung.android.sm", "com.samsung.android.sm.ui.ram.AutoRunActivity", true);
                break;
            case "huawei":
                launchAutostartSettings(context, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", true);
                break;
            case "oppo":
                launchAutostartSettings(context, "com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity", true);
                break;
            case "vivo":
                launchAutostartSettings(context, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", true);
                break;
            default:
                openAppDetails(context);
                break;
        }
    }

    //跳转到厂商的电池优化设置界面，失败时打开系统设置
    public static void offBattery(Context context) {
        // Battery screens fall back to main Settings.
        switch (android.os.Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                launchAutostartSettings(context, "com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity", false);
                break;
            case "huawei":
                launchAutostartSettings(context, "com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity", false);
                break;
            case "vivo":
                launchAutostartSettings(context, "com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActiviity", false);
                break;
            default:
                openSettingsFallback(context);
                break;
        }
    }
}
