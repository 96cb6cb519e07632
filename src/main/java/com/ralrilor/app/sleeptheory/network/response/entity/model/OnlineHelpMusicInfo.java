/*
 * Holds one help-music grouping: an id, a title, a ui type, an isNew value, an image string with
 * an int default, an order number and two assistant lists. Objects are built either empty or
 * through the seven-argument constructor, which leaves both lists null, so the lists are filled
 * only through their setters. Equality depends on the id alone, so two instances with different
 * titles or lists but the same id compare equal.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import androidx.annotation.Nullable;

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;

import java.util.ArrayList;
import java.util.Objects;

public class OnlineHelpMusicInfo {

    /**
     * Boxed Long, so it may be null; equals then treats two null ids as equal because
     * Objects.equals returns true for two nulls.
     */
    public Long id;
    public String title;
    public int uiType;
    public int isNew;
    public String typeLanguageImg;
    public long orderNum;
    public int defaultTypeLanguageImg;

    public ArrayList<Long> assistantIdList;
    public ArrayList<AssistantVoList> assistantVoList;

    public OnlineHelpMusicInfo() {
    }

    /**
     * The parameter defaultTypeImg is stored in defaultTypeLanguageImg, and both assistant lists
     * stay null.
     */
    public OnlineHelpMusicInfo(Long id, String title,  int uiType, int isNew, String typeLanguageImg, int defaultTypeImg, long orderNum) {
        this.id = id;
        this.title = title;
        this.uiType = uiType;
        this.isNew = isNew;
        this.typeLanguageImg = typeLanguageImg;
        this.defaultTypeLanguageImg = defaultTypeImg;
        this.orderNum = orderNum;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Any other type, and null, takes the false branch, since instanceof is false for null.
        if (obj instanceof OnlineHelpMusicInfo) {
            // Compares ids through getId: ids 5L and 5L give true, while 5L and null give false.
            return Objects.equals(this.id, ((OnlineHelpMusicInfo) obj).getId());
        } else {
            return false;
        }
    }

    public ArrayList<Long> getAssistantIdList() {
        return assistantIdList;
    }

    public ArrayList<AssistantVoList> getAssistantVoList() {
        return assistantVoList;
    }

    public int getDefaultTypeLanguageImg() {
        return defaultTypeLanguageImg;
    }

    public Long getId() {
        return id;
    }

    public int getIsNew() {
        return isNew;
    }

    public long getOrderNum() {
        return orderNum;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeLanguageImg() {
        return typeLanguageImg;
    }

    public int getUiType() {
        return uiType;
    }

    public void setAssistantIdList(ArrayList<Long> assistantIdList) {
        this.assistantIdList = assistantIdList;
    }

    public void setAssistantVoList(ArrayList<AssistantVoList> assistantVoList) {
        this.assistantVoList = assistantVoList;
    }

    public void setDefaultTypeLanguageImg(int defaultTypeLanguageImg) {
        this.defaultTypeLanguageImg = defaultTypeLanguageImg;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setOrderNum(long orderNum) {
        this.orderNum = orderNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeLanguageImg(String typeLanguageImg) {
        this.typeLanguageImg = typeLanguageImg;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
