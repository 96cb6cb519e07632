/*
 * MemberCenterFragment2 implements it and branches on codes 1, 2, 6 and negative ones.
 */
package com.ralrilor.app.paylibrary.paysdk;

/**
 * Receives the results of a pay flow as a code and its data.
 */
public interface NoxPayBaseCallBack {
    void queryResult(int code, Object obj);
}
