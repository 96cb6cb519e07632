/*
 * Single callback for pay results: a code with untyped data.
 */
package com.ralrilor.app.googlepay.listener;

/**
 * Receives GooglePay's results as a code and its data.
 */
public interface GooglePayResultListener {
    void payResult(int code, Object t);
}
