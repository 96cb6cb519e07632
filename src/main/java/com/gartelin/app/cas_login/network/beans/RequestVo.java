/*
 * Holds the client id and secret for the process: clientId is sent in every body, while
 * clientSecret is only mixed into the MD5 sign and never sent.
 */
package com.gartelin.app.cas_login.network.beans;

/**
 * The app's CAS client credentials given to CasClientSdk.init.
 */
public class RequestVo {

    public final String clientId;
    public final String clientSecret;

    public RequestVo(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
