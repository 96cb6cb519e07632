// A stand-in for StarrySky (com.lzx.starrysky, a changed version with mixed "hybrid" tracks), which isn't served.
// There is no playback service: init() calls the ServiceConnection's onServiceConnected at once, and
// the tracks play in the app's own process through Android's MediaPlayer.
package com.lzx.starrysky;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.playback.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One main track (a play list or a single song) and up to three mixed tracks, each on its own
 * MediaPlayer with its own volume under a common volume. Every stage ("BUFFERING", "PLAYING",
 * "PAUSED", "STOPPED", "ERROR", "IDEA" when a track has ended, "LIST_PLAY_OVER" when a list has)
 * goes to playbackState() and to the listeners.
 * Repeat modes: 100 plays the list in order, 200 plays one track; the flag loops the list or the
 * track. Any other mode plays the track once.
 */
public class StarrySky {
    private static final int REPEAT_LIST = 100;
    private static final int REPEAT_ONE = 200;
    private static final int MAX_MIXED = 3;
    private static StarrySky instance;

    private final MutableLiveData<PlaybackStage> playbackState = new MutableLiveData<>();
    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<SongInfo> playList = new ArrayList<>();
    private final LinkedHashMap<String, Track> mixed = new LinkedHashMap<>();
    private final StarrySkyConfig config;
    private Track main;
    private int nowIndex = -1;
    private int repeatMode = REPEAT_LIST;
    private boolean loop;
    private boolean gapless;
    private boolean paused;
    private float volume = 1f;

    private StarrySky(StarrySkyConfig config) {
        this.config = config;
    }

    public static void init(Application application, StarrySkyConfig config, ServiceConnection connection) {
        if (instance == null) {
            instance = new StarrySky(config);
        }
        connection.onServiceConnected(new ComponentName(application, StarrySky.class), null);
    }

    public static StarrySky with() {
        return instance;
    }

    public static StarrySky get() {
        return instance;
    }

    public MutableLiveData<PlaybackStage> playbackState() {
        return playbackState;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        listeners.add(listener);
    }

    public void clearPlayerEventListener() {
        listeners.clear();
    }

    /** Gapless: a looping track is looped by MediaPlayer itself rather than restarted when it ends. */
    public void setIsGaplessPlayback(boolean gapless) {
        this.gapless = gapless;
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        this.repeatMode = repeatMode;
        this.loop = isLoop;
    }

    public void playMusic(List<SongInfo> songs, int index) {
        playList.clear();
        playList.addAll(songs);
        playIndex(index);
    }

    public void playMusicByInfo(SongInfo songInfo) {
        playList.clear();
        playList.add(songInfo);
        playIndex(0);
    }

    private void playIndex(int index) {
        release(main);
        paused = false;
        nowIndex = index;
        main = start(playList.get(index));
    }

    /** Mixes a track in. With isForce, or when three are mixed already, it takes perId's place. */
    public void hybridPlay(SongInfo songInfo, String perId, boolean isForce) {
        if (isForce || mixed.size() >= MAX_MIXED) {
            hybridStopAPlay(perId);
        }
        release(mixed.remove(songInfo.getSongId()));
        paused = false;
        Track track = start(songInfo);
        if (track != null) {
            mixed.put(songInfo.getSongId(), track);
        }
    }

    public void hybridStopAPlay(String songId) {
        Track track = mixed.remove(songId);
        if (track != null) {
            release(track);
            dispatch("STOPPED", track.song);
        }
    }

    public void hybirdSetVoulum(String songId, float trackVolume) {
        Track track = mixed.get(songId);
        if (track != null) {
            track.volume = trackVolume;
            applyVolume(track);
        }
    }

    public void hybridStopAllPlayer() {
        for (String id : new ArrayList<>(mixed.keySet())) {
            hybridStopAPlay(id);
        }
        stopMusic();
    }

    public void stopMusic() {
        Track track = main;
        if (track != null) {
            release(track);
            main = null;
            dispatch("STOPPED", track.song);
        }
    }

    public void pauseMusic() {
        paused = true;
        for (Track track : tracks()) {
            if (track.prepared && track.player.isPlaying()) {
                track.player.pause();
                dispatch("PAUSED", track.song);
            }
        }
    }

    public void restoreMusic() {
        paused = false;
        for (Track track : tracks()) {
            if (track.prepared && !track.player.isPlaying()) {
                track.player.start();
                dispatch("PLAYING", track.song);
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** The common volume; each mixed track plays at this times its own volume. */
    public void setVolume(float volume) {
        this.volume = volume;
        for (Track track : tracks()) {
            applyVolume(track);
        }
    }

    public List<SongInfo> getPlayList() {
        return new ArrayList<>(playList);
    }

    public void clearPlayList() {
        playList.clear();
        nowIndex = -1;
    }

    public int getNowPlayingIndex() {
        return nowIndex;
    }

    public SongInfo getNowPlayingSongInfo() {
        return main == null ? null : main.song;
    }

    public String getNowPlayingSongId() {
        return main == null ? "" : main.song.getSongId();
    }

    /** Position of the main track in ms, 0 when none is ready. */
    public long getPlayingPosition() {
        return main != null && main.prepared ? main.player.getCurrentPosition() : 0;
    }

    private List<Track> tracks() {
        List<Track> all = new ArrayList<>(mixed.values());
        if (main != null) {
            all.add(main);
        }
        return all;
    }

    private Track start(SongInfo song) {
        final Track track = new Track(song);
        MediaPlayer player = track.player;
        boolean loopOne = repeatMode == REPEAT_ONE && loop;
        player.setLooping(loopOne && gapless);
        track.restartAtEnd = loopOne && !gapless;
        applyVolume(track);
        player.setOnPreparedListener(mp -> {
            track.prepared = true;
            if (!paused) {
                mp.start();
                dispatch("PLAYING", track.song);
            }
        });
        player.setOnCompletionListener(mp -> onCompletion(track));
        player.setOnErrorListener((mp, what, extra) -> {
            dropTrack(track);
            dispatch("ERROR", track.song);
            return true;
        });
        try {
            player.setDataSource(song.getSongUrl());
            dispatch("BUFFERING", song);
            player.prepareAsync();
            return track;
        } catch (Exception e) {
            player.release();
            dispatch("ERROR", song);
            return null;
        }
    }

    private void onCompletion(Track track) {
        if (track.restartAtEnd) {
            track.player.seekTo(0);
            track.player.start();
            return;
        }
        if (track == main && repeatMode == REPEAT_LIST && (nowIndex + 1 < playList.size() || loop)) {
            playIndex(nowIndex + 1 < playList.size() ? nowIndex + 1 : 0);
            return;
        }
        boolean listOver = track == main && repeatMode == REPEAT_LIST;
        dropTrack(track);
        dispatch(listOver ? "LIST_PLAY_OVER" : "IDEA", track.song);
    }

    private void dropTrack(Track track) {
        release(track);
        if (track == main) {
            main = null;
        } else {
            mixed.values().remove(track);
        }
    }

    private void applyVolume(Track track) {
        float v = volume * track.volume;
        track.player.setVolume(v, v);
    }

    private static void release(Track track) {
        if (track != null) {
            track.player.release();
        }
    }

    private void dispatch(String stageName, SongInfo song) {
        PlaybackStage stage = new PlaybackStage();
        stage.setStage(stageName);
        stage.setSongInfo(song);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playbackState.setValue(stage);
        } else {
            playbackState.postValue(stage);
        }
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlaybackStageChange(stage);
        }
    }

    private static class Track {
        final SongInfo song;
        final MediaPlayer player = new MediaPlayer();
        float volume = 1f;
        boolean prepared;
        boolean restartAtEnd;

        Track(SongInfo song) {
            this.song = song;
        }
    }
}
