/*
 * Generic page wrapper that pairs a list of T items with a PageInfo and an int participateAmount.
 * The accessors only read or replace the public fields.
 */
package com.ralrilor.app.sleeptheory.network.response.entity;

import java.util.List;

public class RetDate<T> {

    public PageInfo pageInfo;
    public int participateAmount;
    public List<T> list;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getParticipateAmount() {
        return participateAmount;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setParticipateAmount(int participateAmount) {
        this.participateAmount = participateAmount;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that list show
     * through getList.
     */
    public void setList(List<T> list) {
        this.list = list;
    }
}
