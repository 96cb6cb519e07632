/*
 * An event value published on NoxMusicPlayer's playbackState: a stage string, normally one of the
 * constants below, plus a show flag used with SHOW and a vipMusic flag for whether the current mix
 * includes a VIP track.
 */
package com.ralrilor.app.sleeptheory.music;

import com.lzx.starrysky.SongInfo;

public class NoxPlaybackStage {


    /**
     * Defaults to STOP, so a new instance means stopped until setStage changes it.
     */
    public String stage = STOP;
    public boolean show;
    public boolean vipMusic;
    public SongInfo songInfo;
    public int playTime;

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public static final String START = "START";

    public static final String SHOW = "SHOW";

    public static final String STOP = "STOP";

    public static final String REPLACE = "REPLACE";

    public static final String ADD = "ADD";

    public static final String REMOVE = "REMOVE";

    public NoxPlaybackStage() {
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isVipMusic() {
        return vipMusic;
    }

    public void setVipMusic(boolean vipMusic) {
        this.vipMusic = vipMusic;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
