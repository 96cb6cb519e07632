/*
 * Holds one share target shown in ShareDialog's grid: an icon drawable, a SharePlatform code that
 * decides what a tap does, and a string resource. The constructor sets only icon and platform, so
 * strId stays 0 unless setStrId is called.
 */
package com.ralrilor.app.sleeptheory.utils.share;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ShareBean {
    @DrawableRes
    public int drawId;
    @SharePlatform
    public int platform;
    @StringRes
    public int strId;

    public ShareBean(int drawId, @SharePlatform int platform) {
        this.drawId = drawId;
        this.platform = platform;
    }

    public int getDrawId() {
        return drawId;
    }

    public int getPlatform() {
        return platform;
    }

    public int getStrId() {
        return strId;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public void setPlatform(@SharePlatform int platform) {
        this.platform = platform;
    }

    public void setStrId(int strId) {
        this.strId = strId;
    }
}
