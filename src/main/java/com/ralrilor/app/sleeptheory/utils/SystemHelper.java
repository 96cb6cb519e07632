/*
 * Uses the Android ActivityManager to check whether a process id is running, whether this app's
 * own process is in the foreground, and to bring the app's task back to the front when it is not.
 * setTopApp calls isRunningForeground first and acts only on a false result. The other two methods
 * are independent scans of the running process list.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class SystemHelper {
    /**
     * 判断进程是否存在
     */
    public static boolean isProcessExist(Context context, int processId) {
        // The service lookup may give null, in which case the method skips the scan and reports
        // false.
        ActivityManager actvityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        if (actvityManager != null) {
            List<RunningAppProcessInfo> procList = actvityManager.getRunningAppProcesses();
            // getRunningAppProcesses can return null, and that is treated the same as not finding
            // the pid.
            if (procList == null) {
                return false;
            }
            for (final RunningAppProcessInfo appProcess : procList) {
                if (appProcess.pid == processId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断程序是否在前台运行
     */
    public static boolean isRunningForeground(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context
                        .ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // A process matches only when its importance is IMPORTANCE_FOREGROUND and its name
            // equals this app's process name from ApplicationInfo. A foreground process of another
            // app, or a background process of this one, gives false.
            if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(ctx.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static void setTopApp(Context context) {
        try {
            // Scans up to 100 running tasks and moves the first one whose top activity belongs to
            // this package to the front. A SecurityException from any of these calls is swallowed,
            // and the app stays where it was.
            if (!isRunningForeground(context)) {
                //获取ActivityManager
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                //获得当前运行的task
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    //找到当前应用的task，并启动task的栈顶activity，达到程序切换到前台
                    if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        activityManager.moveTaskToFront(rti.id, 0);
                        return;
                    }
                }
            }
        } catch (SecurityException e) {

        }
    }
}
