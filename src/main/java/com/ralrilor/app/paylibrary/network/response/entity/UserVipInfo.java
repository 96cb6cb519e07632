/*
 * Gson fills the public fields from findUserVipInfo's answer and each getter returns its field
 * unchanged; numbers absent from the answer stay 0 and strings null.
 */
package com.ralrilor.app.paylibrary.network.response.entity;

/**
 * The membership the pay service holds for a user. The service answers no object when it holds
 * none.
 */
public class UserVipInfo {
    public String id;
    public int vipType;
    public long endTime;
    public String vipNum;
    public boolean isOverdue;
    public String purchaseToken;
    public int notificationType;

    public String getId() {
        return id;
    }

    public int getVipType() {
        return vipType;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getVipNum() {
        return vipNum;
    }

    /**
     * Keeps the field's is-prefix, so the getter is getIsOverdue.
     */
    public boolean getIsOverdue() {
        return isOverdue;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getNotificationType() {
        return notificationType;
    }
}
