/*
 * Reports whether an Activity can no longer be used for UI work: it is null, finishing, or (from
 * API 17) destroyed; below API 17, only the first two checks apply.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.app.Activity;
import android.os.Build;

public class NoxActivityUtils {
    /**
     * 判断 activity 是否为空、正在结束或已被销毁
     *
     * @param activity
     * @return
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }
}
