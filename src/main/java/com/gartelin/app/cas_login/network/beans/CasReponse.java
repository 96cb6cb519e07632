/*
 * Gson reads every CAS answer into this envelope; enqueue and the blocking refresh test code
 * against 0 before trusting data.
 */
package com.gartelin.app.cas_login.network.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The CAS answer envelope: c (0 ok, 10402 token unknown or expired), m, d.
 */
public class CasReponse<T> implements Serializable {

    @SerializedName("c")
    public int code;

    /**
     * alternate lets Gson also read a msg key; it always writes m.
     */
    @SerializedName(value = "m", alternate = {"msg"})
    public String msg;

    @SerializedName("d")
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
