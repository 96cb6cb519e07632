/*
 * Holds a long id, a display name and an int userAssess as public fields. firstId starts at -1
 * until it is set, and MusicForegroundService shows showName in its notification.
 */
package com.ralrilor.app.sleeptheory.music;

public class HybridMusicInfo {

    public long firstId = -1;

    public long getFirstId() {
        return firstId;
    }

    public String getShowName() {
        return showName;
    }

    public int getUserAssess() {
        return userAssess;
    }

    public void setFirstId(final long firstId) {
        this.firstId = firstId;
    }

    public void setShowName(final String showName) {
        this.showName = showName;
    }

    public void setUserAssess(final int userAssess) {
        this.userAssess = userAssess;
    }

    public String showName;

    public int userAssess;

}
