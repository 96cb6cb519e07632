/*
 * Event carrying a musicId and a state, both Strings set by the constructor and replaceable by
 * setters.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

// 音频播放状态改变，全局更新
public class HelpMusicPlayStateEvent {
    public String musicId;

    public HelpMusicPlayStateEvent(String musicId, String state) {
        this.musicId = musicId;
        this.state = state;
    }

    /**
     * Declared after the constructor but still assigned by it, since field order does not limit
     * what a constructor can set.
     */
    public String state;

    public String getMusicId() {
        return musicId;
    }

    public String getState() {
        return state;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
