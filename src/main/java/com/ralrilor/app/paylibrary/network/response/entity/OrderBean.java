/*
 * Gson fills orderNum from the create-order answer; googleSubscribe passes the object to its
 * listener.
 */
package com.ralrilor.app.paylibrary.network.response.entity;

/**
 * An order the pay service created; its number ties the store purchase to it.
 */
public class OrderBean {
    public String orderNum;

    public String getOrderNum() {
        return orderNum;
    }
}
