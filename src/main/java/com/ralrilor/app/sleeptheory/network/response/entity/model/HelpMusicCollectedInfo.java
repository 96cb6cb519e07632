/*
 * Pairs a long musicId with an int isSelected value, both set by the constructor.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class HelpMusicCollectedInfo {

    public long musicId;
    public int isSelected;

    public HelpMusicCollectedInfo(long musicId, int isSelected) {
        this.musicId = musicId;
        this.isSelected = isSelected;
    }

    public long getMusicId() {
        return musicId;
    }

    /**
     * Returns the raw int rather than a boolean, so which values count as selected is decided by
     * whoever reads it.
     */
    public int isSelected() {
        return isSelected;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setSelected(int selected) {
        isSelected = selected;
    }
}
