/*
 * Plain row object for LOSE_ORDER: LoseOrderDao binds its fields to statement parameters 1 to 7 in
 * declaration order and rebuilds it from cursor columns, and LoseOrderMgr inserts, lists and
 * deletes it.
 */
package com.ralrilor.app.googlepay.sql.dao;

/**
 * Entity mapped to table "LOSE_ORDER". A paid order whose check with the pay server has not
 * succeeded yet.
 */
public class LoseOrder {

    /**
     * Row key; null until inserted, then set to the new row id by
     * LoseOrderDao.updateKeyAfterInsert.
     */
    public Long id;
    public String userId;
    /**
     * Stored, but left out when LoseOrderMgr.deleteOrder matches rows.
     */
    public String userToken;
    public String purchaseData;
    /**
     * Primitive to match the NOT NULL column, so it is always bound and an unset order stores 0.
     */
    public int vipType;
    public String transactionId;
    public String serviceOrderNum;

    /**
     * No-argument form, for filling the fields afterwards through the setters.
     */
    public LoseOrder() {
    }

    /**
     * For new orders: passes a null id so the database picks the key on insert.
     */
    public LoseOrder(String userId, String userToken, String purchaseData, int vipType, String transactionId,
            String serviceOrderNum) {
        this(null, userId, userToken, purchaseData, vipType, transactionId, serviceOrderNum);
    }

    public LoseOrder(Long id, String userId, String userToken, String purchaseData, int vipType, String transactionId, String serviceOrderNum) {
        this.id = id;
        this.userId = userId;
        this.userToken = userToken;
        this.purchaseData = purchaseData;
        this.vipType = vipType;
        this.transactionId = transactionId;
        this.serviceOrderNum = serviceOrderNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getServiceOrderNum() {
        return serviceOrderNum;
    }

    public void setServiceOrderNum(String serviceOrderNum) {
        this.serviceOrderNum = serviceOrderNum;
    }

}
