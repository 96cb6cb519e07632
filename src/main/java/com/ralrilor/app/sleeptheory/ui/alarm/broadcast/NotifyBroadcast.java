/*
 * Handles two notification actions: launch_app_action brings the app forward when it is in the
 * background, and close_music_action stops the music foreground service and all hybrid playback.
 * The two checks are independent, and an intent with no action matches neither.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.keep_alive.MusicForegroundService;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.utils.SystemHelper;

/**
 * 通知广播接收器
 */

public class NotifyBroadcast extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if ("launch_app_action".equals(intent.getAction()) && !AppUtils.isAppForeground()) {
            // While the user is sleeping, SystemHelper.setTopApp is called instead of launching
            // MainActivity.
            if (MyApplication.isSleeping){
                SystemHelper.setTopApp(context);
            }else {
                Intent intent2 = new Intent();
                intent2.setClass(context, MainActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                // clears activities above an existing MainActivity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent2);
            }
        }
        if ("close_music_action".equals(intent.getAction())) {
            //关闭服务以及停止音乐播放
            context.stopService(new Intent(context,MusicForegroundService.class));
            NoxMusicPlayer.getInstance().hybridPlayStopAll();
        }
    }
}
