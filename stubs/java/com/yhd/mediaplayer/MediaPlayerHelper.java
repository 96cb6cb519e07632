// Stand-in for MediaPlayerHelper (com.yhd.mediaplayer isn't served): one shared android MediaPlayer that plays an asset or a URL and reports its state.
package com.yhd.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Each play resets the shared player, sets the source, prepares it asynchronously and starts it
 * when prepared. The listener hears PREPARE, PLAYING, COMPLETE and ERROR (with what and extra,
 * or the exception). After release a new player is made on the next use.
 */
public class MediaPlayerHelper {
    public enum CallBackState {
        PREPARE, PLAYING, COMPLETE, ERROR
    }

    public interface OnStatusCallbackListener {
        void onStatusonStatusCallbackNext(CallBackState callBackState, Object... args);
    }

    private static MediaPlayerHelper instance;
    private MediaPlayer mediaPlayer;
    private OnStatusCallbackListener listener;

    public static synchronized MediaPlayerHelper getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHelper();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mediaPlayer.setOnPreparedListener(mp -> {
                notify(CallBackState.PREPARE);
                mp.start();
                notify(CallBackState.PLAYING);
            });
            mediaPlayer.setOnCompletionListener(mp -> notify(CallBackState.COMPLETE));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                notify(CallBackState.ERROR, what, extra);
                return true;
            });
        }
        return mediaPlayer;
    }

    public void setOnStatusCallbackListener(OnStatusCallbackListener listener) {
        this.listener = listener;
    }

    private void notify(CallBackState state, Object... args) {
        if (listener != null) {
            listener.onStatusonStatusCallbackNext(state, args);
        }
    }

    /** Plays a file from the app's assets, looping if asked. */
    public void playAsset(Context context, String assetName, boolean looping) {
        MediaPlayer player = getMediaPlayer();
        try {
            player.reset();
            try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
            player.setLooping(looping);
            player.prepareAsync();
        } catch (Exception e) {
            notify(CallBackState.ERROR, e);
        }
    }

    /** Plays a URL or file path, looping if asked. */
    public void playUrl(Context context, String url, boolean looping) {
        MediaPlayer player = getMediaPlayer();
        try {
            player.reset();
            player.setDataSource(url);
            player.setLooping(looping);
            player.prepareAsync();
        } catch (Exception e) {
            notify(CallBackState.ERROR, e);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
