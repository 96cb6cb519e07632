/*
 * Keeps music playback in the foreground with a custom notification that shows the current track
 * name from NoxMusicPlayer and has a pause button. Each onStartCommand rebuilds the notification
 * and posts it again under NotifyUtils.HELP_MUSIC_NITIFYID, so another start refreshes the shown
 * name. Taps on the button and on the notification body go as broadcasts to NotifyBroadcast with
 * close_music_action and launch_app_action. Removing the app's task stops all playback and the
 * service, and onDestroy clears the notification.
 */
package com.ralrilor.app.sleeptheory.keep_alive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.NotifyBroadcast;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;

public class MusicForegroundService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(NotifyUtils.HELP_MUSIC_NITIFYID);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RemoteViews remote = new RemoteViews(getPackageName(), R.layout.layout_notification_play_music);
        //前台
        remote.setTextViewText(R.id.tv_music_name, NoxMusicPlayer.getInstance().getHybridMusicInfo().getShowName());

        Intent pauseMusicIntent = new Intent(this, NotifyBroadcast.class);
        pauseMusicIntent.setAction("close_music_action");
        // Both broadcasts use request code 1, but their actions differ, so the system keeps two
        // separate PendingIntents and neither replaces the other.
        PendingIntent pPauseMusic = PendingIntent.getBroadcast(this, 1, pauseMusicIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remote.setOnClickPendingIntent(R.id.iv_pause, pPauseMusic);

        Intent launchIntent = new Intent(this, NotifyBroadcast.class);
        launchIntent.setAction("launch_app_action");
        PendingIntent pLaunchApp = PendingIntent.getBroadcast(this, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, "channer_music_play_service");
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setSmallIcon(R.drawable.notifity_small_icon);
        builder.setContentIntent(pLaunchApp);
        builder.setCustomContentView(remote);

        Notification notification = builder.build();

        startForeground(NotifyUtils.HELP_MUSIC_NITIFYID, notification);

        // After a sticky restart the intent may be null; it is never read here, so the
        // notification is rebuilt from the player's current state.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Playback is stopped before stopSelf so that no sound goes on once the user removes the
        // app's task.
        NoxMusicPlayer.getInstance().hybridPlayStopAll();
        stopSelf();
    }
}
