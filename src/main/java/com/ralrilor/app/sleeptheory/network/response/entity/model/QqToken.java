/*
 * Holds an openid and an access token as two strings, which stay null until set because only the
 * default constructor exists.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class QqToken {
    public String openid;
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
