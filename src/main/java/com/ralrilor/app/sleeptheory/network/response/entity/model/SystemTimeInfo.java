/*
 * Holds the server's time as one long of epoch milliseconds; a long is needed because such values
 * exceed the int range.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * The server's clock (answer of /common/getCurrentTime), in epoch milliseconds.
 */
public class SystemTimeInfo {
    public long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
