// A stand-in for MediaPlayerHelper (com.yhd.mediaplayer), which isn't served.
// One shared Android MediaPlayer that plays an asset or a URL and reports its end or an error.
package com.yhd.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class MediaPlayerHelper {
    public enum CallBackState {
        COMPLETE, ERROR
    }

    public interface OnStatusCallbackListener {
        void onStatusonStatusCallbackNext(CallBackState state, Object... args);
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
        }
        return mediaPlayer;
    }

    public void setOnStatusCallbackListener(OnStatusCallbackListener listener) {
        this.listener = listener;
    }

    /** Plays the asset named fileName; looping repeats it without end. */
    public void playAsset(Context context, String fileName, boolean looping) {
        try (AssetFileDescriptor fd = context.getAssets().openFd(fileName)) {
            MediaPlayer player = reset(looping);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepareAsync();
        } catch (Exception e) {
            report(CallBackState.ERROR, e);
        }
    }

    /** Plays a URL or file path; looping repeats it without end. */
    public void playUrl(Context context, String url, boolean looping) {
        try {
            MediaPlayer player = reset(looping);
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            report(CallBackState.ERROR, e);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private MediaPlayer reset(boolean looping) {
        MediaPlayer player = getMediaPlayer();
        player.reset();
        player.setLooping(looping);
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> report(CallBackState.COMPLETE));
        player.setOnErrorListener((mp, what, extra) -> {
            report(CallBackState.ERROR, what, extra);
            return true;
        });
        return player;
    }

    private void report(CallBackState state, Object... args) {
        if (listener != null) {
            listener.onStatusonStatusCallbackNext(state, args);
        }
    }
}
