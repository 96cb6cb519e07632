/*
 * Immutable holder of one platform's appId, which is null when the manifest has no entry for it.
 */
package com.gartelin.sharebase.model;

/**
 * A platform's settings from the app's manifest; appId is the id the platform gave the app (for
 * Google, the server client id).
 */
public class PlatformConfig {

    public final String appId;

    public PlatformConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
