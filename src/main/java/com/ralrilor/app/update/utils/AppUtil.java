/*
 * Reads the installed app's versionName from PackageManager, returning an empty string when the
 * package can't be found.
 */
package com.ralrilor.app.update.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App facts the update library reads: the installed version name.
 */
public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
