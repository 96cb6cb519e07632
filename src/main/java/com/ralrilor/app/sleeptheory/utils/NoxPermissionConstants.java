/*
 * Maps a permission group name to its permissions. FOREGROUND_LOCATION yields fine and coarse
 * location only, and any other name goes to blankj's PermissionConstants.getPermissions.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.Manifest;

import com.blankj.utilcode.constant.PermissionConstants;

/**
 * The app's permission groups: blankj's groups, plus the foreground location alone.
 */
public class NoxPermissionConstants {

    public static String[] getPermissions(String permission) {
        // Comparing from the literal means a null name falls through to blankj instead of throwing
        // here.
        if ("FOREGROUND_LOCATION".equals(permission)) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        return PermissionConstants.getPermissions(permission);
    }
}
