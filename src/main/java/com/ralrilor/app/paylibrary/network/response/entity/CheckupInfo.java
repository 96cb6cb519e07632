/*
 * Carries what a purchase check sends to the server. It holds either a server order number plus a
 * pay mode, or the store's purchase JSON, signature and transaction id alongside that order
 * number. The fields are public and also exposed through getters and setters, so callers may fill
 * an instance field by field after using the empty constructor. vipType is never set by a
 * constructor and stays 0 until assigned.
 */
package com.ralrilor.app.paylibrary.network.response.entity;

import com.ralrilor.app.paylibrary.paysdk.VipType;

public class CheckupInfo {
    public String purchaseData;//json数据
    public String signature;//签名
    public String transactionId;//google订单号
    public String serviceOrderNum;//service返回的订单号
    public int payMode;
    @VipType
    public int vipType;

    public CheckupInfo() {
    }

    /**
     * Leaves the purchase data, signature and transaction id null, so this form suits checks that
     * need only the order number and pay mode.
     */
    public CheckupInfo(String serviceOrderNum, int payMode) {
        this.serviceOrderNum = serviceOrderNum;
        this.payMode = payMode;
    }

    /**
     * payMode is not set here and stays 0 unless setPayMode is called.
     */
    public CheckupInfo(String serviceOrderNum, String purchaseData, String transactionId, String signature) {
        this.serviceOrderNum = serviceOrderNum;
        this.purchaseData = purchaseData;
        this.transactionId = transactionId;
        this.signature = signature;
    }

    public int getPayMode() {
        return payMode;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getServiceOrderNum() {
        return serviceOrderNum;
    }

    public String getSignature() {
        return signature;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getVipType() {
        return vipType;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setServiceOrderNum(String serviceOrderNum) {
        this.serviceOrderNum = serviceOrderNum;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setVipType(@VipType int vipType) {
        this.vipType = vipType;
    }
}
