/*
 * Mutable outcome record: an action sets code, and as needed token, data and msg, then passes it
 * to IResultListener.result. T is the payload type, which the listener leaves raw.
 */
package com.gartelin.sharebase.model;

/**
 * Outcome of an action. Codes: 16777216 ok, 33554432 cancelled, 67108864 platform not installed,
 * 134217728 share could not be built, 536870912 failed.
 */
public class ResultInfo<T> {

    public int code;
    public String token;
    public T data;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
