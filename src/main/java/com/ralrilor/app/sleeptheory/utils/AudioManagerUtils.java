/*
 * Controls the alarm stream through AudioManager and reports user volume changes. registerReceiver
 * listens for the volume broadcast; the receiver keeps only alarm-stream events, drops repeats and
 * calls the listener given to setVolumeChangeListener. unregisterReceiver undoes the registration
 * and clears the listener.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.ref.WeakReference;

public class AudioManagerUtils {
    public VolumeChangeReceiver volumeReceiver;
    public AudioManager audioManager;
    public boolean registered = false;
    public VolumeChangeListener volumeChangeListener;
    public Context context;

    public AudioManagerUtils(Context context) {
        this.context = context;
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Max and half report -1 without an AudioManager, while getCurVolume reports 0.
     */
    public int getMaxVolume() {
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) : -1;
    }

    /**
     * Flag 0 shows no volume panel. On SecurityException, Android 6.0 and later open the Do Not
     * Disturb access screen if that access is missing; otherwise the failure is dropped.
     */
    public void setStreamVolume(int volume) {
        if(audioManager!=null){
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
            } catch (SecurityException e) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!notificationManager.isNotificationPolicyAccessGranted()) {
                        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                    }
                }
            }
            
        }
    }

    /**
     * Integer division, so max 7 gives 3.
     */
    public int getHalfVolume() {
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)/2 : -1;
    }

    public int getCurVolume() {
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_ALARM) : 0;
    }

    public void registerReceiver() {
        volumeReceiver = new VolumeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, filter);
        registered = true;
    }

    /**
     * registered prevents a second unregister; if unregistering throws, it is logged and the flag
     * and listener stay set.
     */
    public void unregisterReceiver() {
        if(registered){
            try {
                context.unregisterReceiver(volumeReceiver);
                volumeChangeListener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.volumeChangeListener = listener;
    }

    public VolumeChangeListener getVolumeChangeListener() {
        return volumeChangeListener;
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int currentVolume);
    }

    public static class VolumeChangeReceiver extends BroadcastReceiver {
        /**
         * The weak reference lets the utils object be collected while registered; broadcasts after
         * that are ignored.
         */
        public WeakReference<AudioManagerUtils> utilsRef;
        /**
         * Starting at 0 means a first change to level 0 is not reported; repeated broadcasts at
         * one level notify once.
         */
        public int lastVolume = 0;

        public VolumeChangeReceiver(AudioManagerUtils utils) {
            this.utilsRef = new WeakReference<>(utils);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) &&
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) ==  AudioManager.STREAM_ALARM) {
                AudioManagerUtils utils = utilsRef.get();
                if(utils!=null){
                    VolumeChangeListener listener = utils.getVolumeChangeListener();
                    if(listener!=null){
                        int currentVolume = utils.getCurVolume();
                        if (currentVolume < 0)
                            return;
                        if (lastVolume == currentVolume)
                            return;
                        lastVolume = currentVolume;
                        listener.onVolumeChanged(currentVolume);
                    }
                }

            }
        }
    }
}
