/*
 * Mutable data holder for a gift-list response. Its public fields carry amount thresholds and two
 * lists, and each getter or setter reads or writes one field directly, with no checks or copying,
 * so callers may use either the fields or the accessors.
 */
package com.ralrilor.app.paylibrary.network.response.entity;

import java.util.List;

public class GiftListBean {
    /**
     * 微币最小币值（包含）
     */
    public double coinValidAmount;
    /**
     * 礼物列表
     */
    public List<BaseGiftBean> giftList;
    /**
     * 小心心最小币值（包含）
     */
    public int likeValidAmount;
    /**
     * 麦位升级礼物列表
     */
    public List<Double> wheatGiftList;
    /**
     * 小心心最高打赏
     */
    public int sendLikeMaxAmount;

    /**
     * This form leaves giftList null, so getGiftList returns null until setGiftList is called.
     */
    public GiftListBean(double coinValidAmount, int likeValidAmount, List<Double> wheatGiftList, int sendLikeMaxAmount) {
        this.coinValidAmount = coinValidAmount;
        this.likeValidAmount = likeValidAmount;
        this.wheatGiftList = wheatGiftList;
        this.sendLikeMaxAmount = sendLikeMaxAmount;
    }

    /**
     * Same as the four-argument form, but also stores giftList; the list reference is kept as
     * passed, so later changes by the caller show through getGiftList.
     */
    public GiftListBean(double coinValidAmount, int likeValidAmount, List<Double> wheatGiftList, int sendLikeMaxAmount,List<BaseGiftBean> giftList) {
        this.coinValidAmount = coinValidAmount;
        this.likeValidAmount = likeValidAmount;
        this.wheatGiftList = wheatGiftList;
        this.sendLikeMaxAmount = sendLikeMaxAmount;
        this.giftList = giftList;
    }

    public double getCoinValidAmount() {
        return coinValidAmount;
    }

    /**
     * Returns the stored list itself, so edits to the returned list change this object's state.
     */
    public List<BaseGiftBean> getGiftList() {
        return giftList;
    }

    public int getLikeValidAmount() {
        return likeValidAmount;
    }

    public int getSendLikeMaxAmount() {
        return sendLikeMaxAmount;
    }

    public List<Double> getWheatGiftList() {
        return wheatGiftList;
    }

    /**
     * Setters assign values as given, with no range or null checks.
     */
    public void setCoinValidAmount(double coinValidAmount) {
        this.coinValidAmount = coinValidAmount;
    }

    public void setGiftList(List<BaseGiftBean> giftList) {
        this.giftList = giftList;
    }

    public void setLikeValidAmount(int likeValidAmount) {
        this.likeValidAmount = likeValidAmount;
    }

    public void setSendLikeMaxAmount(int sendLikeMaxAmount) {
        this.sendLikeMaxAmount = sendLikeMaxAmount;
    }

    public void setWheatGiftList(List<Double> wheatGiftList) {
        this.wheatGiftList = wheatGiftList;
    }
}
