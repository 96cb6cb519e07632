/*
 * Keeps a foreground notification for as long as this started service lives. onCreate builds the
 * notification and posts it with startForeground, and onDestroy cancels it by the same NotifyUtils
 * id. Tapping it sends a launch_app_action broadcast to NotifyBroadcast. onStartCommand does no
 * work, so starting the service again leaves the one notification as it is.
 */
package com.ralrilor.app.sleeptheory.keep_alive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.NotifyBroadcast;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;

public class DeskService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent launchIntent = new Intent(this, NotifyBroadcast.class);
        launchIntent.setAction("launch_app_action");
        // Request code 1, the same action and the same receiver match the launch PendingIntent
        // built in MusicForegroundService, so both resolve to one PendingIntent.
        PendingIntent pLaunchApp = PendingIntent.getBroadcast(this, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // From API 26 a builder needs a channel id; older versions use the constructor without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "channer_desk_service");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
        builder.setSmallIcon(R.drawable.notifity_small_icon);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.app_for_you_service));
        builder.setContentIntent(pLaunchApp);

        Notification notification = builder.build();

        startForeground(NotifyUtils.DESK_SERVICE_NOTIFYID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Removes the notification posted by startForeground.
            manager.cancel(NotifyUtils.DESK_SERVICE_NOTIFYID);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and posts the notification again.
        return START_STICKY;
    }
}
