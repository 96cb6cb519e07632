/*
 * Plain record of one completed store purchase with the data needed to report or verify it; the
 * constructors fill its public fields.
 */
package com.ralrilor.app.googlepay.listener;

/**
 * A store purchase tied to the server order it was made for. The transaction id is the store's
 * order id; origOrderId is the first order of a renewed subscription ("" otherwise).
 */
public class GooglePayResultInfo {
    public int skuType;
    public String orderNum;
    public String purchaseData;
    /**
     * Has no getter, so it is read through the field.
     */
    public String origOrderId;
    public String orderId;
    public String purchaseToken;
    public String developerPayload;
    public String signature;

    public GooglePayResultInfo(int skuType, String orderNum, String purchaseData, String origOrderId, String orderId, String purchaseToken, String developerPayload, String signature) {
        // Delegates everything else to the seven-argument constructor, then adds developerPayload,
        // which that constructor leaves null.
        this(skuType, orderNum, purchaseData, origOrderId, orderId, purchaseToken, signature);
        this.developerPayload = developerPayload;
    }

    public GooglePayResultInfo(int skuType, String orderNum, String purchaseData, String origOrderId, String orderId, String purchaseToken, String signature) {
        this.skuType = skuType;
        this.orderNum = orderNum;
        this.purchaseData = purchaseData;
        this.origOrderId = origOrderId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
    }

    public int getSkuType() {
        return skuType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    /**
     * Reads orderId; no field is named transactionId.
     */
    public String getTransactionId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getSignature() {
        return signature;
    }
}
