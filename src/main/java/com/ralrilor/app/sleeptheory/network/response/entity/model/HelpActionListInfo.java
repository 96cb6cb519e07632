/*
 * Serializable item describing an action entry. It holds a numeric id, isNew and userAccess flags
 * stored as ints, a localized title and description, an icon string, a participant count and a
 * list of ImgVoListBean images. equals rests on id alone, so two entries with different text but
 * the same id count as equal. Each nested ImgVoListBean holds an image's title, description and
 * URL, plus a viewType that defaults to 0.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class HelpActionListInfo implements Serializable {

    public int id;
    public int isNew;
    public String languageTitle;
    public String languageDescribe;
    public String movementIcon;
    public int userAccess;
    public int participateAmount;
    /**
     * Declared as ArrayList rather than List, and ArrayList itself implements Serializable, so the
     * field's type matches the Serializable class around it.
     */
    public ArrayList<ImgVoListBean> imgVoList;

    /**
     * Matches only another HelpActionListInfo with the same int id. For example, ids 7 and 7 are
     * equal whatever their titles, while null or any other type gives false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof HelpActionListInfo){
            HelpActionListInfo helpActionListInfo = (HelpActionListInfo) obj;
            return helpActionListInfo.getId() == id;
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public ArrayList<ImgVoListBean> getImgVoList() {
        return imgVoList;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getLanguageDescribe() {
        return languageDescribe;
    }

    public String getLanguageTitle() {
        return languageTitle;
    }

    public String getMovementIcon() {
        return movementIcon;
    }

    public int getParticipateAmount() {
        return participateAmount;
    }

    public int getUserAccess() {
        return userAccess;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgVoList(ArrayList<ImgVoListBean> imgVoList) {
        this.imgVoList = imgVoList;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLanguageDescribe(String languageDescribe) {
        this.languageDescribe = languageDescribe;
    }

    public void setLanguageTitle(String languageTitle) {
        this.languageTitle = languageTitle;
    }

    public void setMovementIcon(String movementIcon) {
        this.movementIcon = movementIcon;
    }

    public void setParticipateAmount(int participateAmount) {
        this.participateAmount = participateAmount;
    }

    public void setUserAccess(int userAccess) {
        this.userAccess = userAccess;
    }

    /**
     * Static nested, so it can be created and serialized without an outer HelpActionListInfo
     * instance.
     */
    public static class ImgVoListBean implements Serializable{

        public String imgDescribe;
        public String imgTitle;
        public String imgUrl;
        /**
         * Starts at 0 for every new image unless setViewType or deserialization changes it.
         */
        public int viewType=0;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getImgDescribe() {
            return imgDescribe;
        }

        public String getImgTitle() {
            return imgTitle;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgDescribe(String imgDescribe) {
            this.imgDescribe = imgDescribe;
        }

        public void setImgTitle(String imgTitle) {
            this.imgTitle = imgTitle;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
