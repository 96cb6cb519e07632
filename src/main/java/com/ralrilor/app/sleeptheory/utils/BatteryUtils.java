/*
 * Checks whether the app is exempt from battery optimizations and asks the user for that exemption
 * through the system dialog.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

public class BatteryUtils {
    /**
     * Lets onActivityResult recognize the reply from the exemption dialog.
     */
    public static final int REQUEST_IGNORE_BATTERY_CODE = 1001;

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Before Android 6.0 these optimizations do not exist, so it reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager.isIgnoringBatteryOptimizations(packageName);
        }
        return true;
    }

    public static void gotoSettingIgnoringBatteryOptimizations(FragmentActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent();
                String packageName = activity.getPackageName();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                // Failures to open the dialog are only logged; before Android 6.0 nothing happens.
                activity.startActivityForResult(intent, REQUEST_IGNORE_BATTERY_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
