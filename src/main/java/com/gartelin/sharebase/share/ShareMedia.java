/*
 * Builder-style holder of share content: each setter returns this so calls chain, and platforms
 * read the fields through the getters.
 */
package com.gartelin.sharebase.share;

import com.gartelin.sharebase.share.sharecell.ImageCell;

import java.util.HashMap;
import java.util.Map;

/**
 * What to share: its type, texts, link and image, and extra values a platform reads by key.
 */
public class ShareMedia {

    /**
     * Stays 0 until setShareType is called; lint checks ShareType's values at the setter, not at
     * run time.
     */
    public int shareType;
    public String title;
    public String text;
    public String targetUrl;
    public ImageCell imageCell;
    /**
     * Final but mutable: addExtraParam with an existing key replaces its value, and getExtraParam
     * gives null for a key never added.
     */
    public final Map<String, Object> extraParams = new HashMap<>();

    public ShareMedia setShareType(@ShareType int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareMedia title(String title) {
        this.title = title;
        return this;
    }

    public ShareMedia text(String text) {
        this.text = text;
        return this;
    }

    public ShareMedia targetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareMedia imageObject(ImageCell imageCell) {
        this.imageCell = imageCell;
        return this;
    }

    public ShareMedia addExtraParam(String key, Object value) {
        extraParams.put(key, value);
        return this;
    }

    public Object getExtraParam(String key) {
        return extraParams.get(key);
    }

    @ShareType
    public int getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ImageCell getImageCell() {
        return imageCell;
    }
}
