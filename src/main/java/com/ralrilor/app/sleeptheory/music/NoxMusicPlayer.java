/*
 * Runs a single app-wide StarrySky player in three modes: an album list under one timer, a single
 * "floating" track, or a mix of up to three help-music tracks layered with hybrid play. musicInfos
 * holds the current session, and albumCategoryId, albumId, albumIsVip and testListener record
 * which mode is active. Changes are published as NoxPlaybackStage values on playbackState. A
 * CountDownTimer publishes the remaining time, fades the volume near its end and stops everything
 * when it finishes. Most calls into StarrySky return early while
 * MyApplication.HELP_MUSIC_SERVICE_CONNECTED is false.
 */
package com.ralrilor.app.sleeptheory.music;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.playback.PlaybackStage;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HybridHelpMusic;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.utils.music_player.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NoxMusicPlayer {
    /**
     * Remaining milliseconds of the timer. It is created lazily by getTime, so setTime does
     * nothing until something has called getTime.
     */
    public MutableLiveData<Long> time;
    /**
     * Full length of the current timer. It is written only when startTimer gets isTotalTime true,
     * so a resume does not overwrite it with the leftover time.
     */
    public MutableLiveData<Long> totalTime;
    /**
     * Created lazily by getPlaybackState; dispatchStage skips publishing while it is null.
     */
    public MutableLiveData<NoxPlaybackStage> playbackState;
    /**
     * The single active countdown; startTimer cancels any previous one before replacing it.
     */
    public CountDownTimer timer;
    /**
     * When true, the timer skips the volume fade. playSingleWithFloating sets it true; list and
     * hybrid plays set it false.
     */
    public boolean testListener = false;
    /**
     * Remaining time from the last tick, which resumePlayTime restarts from; onFinish sets it to
     * 0.
     */
    public long remainingTime;
    /**
     * The value 1 marks help-music mode, which isPlayingHelpMusic and isSinglePlaying check;
     * hybridPlayStopAll and hybirdPlayHelpMusic reset it to 1.
     */
    public long albumCategoryId = 1;
    public long albumId;
    public boolean albumIsVip = false;


    public NoxMusicPlayer() {

    }

    public static class SingletonHolder {
        public static NoxMusicPlayer instance = new NoxMusicPlayer();

        public static NoxMusicPlayer get() {
            return instance;
        }
    }

    public static NoxMusicPlayer getInstance() {

        return SingletonHolder.get();
    }

    /**
     * Tracks in the current session. Hybrid mode keeps at most three, oldest at index 0; album and
     * floating modes keep one entry.
     */
    public ArrayList<HybridHelpMusic> musicInfos = new ArrayList<>();

    /**
     * Returns the live list itself, so callers' changes affect the player's session state.
     */
    public ArrayList<HybridHelpMusic> getMusicInfos() {
        return musicInfos;
    }


    /**
     * l is a duration in milliseconds, with one tick per second. Each tick stores the remaining
     * time and publishes it; onFinish stops all playback.
     */
    public final void startTimer(long l, boolean isTotalTime) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                // fade the volume out during the last 50 seconds
                if (millisUntilFinished <= 50 * 1000 && !testListener) {
                    // Linear fade over the last 50 s: 50,000 ms left gives 50000/100000*2 = 1.0,
                    // 25,000 gives 0.5, and 1,000 gives 0.02.
                    setMusicSound(millisUntilFinished / 100000f * 2f);
                }
                setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remainingTime = 0;
                // Clears musicInfos and dispatches STOP, which also drops this timer.
                hybridPlayStopAll();
            }
        };
        timer.start();
        if (totalTime != null && isTotalTime) {
            totalTime.setValue(l);
        }

    }

    public void stopHelpMusic() {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        StarrySky.with().stopMusic();
    }


    /**
     * Publishes state to observers. A STOP cancels and discards the timer only when the session is
     * empty, so a STOP while tracks remain leaves the countdown running.
     */
    public final void dispatchStage(NoxPlaybackStage state) {
        if (playbackState != null) {
            playbackState.setValue(state);
        }
        if (timer != null && state.getStage().equals(NoxPlaybackStage.STOP)) {
            if (musicInfos == null || musicInfos.size() == 0) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Pushes a made-up PlaybackStage, holding only a song id, into StarrySky's own playbackState
     * LiveData. Observers of the library then see that stage for that song without the player
     * itself changing.
     */
    public final void postSongStage(String stage, String songId) {
        PlaybackStage playbackStage = new PlaybackStage();
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(songId);
        playbackStage.setSongInfo(songInfo);
        playbackStage.setStage(stage);
        StarrySky.with().playbackState().setValue(playbackStage);
    }

    public void setTime(long time1) {

        if (time != null) {
            time.setValue(time1);
        }

    }

    public final void postStage(String stage, boolean isVipMusic) {
        NoxPlaybackStage state = new NoxPlaybackStage();
        state.setStage(stage);
        state.setVipMusic(isVipMusic);
        dispatchStage(state);
    }

    public void showButton(boolean show) {
        NoxPlaybackStage state = new NoxPlaybackStage();
        state.setStage(NoxPlaybackStage.SHOW);
        state.setShow(show);
        dispatchStage(state);
    }

    /**
     * Cancels without clearing timer or remainingTime, so resumePlayTime can start a new timer
     * from the last tick's value.
     */
    public void pausePlayTime() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void resumePlayTime() {
        // Passes false so totalTime keeps the original length.
        startTimer(remainingTime, false);
    }

    public void setMusicSound(float f) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        StarrySky.with().setVolume(f);
    }

    public void musicSoundOn() {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        setMusicSound(1);
    }

    public void musicSoundOff() {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        setMusicSound(0);
    }

    public boolean isTestListener() {
        return testListener;
    }

    public MutableLiveData<NoxPlaybackStage> getPlaybackState() {
        if (playbackState == null) {
            playbackState = new MutableLiveData<>();
        }
        return playbackState;
    }

    public MutableLiveData<Long> getTime() {
        if (time == null) {
            time = new MutableLiveData<>();
        }
        return time;
    }

    public MutableLiveData<Long> getTotalTime() {
        if (totalTime == null) {
            totalTime = new MutableLiveData<>();
        }
        return totalTime;
    }

    /**
     * Uses StarrySky.get() and, unlike the other calls, does not check the connection flag.
     */
    public void setGaplessPlayback(boolean gaplessPlayback) {
        StarrySky.get().setIsGaplessPlayback(gaplessPlayback);
    }

    /**
     * time is in minutes, or -1 to play the list once and time the sum of the track durations.
     * Tracks with userAccess 2 are skipped unless isSpeed. filterCategory 2 marks the album as
     * VIP.
     */
    public void playListMusic(List<AssistantVoList> musicLists, long id, long albumId, String sendCategory1, int filterCategory, boolean isSpeed, int time) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        // The list is cleared before the input check, so an empty or null musicLists still ends
        // the previous session.
        if (musicInfos.size() > 0) {
            musicInfos.clear();
        }
        if (musicLists == null || musicLists.size() == 0) return;

        long finalTime = 0;
        // Each call adds another listener. Listeners are removed only by hybridPlayStopAll or by
        // playQuickSleepMusic when it is given a listener.
        StarrySky.with().addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlaybackStageChange(@NotNull PlaybackStage stage) {
                if ("LIST_PLAY_OVER".equals(stage.getStage())) {
                    postStage(NoxPlaybackStage.STOP, false);
                }
            }
        });
        List<SongInfo> songs = new ArrayList<>();
        for (AssistantVoList assistantVoList : musicLists) {
            if (assistantVoList.getUserAccess() == 2 && !isSpeed) {
                continue;
            }
            SongInfo songInfo = new SongInfo();
            songInfo.setSongId(assistantVoList.getId().toString());
            songInfo.setSongUrl(assistantVoList.getAssistantFile());
            songInfo.setDuration(assistantVoList.getAssistantDuration());
            songs.add(songInfo);
            // With time -1 and kept durations of 120,000 and 180,000, the timer gets 300,000 ms.
            if (time == -1) {
                finalTime += assistantVoList.getAssistantDuration();
            }
        }
        // If every track was filtered out, nothing plays and the fields below stay unchanged.
        if (songs.size() == 0) return;

        // One placeholder entry stands for the whole album, titled with sendCategory1 and carrying
        // the first item's id, so musicInfos has size 1 in this mode.
        AssistantVoList musicList = new AssistantVoList();
        musicList.setAssistantTitle(sendCategory1);
        musicList.setId(musicLists.get(0).getId());
        this.albumIsVip = filterCategory == 2;
        testListener = false;
        this.albumCategoryId = id;
        this.albumId = albumId;

        musicInfos.add(new HybridHelpMusic(false, musicList));
        setGaplessPlayback(false);
        // The repeat flag is on only under a minute limit, so the list keeps playing until the
        // timer ends it. For example, time 30 gives 1,800,000 ms.
        StarrySky.with().setRepeatMode(100, time != -1);
        StarrySky.with().playMusic(songs, 0);
        postStage("START", filterCategory == 2);
        startTimer(time == -1 ? finalTime : time * 60000L, true);

    }

    /**
     * Stops everything first, which clears all listeners, then registers one that publishes STOP
     * when the library reports "IDEA". The timer runs for the track's duration, and the fade is
     * disabled.
     */
    public void playSingleWithFloating(AssistantVoList assistantVoList, long id, long albumId, boolean albumIsVip) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        if (musicInfos.size() > 0) {
            musicInfos.clear();
        }
        hybridPlayStopAll();
        this.albumIsVip = albumIsVip;
        testListener = true;
        this.albumCategoryId = id;
        this.albumId = albumId;

        musicInfos.add(new HybridHelpMusic(false, assistantVoList));
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(assistantVoList.getId().toString());
        songInfo.setSongUrl(assistantVoList.getAssistantFile());
        setGaplessPlayback(false);
        StarrySky.with().addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlaybackStageChange(@NotNull PlaybackStage stage) {
                if ("IDEA".equals(stage.getStage())) {
                    postStage(NoxPlaybackStage.STOP, false);
                }
            }
        });
        StarrySky.with().setRepeatMode(200, false);

        StarrySky.with().playMusicByInfo(songInfo);
        // The VIP flag comes from the track's userAccess, not from the albumIsVip argument.
        postStage("START", assistantVoList.getUserAccess() == 2);
        startTimer(assistantVoList.getAssistantDuration(), true);

    }

    /**
     * Plays one track without touching musicInfos, the timer or the published stage. An empty url
     * falls back to the bundled asset "help_music_index_<id>.mp3", and an empty result aborts.
     */
    public void playQuickSleepMusic(String musicId, String url, OnPlayerEventListener lis) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        SongInfo songInfo = new SongInfo();
        String path = TextUtils.isEmpty(url) ? (MusicUtils.getAssetsFilePath(MyApplication.getContext(), "help_music_index_" + musicId + ".mp3")) : url;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        songInfo.setSongId(musicId);
        songInfo.setSongUrl(path);
        setGaplessPlayback(false);
        StarrySky.with().setRepeatMode(200, false);
        songInfo.setArtist(musicId);
        // Existing listeners are replaced only when one is given; with null they stay in place.
        if (lis != null) {
            StarrySky.with().clearPlayerEventListener();
            StarrySky.with().addPlayerEventListener(lis);
        }
        StarrySky.with().playMusicByInfo(songInfo);

    }

    public boolean isPlayingHelpMusic() {
        return musicInfos != null && musicInfos.size() > 0 && albumCategoryId == 1;
    }

    public boolean isPlaying() {
        return musicInfos != null && musicInfos.size() > 0;
    }

    /**
     * True only in help-music mode with exactly one track.
     */
    public boolean isSinglePlaying() {
        return musicInfos != null && albumCategoryId == 1 && musicInfos.size() == 1;
    }

    /**
     * Players and listeners are stopped, and musicInfos is cleared before STOP is dispatched so
     * that dispatchStage also cancels the timer. Any NullPointerException is swallowed.
     */
    public void hybridPlayStopAll() {
        try {
            if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
                return;
            }
            StarrySky.with().hybridStopAllPlayer();
            StarrySky.with().clearPlayerEventListener();
            musicInfos.clear();
            NoxPlaybackStage state = new NoxPlaybackStage();
            state.setStage(NoxPlaybackStage.STOP);
            dispatchStage(state);
            this.albumId = -1;
            this.albumCategoryId = 1;

        } catch (NullPointerException e) {

        }
    }

    /**
     * Replaces the selected entry; the last selected one wins, and index 0 is used if none is
     * selected. The new track is started with force true, and the old track's id and file are
     * passed as the previous track. VIP is true if any unselected entry or the new track has
     * userAccess 2.
     */
    public void replaceHybridMusic(AssistantVoList assistantVoList) {
        try {
            if (musicInfos.size() == 0) return;
            int updateIndex = 0;
            boolean hasHybirdPro = false;
            HybridHelpMusic updateHybridHelpMusic = new HybridHelpMusic();
            updateHybridHelpMusic.setVoList(assistantVoList);
            updateHybridHelpMusic.setSelectThisMusic(true);
            for (int i = 0; i < musicInfos.size(); i++) {
                if (musicInfos.get(i).isSelectThisMusic()) {
                    updateIndex = i;
                } else {
                    if (musicInfos.get(i).getVoList().getUserAccess() == 2) {
                        hasHybirdPro = true;
                    }
                }
            }
            hasHybirdPro = hasHybirdPro || assistantVoList.getUserAccess() == 2;

            HybridHelpMusic replaceHybridHelpMusic = musicInfos.get(updateIndex);
            musicInfos.set(updateIndex, updateHybridHelpMusic);
            hybirdPlayHelpMusic(true, assistantVoList.getId(), assistantVoList.getAssistantFile(), assistantVoList.getUserAccess(), String.valueOf(replaceHybridHelpMusic.getVoList().getId()), replaceHybridHelpMusic.getVoList().getAssistantFile());
            postStage(NoxPlaybackStage.REPLACE, hasHybirdPro);
        } catch (Exception e) {
        }
    }

    /**
     * An album session (category not 1) is stopped first. An entry equal to one already listed is
     * ignored. Otherwise the new entry becomes the only selected one.
     */
    public void addHybridHelpMusic(AssistantVoList assistantVoList) {
        if (musicInfos.size() > 0 && albumCategoryId != 1) {
            hybridPlayStopAll();
        }
        try {
            boolean hasHybirdPro = false;
            HybridHelpMusic addHybridHelpMusic = new HybridHelpMusic(true, assistantVoList);
            if (musicInfos.contains(addHybridHelpMusic)) return;
            for (HybridHelpMusic hybridHelpMusic : musicInfos) {
                hybridHelpMusic.setSelectThisMusic(false);
            }
            musicInfos.add(addHybridHelpMusic);
            if (musicInfos.size() == 2) {
                // When a second track joins, StarrySky's state reports the first track as PLAYING.
                postSongStage("PLAYING", musicInfos.get(0).getVoList().getId().toString());
            }
            // Index 0 is passed as the previous track before trimming. With A, B and C playing,
            // adding D passes A, and the trim below leaves B, C and D.
            hybirdPlayHelpMusic(assistantVoList.getId(), assistantVoList.getAssistantFile(), assistantVoList.getUserAccess(), String.valueOf(musicInfos.get(0).getVoList().getId()), musicInfos.get(0).getVoList().getAssistantFile());
            if (musicInfos.size() > 3) {
                musicInfos.remove(0);
            }
            for (int i = 0; i < musicInfos.size(); i++) {
                if (musicInfos.get(i).getVoList().getUserAccess() == 2) {
                    hasHybirdPro = true;
                }
            }
            // START when this is the only track, ADD otherwise.
            postStage(musicInfos.size() > 1 ? NoxPlaybackStage.ADD : NoxPlaybackStage.START, hasHybirdPro);
        } catch (Exception e) {
        }

    }

    /**
     * Logs the removal ("how" is 0, while play logs 1). The pro value maps userAccess 3 to "2", 2
     * to "1" and anything else to "0". The track's player is stopped, then every entry with its id
     * is removed.
     */
    public void deleteAHybridHelpMusic(HybridHelpMusic hybridHelpMusic) {
        try {
            int proType = hybridHelpMusic.getVoList().getUserAccess();
            DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_PLAY.getId(), new BundleWrapper().putHowProperty("0").putWhichProperty(String.valueOf(hybridHelpMusic.getVoList().getId())).putProProperty(proType == 3 ? "2" : (proType == 2 ? "1" : "0")));
            hybridStopAHelpMusic(String.valueOf(hybridHelpMusic.getVoList().getId()), hybridHelpMusic.getVoList().getAssistantFile());
            boolean hasLevel2 = false;
            boolean needResetFouse = false;
            // Iterates over a copy because removing from musicInfos inside a loop over it would
            // throw ConcurrentModificationException.
            ArrayList<HybridHelpMusic> hybridHelpMusics = new ArrayList();
            hybridHelpMusics.addAll(musicInfos);
            for (HybridHelpMusic musicInfo : hybridHelpMusics) {
                if (hybridHelpMusic.getVoList().getId().longValue() == musicInfo.getVoList().getId().longValue()) {
                    if (musicInfo.isSelectThisMusic()) {
                        needResetFouse = true;
                    }
                    musicInfos.remove(musicInfo);
                } else {
                    if (musicInfo.getVoList().getUserAccess() == 2) {
                        hasLevel2 = true;
                    }
                }
            }
            if (musicInfos.size() == 0) {
                // An empty session publishes only STOP, which also cancels the timer.
                postStage(NoxPlaybackStage.STOP, false);
                return;
            } else if (musicInfos.size() == 1) {
                postSongStage("PLAYING", musicInfos.get(0).getVoList().getId().toString());
            }
            // If the removed track was selected, the last remaining entry becomes selected.
            if (needResetFouse) {
                musicInfos.get(musicInfos.size() - 1).setSelectThisMusic(true);
            }
            postStage(NoxPlaybackStage.REMOVE, hasLevel2);
        } catch (Exception e) {
        }
    }

    public void hybridStopAHelpMusic(String musicId, String assistantFile) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        StarrySky.with().hybridStopAPlay(musicId);
    }

    public void hybridSetVolume(String musicId, String assistantFile, float volume) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        StarrySky.with().hybirdSetVoulum(musicId, volume);

    }


    public void hybirdPlayHelpMusic(long musicId, String muisicPath, int proType, String perId, String preFilePath) {
        hybirdPlayHelpMusic(false, musicId, muisicPath, proType, perId, preFilePath);
    }

    /**
     * Logs the play and switches to help-music mode (category 1, album -1, fade on). This happens
     * before the path check, so it holds even when nothing plays. Gapless playback is on here,
     * unlike in the other modes.
     */
    public void hybirdPlayHelpMusic(boolean isForce, long musicId, String muisicPath, int proType, String perId, String preFilePath) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_PLAY.getId(), new BundleWrapper().putHowProperty("1").putWhichProperty(String.valueOf(musicId)).putProProperty(proType == 3 ? "2" : (proType == 2 ? "1" : "0")));
        testListener = false;
        this.albumCategoryId = 1;
        this.albumId = -1;
        SongInfo songInfo = new SongInfo();
        // Uses the same asset fallback as playQuickSleepMusic when no path is given.
        String songUrl = TextUtils.isEmpty(muisicPath) ? (MusicUtils.getAssetsFilePath(MyApplication.getContext(), "help_music_index_" + musicId + ".mp3")) : muisicPath;
        if (TextUtils.isEmpty(songUrl)) {
            return;
        }
        songInfo.setSongId(String.valueOf(musicId));
        songInfo.setSongUrl(songUrl);
        songInfo.setArtist(String.valueOf(musicId));
        ArrayList<SongInfo> infos = new ArrayList<>();
        infos.add(songInfo);

        setGaplessPlayback(true);
        StarrySky.with().setRepeatMode(200, true);
        StarrySky.with().hybridPlay(songInfo, perId, isForce);
    }


    /**
     * Plays the bundled asset "breathe_music_<musicPath>_<filterCateOne>.mp3" with no timer,
     * session entry or stage change; if the path is empty, it returns.
     */
    public void startBreathMusic(String musicPath, String filterCateOne) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        SongInfo songInfo = new SongInfo();
        String breathPath = MusicUtils.getAssetsFilePath(MyApplication.getContext(), "breathe_music_" + musicPath + "_" + filterCateOne + ".mp3");
        if (TextUtils.isEmpty(breathPath)) {
            return;
        }
        songInfo.setSongId(filterCateOne + breathPath);
        songInfo.setSongUrl(breathPath);
        setGaplessPlayback(false);
        StarrySky.with().setRepeatMode(0, false);
        StarrySky.with().playMusicByInfo(songInfo);
    }

    public void continuePlayMusic() {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        StarrySky.with().restoreMusic();
    }

    /**
     * time is in minutes, or -1 for the rest of the playlist: the durations after the current
     * track plus what is left of it. For durations [200000, 300000, 100000], index 1 and position
     * 120,000, that gives 100,000 + 180,000 = 280,000 ms.
     */
    public void updataPlayTime(int time) {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        long finalTime = 0;
        if (time == -1) {
            List<SongInfo> musicInfosHelp = StarrySky.with().getPlayList();
            if (musicInfosHelp == null || musicInfosHelp.size() == 0) return;
            int cur = StarrySky.with().getNowPlayingIndex();
            // An empty playlist or no current index returns early and leaves the existing timer
            // untouched.
            if (cur == -1) return;
            if (cur + 1 < musicInfosHelp.size()) {
                for (int i = cur + 1; i < musicInfosHelp.size(); i++) {
                    finalTime += musicInfosHelp.get(i).getDuration();
                }
            }
            finalTime += musicInfosHelp.get(cur).getDuration() - StarrySky.with().getPlayingPosition();
        }
        StarrySky.with().setRepeatMode(100, time != -1);
        startTimer(time == -1 ? finalTime : time * 60000L, true);
    }

    public void pauseMusic() {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        StarrySky.with().pauseMusic();
    }


    public boolean getAlbumIsVip() {
        return albumIsVip;
    }


    public long getAlbumCategoryId() {
        return albumCategoryId;
    }

    public long getAlbumId() {
        return albumId;
    }

    /**
     * time is in milliseconds. The timer must start after hybridPlayStopAll, because that stop
     * cancels any timer while the session is empty.
     */
    public void playSingleMusic(AssistantVoList assistantVoList, long time) {
        hybridPlayStopAll();
        startTimer(time, true);
        addHybridHelpMusic(assistantVoList);
    }

    /**
     * time is in minutes, converted by modifityTime.
     */
    public void playSingleMusic(AssistantVoList assistantVoList, int time) {
        hybridPlayStopAll();
        modifityTime(time);
        addHybridHelpMusic(assistantVoList);
    }

    /**
     * Minutes to milliseconds; for example, 20 gives 1,200,000.
     */
    public void modifityTime(long time) {
        startTimer(time * 60 * 1000, true);
    }

    /**
     * Returns the playback position from StarrySky, not an index, or 0 when the service is not
     * connected.
     */
    public long getCurMusicPlayIndex() {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return 0;
        }
        return StarrySky.with().getPlayingPosition();
    }

    public void clearPlayList() {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return;
        }
        StarrySky.with().clearPlayList();
    }

    /**
     * Ids joined by commas in list order, for example "12,34,56". Entries without a voList are
     * skipped.
     */
    public String getHybridMusicIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < musicInfos.size(); i++) {
            if (musicInfos.get(i).getVoList() != null) {
                if (i == musicInfos.size() - 1) {
                    ids.append(musicInfos.get(i).getVoList().getId());
                } else {
                    ids.append(musicInfos.get(i).getVoList().getId() + ",");
                }
            }
        }
        return ids.toString();

    }

    /**
     * Titles are joined with "+", and firstId comes only from index 0. userAssess ranks 2 above 3
     * above anything else: [3, 1, 2] gives 2 and [1, 3] gives 3. An empty session returns a
     * default HybridMusicInfo.
     */
    public HybridMusicInfo getHybridMusicInfo() {
        HybridMusicInfo hybridMusicInfo = new HybridMusicInfo();
        if (musicInfos != null && musicInfos.size() > 0) {
            StringBuilder ids = new StringBuilder();
            int maxAccess = 0;
            for (int i = 0; i < musicInfos.size(); i++) {
                HybridHelpMusic hybridHelpMusic = musicInfos.get(i);
                if (hybridHelpMusic != null) {
                    AssistantVoList assistantVoList = hybridHelpMusic.getVoList();
                    if (assistantVoList != null) {
                        if (i == 0) {
                            hybridMusicInfo.setFirstId(assistantVoList.getId());
                        }
                        ids.append(assistantVoList.getAssistantTitle());
                        if (i != musicInfos.size() - 1) {
                            ids.append("+");
                        }
                        switch (assistantVoList.getUserAccess()) {
                            default:
                                break;
                            case 3:
                                if (maxAccess != 2) {
                                    maxAccess = 3;
                                }
                                break;
                            case 2:
                                maxAccess = 2;
                        }
                    }
                }
            }
            hybridMusicInfo.setShowName(ids.toString());
            hybridMusicInfo.setUserAssess(maxAccess);
        }
        return hybridMusicInfo;
    }

    /**
     * Returns null when the service is not connected.
     */
    public SongInfo getNowPlayingMusic() {
        if (MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return StarrySky.with().getNowPlayingSongInfo();
        } else return null;
    }

    /**
     * Returns "" when the service is not connected.
     */
    public String getNowPlayingSongId() {
        if (MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return StarrySky.with().getNowPlayingSongId();
        } else return "";
    }

    /**
     * Reports paused when the service is not connected.
     */
    public boolean musicPlayerIsPaused() {
        if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            return true;
        }
        return StarrySky.with().isPaused();
    }
}
