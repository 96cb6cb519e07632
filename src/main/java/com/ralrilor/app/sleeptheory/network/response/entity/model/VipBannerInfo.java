/*
 * Pairs a description string with an int icon value. Both are stored as passed, so a null
 * description is kept and returned unchanged by getDesContent.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class VipBannerInfo {
    public String desContent;
    public int bannerIcon;

    public VipBannerInfo(String desContent, int bannerIcon) {
        this.desContent = desContent;
        this.bannerIcon = bannerIcon;
    }

    public int getBannerIcon() {
        return bannerIcon;
    }

    public void setBannerIcon(int bannerIcon) {
        this.bannerIcon = bannerIcon;
    }

    public String getDesContent() {
        return desContent;
    }

    public void setDesContent(String desContent) {
        this.desContent = desContent;
    }
}
