/*
 * Holds a list of AssistantVoList entries together with an int play duration, as public fields
 * with getters and setters. The no-argument constructor leaves the list null and the duration 0. A
 * list passed in is stored by reference and not copied.
 */
package com.ralrilor.app.sleeptheory.music;

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;

import java.util.ArrayList;

public class HelpMusicPlayInfo {

    public ArrayList<AssistantVoList> musicInfos;
    public int playDuration;

    public HelpMusicPlayInfo() {
    }

    public HelpMusicPlayInfo(int playDuration, ArrayList<AssistantVoList> musicInfos) {
        this.playDuration = playDuration;
        this.musicInfos = musicInfos;
    }

    public ArrayList<AssistantVoList> getMusicInfos() {
        return musicInfos;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setMusicInfos(ArrayList<AssistantVoList> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }
}
