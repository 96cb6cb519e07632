/*
 * Holds a single login flag, set at construction and readable or replaceable later through its
 * getter and setter.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class LoginInfo {
    public boolean ifLogin;

    public LoginInfo(boolean ifLogin) {
        this.ifLogin = ifLogin;
    }

    public boolean isIfLogin() {
        return ifLogin;
    }

    public void setIfLogin(boolean ifLogin) {
        this.ifLogin = ifLogin;
    }
}
