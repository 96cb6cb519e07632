/*
 * Describes one banner entry with an id, a language code, image and link URLs, function text,
 * button and skip types, and a resId with a localType. Two constructors fill either the five
 * String fields or those plus resId and localType. buttonType and skipType are set only through
 * their setters. Equality depends on linkUrl and resId.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class FirstPageBannerInfo {

    public String startupId;
    public String lanCode;
    public String startupImgUrl;
    public String linkUrl;
    public String imgFunction;
    public int buttonType;
    public int skipType;

    /**
     * Stays 0 when the five-argument constructor is used, which matters because equals compares
     * it.
     */
    public int resId;
   public int localType;

    /**
     * Leaves resId and localType at 0, so banners built this way match in equals only against
     * others whose resId is also 0.
     */
    public FirstPageBannerInfo(String startupId, String lanCode, String startupImgUrl, String linkUrl, String imgFunction) {
        this.startupId = startupId;
        this.lanCode = lanCode;
        this.startupImgUrl = startupImgUrl;
        this.linkUrl = linkUrl;
        this.imgFunction = imgFunction;
    }

    /**
     * Sets every field the five-argument constructor sets, plus resId and localType.
     */
    public FirstPageBannerInfo(String startupId, String lanCode, String startupImgUrl, String linkUrl, String imgFunction,int resId,int localType) {
        this.startupId = startupId;
        this.lanCode = lanCode;
        this.startupImgUrl = startupImgUrl;
        this.linkUrl = linkUrl;
        this.imgFunction = imgFunction;
        this.resId=resId;
        this.localType=localType;
    }


    /**
     * Two banners are equal only when this linkUrl is non-empty, equals the other's linkUrl, and
     * the resIds match. For example, the same URL with resIds 3 and 0 is unequal. A banner whose
     * linkUrl is null or empty equals nothing, not even itself.
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        if (obj instanceof FirstPageBannerInfo) {
            FirstPageBannerInfo firstPageBannerInfo = (FirstPageBannerInfo) obj;

            return !TextUtils.isEmpty(linkUrl) && linkUrl.equals(firstPageBannerInfo.getLinkUrl()) && resId == firstPageBannerInfo.getResId();
        }
        return false;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getImgFunction() {
        return imgFunction;
    }

    public String getLanCode() {
        return lanCode;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getResId() {
        return resId;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getStartupId() {
        return startupId;
    }

    public String getStartupImgUrl() {
        return startupImgUrl;
    }

    public int getLocalType() {
        return localType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setImgFunction(String imgFunction) {
        this.imgFunction = imgFunction;
    }

    public void setLanCode(String lanCode) {
        this.lanCode = lanCode;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setStartupId(String startupId) {
        this.startupId = startupId;
    }

    public void setStartupImgUrl(String startupImgUrl) {
        this.startupImgUrl = startupImgUrl;
    }

    public void setLocalType(int localType) {
        this.localType = localType;


    }

}
