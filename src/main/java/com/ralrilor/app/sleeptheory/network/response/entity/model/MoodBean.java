/*
 * Pairs two int values, an icon and moodStr, which the constructor sets together and setters
 * change one at a time; with no no-argument constructor, both must be given on creation.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class MoodBean {

    public int moodIcon;
    public int moodStr;

    public MoodBean(int moodIcon, int moodStr) {
        this.moodIcon = moodIcon;
        this.moodStr = moodStr;
    }

    public int getMoodIcon() {
        return moodIcon;
    }

    public int getMoodStr() {
        return moodStr;
    }

    public void setMoodIcon(int moodIcon) {
        this.moodIcon = moodIcon;
    }

    public void setMoodStr(int moodStr) {
        this.moodStr = moodStr;
    }
}
