/*
 * Gson fills the public field from the answer; getStatus only returns it.
 */
package com.ralrilor.app.paylibrary.network.response.entity;

/**
 * The pay service's answer to a purchase check: status 0 means the purchase was verified.
 */
public class GoogleCheckUpInfo {
    public int status;

    public int getStatus() {
        return status;
    }
}
