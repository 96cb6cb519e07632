/*
 * Small device checks: whether a package is installed, using the context EasyShare keeps, and
 * whether the system is Android 7.0 (API 24) or newer.
 */
package com.gartelin.sharebase.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.gartelin.sharebase.EasyShare;

/**
 * 判断某个应用是否安装的工具类
 */
public class AppUtil {

    public static boolean isAppInstalled(@NonNull String pkg){
        PackageManager packageManager = EasyShare.getContext().getPackageManager();

        boolean installed = false;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, 0);
            installed = applicationInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    public static boolean checkOverN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
