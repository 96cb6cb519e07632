/*
 * Describes an available app version: whether an update exists, whether it is forced, the version
 * code and name, a download url with its size and md5 value, and releaseNode text. Only the
 * default constructor exists, so every field starts at its default (null, 0 or false) until set.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class NewVersion {
    public String md5;
    public String releaseNode;
    public String url;
    public int versionCode;
    public String versionName;
    /**
     * hasUpdate and force are independent flags; nothing here requires hasUpdate to be true when
     * force is.
     */
    public boolean hasUpdate;
    public boolean force;
    /**
     * Kept as a long, so sizes beyond the int range fit.
     */
    public long size;

    public String getMd5() {
        return md5;
    }

    public String getReleaseNode() {
        return releaseNode;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setReleaseNode(String releaseNode) {
        this.releaseNode = releaseNode;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
