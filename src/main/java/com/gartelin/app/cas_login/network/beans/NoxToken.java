/*
 * CasClientSdk keeps this token pair in memory and in its preferences as Gson JSON. The field
 * names themselves are the JSON keys, so renaming one makes that field read back null from a
 * stored token.
 */
package com.gartelin.app.cas_login.network.beans;

import java.io.Serializable;

/**
 * The CAS login token: access_token for requests, refresh_token to get the next pair.
 */
public class NoxToken implements Serializable {

    public String access_token;
    public String refresh_token;
    public String openid;
    public long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
