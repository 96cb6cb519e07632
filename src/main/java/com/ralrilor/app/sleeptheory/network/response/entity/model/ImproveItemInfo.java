/*
 * Holds an h5Url string, a background int and a tag int, with participationNum defaulting to 0.
 * The three-argument constructor keeps that default, while the four-argument one overwrites it.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class ImproveItemInfo {

    public String h5Url;
    public int bgResId;
    public int tagId;
    //默认值
    public int participationNum = 0;

    public ImproveItemInfo(String h5Url, int bgResId, int tagId) {
        this.h5Url = h5Url;
        this.bgResId = bgResId;
        this.tagId = tagId;
    }

    /**
     * Assigns participationNum after the field initializer has already set it to 0, so the passed
     * count is the one kept.
     */
    public ImproveItemInfo(String h5Url, int bgResId, int tagId, int participationNum) {
        this.h5Url = h5Url;
        this.bgResId = bgResId;
        this.tagId = tagId;
        this.participationNum = participationNum;
    }

    public int getBgResId() {
        return bgResId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getParticipationNum() {
        return participationNum;
    }

    public int getTagId() {
        return tagId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    /**
     * Accepts any int, including negative values, with no check.
     */
    public void setParticipationNum(int participationNum) {
        this.participationNum = participationNum;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
