/*
 * Holds a purchase's raw data and signature, both set once by the constructor.
 */
package com.ralrilor.app.googlepay.listener;

/**
 * What a verified purchase reports to the pay flow's caller.
 */
public class PaySuccessCallBackInfo {
    public String purchaseData;
    public String signature;

    public PaySuccessCallBackInfo(String purchaseData, String signature) {
        this.purchaseData = purchaseData;
        this.signature = signature;
    }
}
