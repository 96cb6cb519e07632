/*
 * Plays a looping sound, from a bundled mp3 asset or a URL, through the shared MediaPlayerHelper,
 * after stopping all NoxMusicPlayer playback. The status listener restarts the player with looping
 * on on COMPLETE, so the sound repeats after its first pass. An optional fade-in raises the volume
 * by 0.025 about once a second. A Handler message and a Runnable post each other in turn until the
 * shared volume field reaches 1.0. Stopping and releasing both cancel pending fade steps before
 * touching the player.
 */
package com.ralrilor.app.sleeptheory.utils.music_player.local_music;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.yhd.mediaplayer.MediaPlayerHelper;

public class RingingPlayer {

    //单例
    public static RingingPlayer instance;

    /**
     * 获取单例
     */

    public static RingingPlayer getInstance() {
        if (instance == null) {
            synchronized (RingingPlayer.class) {
                // Created once and kept in the static field; later calls return the same object.
                instance = new RingingPlayer();
            }
        }
        return instance;
    }

    //停止铃声播放
    public void stopRingingPlay() {
        // Pending fade steps are cancelled first so no queued message changes the volume of a
        // player that has just been stopped.
        volumeHandler.removeCallbacks(volumeRunnable);
        volumeHandler.removeMessages(1);
        MediaPlayerHelper.getInstance().getMediaPlayer().stop();
    }

    //释放播放器
    public void releaseRingPlay() {
        volumeHandler.removeCallbacks(volumeRunnable);
        volumeHandler.removeMessages(1);
        // Releases the helper's player instead of only stopping it.
        MediaPlayerHelper.getInstance().release();
    }

    /**
     * Current fade level, shared by the handler and the runnable; reset to 0 when a fade starts
     * and again once it reaches 1.0.
     */
    public float volume = 0.0f;
    public Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 is one fade step.
            if (msg.what==1){
                // Each step adds 0.025, so it takes about 40 steps, roughly 40 seconds at one step
                // per second, to go from 0.025 to 1.0.
                volume = volume + 0.025f;
                MediaPlayerHelper.getInstance().getMediaPlayer().setVolume(volume,volume);
                // Re-posts the runnable, which keeps the step loop going.
                setVolumeToHight();
            }
        }
    };

    public Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Below full volume another step is queued. At 1.0 or above the field is reset to 0
            // and the loop ends, while the player keeps its last volume.
            if(volume<1.0f){
                volumeHandler.sendEmptyMessage(1);
            }else{
               volume = 0.0f;
               volumeHandler.removeCallbacks(volumeRunnable);
            }
        }
    };

    //从低音量到高音量渐变播放
    public void setVolumeFromLowToHight() {
        volume = 0.0f;
        // The player starts at 0.025 while the field is 0, so the first step sets 0.025 again
        // before the rise continues.
        MediaPlayerHelper.getInstance().getMediaPlayer().setVolume(0.025f, 0.025f);
        setVolumeToHight();
    }

    //设置高音量
    public void setVolumeToHight() {
        if (volumeHandler != null) {
            // Every check, and so every step, comes one second after the previous one.
            volumeHandler.postDelayed(volumeRunnable, 1000);
        }
    }

    /**
     * 根据Res名字开始播放
     */

    public void startRingingPlayWithName(String resName) {
        // Stops other playback first so only this sound plays.
        NoxMusicPlayer.getInstance().hybridPlayStopAll();
        if("In The Forest".equals(resName)) {
            // Asset names are matched exactly, so this display name is mapped to the file's own
            // spelling before ".mp3" is appended.
            resName = "In the forest"; //文件名称
        }
        MediaPlayerHelper.getInstance().playAsset(MyApplication.getContext(), resName + ".mp3", false);
        // On COMPLETE the player is started again with looping enabled, so the sound repeats until
        // stopRingingPlay or releaseRingPlay.
        MediaPlayerHelper.getInstance().setOnStatusCallbackListener(new MediaPlayerHelper.OnStatusCallbackListener() {
            @Override
            public void onStatusonStatusCallbackNext(MediaPlayerHelper.CallBackState callBackState, Object... args) {
                if (callBackState == MediaPlayerHelper.CallBackState.COMPLETE) {
                    MediaPlayerHelper.getInstance().getMediaPlayer().start();
                    MediaPlayerHelper.getInstance().getMediaPlayer().setLooping(true);
                }
            }
        });
    }

    /**
     * Same flow as startRingingPlayWithName but streams from a URL, with no name mapping.
     */
    public void startRingingPlayWithUrl(String resUrl) {
        NoxMusicPlayer.getInstance().hybridPlayStopAll();
        MediaPlayerHelper.getInstance().playUrl(MyApplication.getContext(), resUrl, false);
        MediaPlayerHelper.getInstance().setOnStatusCallbackListener(new MediaPlayerHelper.OnStatusCallbackListener() {
            @Override
            public void onStatusonStatusCallbackNext(MediaPlayerHelper.CallBackState callBackState, Object... args) {
                if (callBackState == MediaPlayerHelper.CallBackState.COMPLETE) {
                    MediaPlayerHelper.getInstance().getMediaPlayer().start();
                    MediaPlayerHelper.getInstance().getMediaPlayer().setLooping(true);
                }
            }
        });
    }

}
