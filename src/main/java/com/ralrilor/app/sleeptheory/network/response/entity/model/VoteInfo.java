/*
 * Holds only the rating page address the server returns, readable and writable through its
 * accessors.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * Where to rate the app in the store (answer of /common/getGpUrl).
 */
public class VoteInfo {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
