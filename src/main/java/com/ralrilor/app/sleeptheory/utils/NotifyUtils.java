/*
 * Creates the app's notification channels, checks whether notifications and a given channel are
 * enabled, posts notifications, and opens the system notification settings. On API 26+,
 * setNotificationChannel must run before show is used, because show drops a notification whose
 * channel is missing or set to no importance. show checks the app-wide switch through
 * isNotificationEnabled, then the channel, then builds the notification and posts it under the
 * caller's ID, so a repeated ID replaces the earlier notification. openNotificationChannel runs
 * the same checks but sends the user to toNotifySetting when one fails.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.NotifyBroadcast;

public class NotifyUtils {
    /**
     * Request code for the default tap PendingIntent in show; every default intent uses this code,
     * the same action and FLAG_UPDATE_CURRENT, so they all resolve to one shared PendingIntent.
     */
    public static final int RequestCode = 1;


    /**
     * Channel IDs passed to show and registered in setNotificationChannel; on API 26+, show posts
     * nothing for an ID that was never registered.
     */
    public static final String CHANNER_DESK_SERVICE = "channer_desk_service";
    public static final String CHANNER_DEFAULT = "localpush_default";


    /**
     * Action set on the default tap broadcast that show sends to NotifyBroadcast.
     */
    public static final String LAUNCH_APP_ACTION = "launch_app_action";
    public static final String CLOSE_MUSIC_ACTION = "close_music_action";

    /**
     * Notification IDs for manager.notify; posting again with the same ID replaces the visible
     * notification, so each kind keeps its own value.
     */
    public static final int SLEEP_HINT_NOTIFYID = 0;
    public static final int BREATHE_HINT_NOTIFYID = 1;
    public static final int DESK_SERVICE_NOTIFYID = 2;
    public static final int ALARM_LISTENING_NOTIFYID=3;
    public static final int PLAY_PHONE_NOTIFYID = 4;
    public static final int GETUP_NOTIFYID = 5;
    public static final int NAP_REMINDER_NOTIFYID = 6;
    public static final int SERVICE_REMINDER_NITIFYID = 7;
    public static final int HELP_MUSIC_NITIFYID = 8;
    public static final String CHANNER_MUSIC_PLAY_SERVICE = "channer_music_play_service";
    /**
     * Field and method names looked up by reflection on AppOpsManager in isNotificationEnabled
     * below API 24.
     */
    public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    public static final String CHECK_OP_NO_THROW = "checkOpNoThrow";


    /**
     * Only valid on API 26+, so callers guard it with an SDK check. Every channel made here hides
     * its badge, uses a blue light without vibration, shows its content on the lock screen and
     * asks to bypass Do Not Disturb; only the id, name and importance vary.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context, String channel_id, String channel_name, int importance) {
        NotificationChannel channel = new NotificationChannel(channel_id, channel_name,importance);
        channel.setShowBadge(false);
        channel.enableLights(true);
        channel.enableVibration(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setLightColor(Color.BLUE);
        channel.setBypassDnd(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /*
     * 判断是否有通知权限
     */
    @RequiresApi(19)
    public static boolean isNotificationEnabled(Context context) {
        // From API 24, the compat manager reports the app-wide switch directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class ops = AppOpsManager.class;
            try {
                // The static op code is read from OP_POST_NOTIFICATION, then the hidden
                // checkOpNoThrow is called with it, the app uid and the package; posting counts as
                // enabled only when the mode is MODE_ALLOWED.
                return ((int) ops.getMethod(CHECK_OP_NO_THROW, int.class, int.class, String.class).invoke(mAppOps, ops.getDeclaredField(OP_POST_NOTIFICATION).get(Integer.class), context.getApplicationInfo().uid, context.getPackageName())) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any reflection failure falls through to here, so the app is treated as having
            // notifications off.
            return false;
        }

    }

    /**
     * Returns false when notifications are off app-wide or, on API 26+, when the channel does not
     * exist or its importance is NONE; below API 26, only the app-wide switch counts.
     */
    public static boolean isOpenNotificationChannel(Context context, NotificationManager manager, String channer) {
        if (!isNotificationEnabled(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = manager.getNotificationChannel(channer);
            if (notificationChannel == null || notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }else {
                return true;
            }
        }
        return true;
    }


    @RequiresApi(19)
    public static Boolean openNotificationChannel(Context context, NotificationManager manager, String channer) {
        if (!isNotificationEnabled(context)) {
            // A null channel id makes toNotifySetting open the app-level notification page.
            toNotifySetting(context,null);
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+, a channel set to NONE leads to that channel's own settings screen; the
            // lookup has no null check, so the channel must already exist.
            NotificationChannel notificationChannel = manager.getNotificationChannel(channer);
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                toNotifySetting(context, notificationChannel.getId());
                return false;
            }
        }
        return true;
    }


    /**
     * 通知设置中初始化 Channel
     */
    public static void setNotificationChannel(Context context) {
        //初始化 Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The desk service and music play channels share the channel_name2 label; music play
            // uses LOW importance, the other two DEFAULT.
            createNotificationChannel(context, CHANNER_DEFAULT, context.getString(R.string.channel_name1), NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel(context, CHANNER_DESK_SERVICE, context.getString(R.string.channel_name2), NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel(context, CHANNER_MUSIC_PLAY_SERVICE, context.getString(R.string.channel_name2), NotificationManager.IMPORTANCE_LOW);
        }
    }


    /**
     * 通知栏提示
     */
    public static void show(Context context, String contentTitle, String content, int notificationID) {
        // Shortcut that posts a plain title and text on the default channel, with default priority
        // and the default tap action.
        show(context, contentTitle, null, content, NotificationCompat.PRIORITY_DEFAULT, null, null, notificationID, CHANNER_DEFAULT,null);
    }

    public static void show(Context context, String contentTitle, String content, int notificationID, PendingIntent pendingIntent) {
        show(context, contentTitle, null, content, NotificationCompat.PRIORITY_DEFAULT, null, null, notificationID, CHANNER_DEFAULT,pendingIntent);
    }

    public static void show(Context context, String contentTitle, String subText, String content, int priority, String ticker, RemoteViews remoteViews, int notificationID, String channer,PendingIntent pendingIntent) {
        // Without a caller intent, a tap sends the LAUNCH_APP_ACTION broadcast to NotifyBroadcast;
        // FLAG_UPDATE_CURRENT refreshes the existing PendingIntent with this request code instead
        // of making a new one.
        if (pendingIntent == null) {
            //点击Action后要启动的Intent
            Intent intent1 = new Intent(context, NotifyBroadcast.class);
            intent1.setAction(LAUNCH_APP_ACTION);
            pendingIntent = PendingIntent.getBroadcast(context, RequestCode, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The KitKat guard matches the API 19 requirement of isNotificationEnabled; below it the
        // check is skipped and the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isOpenNotificationChannel(context, manager, channer)) {
            return;
        }
        NotificationCompat.Builder builder;
        // The channel-aware constructor is used only from API 26; the older builder has no
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, channer);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
           // Empty title, subtext and content become null so those lines are left out, and an
           // empty ticker falls back to notification_ticker. A null remoteViews keeps the standard
           // layout; auto-cancel removes the notification once tapped, and the shown time is the
           // posting time.
           builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo))
                .setSmallIcon(R.drawable.notifity_small_icon)
                .setContentText(TextUtils.isEmpty(content) ? null : content)
                .setContentTitle(TextUtils.isEmpty(contentTitle) ? null : contentTitle)
                .setSubText(TextUtils.isEmpty(subText) ? null : subText)
                .setPriority(priority)
                .setTicker(TextUtils.isEmpty(ticker) ? context.getString(R.string.notification_ticker) : ticker)
                .setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                ;

        manager.notify(notificationID, builder.build());
    }

    /**
     * Picks the settings screen by API level. From 26, it opens the app's notification page or,
     * for a non-empty channel id, that channel's page. 21 to 25 use the app page action with the
     * app_package and app_uid extras, 19 opens the app details page, and anything older opens the
     * main settings.
     */
    public static void toNotifySetting(Context context, String channel_id) {
        Intent notificationIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(channel_id)) {
                notificationIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                notificationIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                notificationIntent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                notificationIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                notificationIntent.putExtra(Settings.EXTRA_CHANNEL_ID, channel_id);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            notificationIntent.putExtra("app_package", context.getPackageName());
            notificationIntent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            notificationIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
            notificationIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else {
            notificationIntent.setAction(Settings.ACTION_SETTINGS);
        }
        context.startActivity(notificationIntent);
    }
}
