/*
 * A title with a new-flag and a long typeId, where equals and hashCode both use typeId alone.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.Objects;

public class IndicatorTitleBean {
    public String mTitle;
     public boolean  ifNew;
    public long typeId;

    public IndicatorTitleBean(String mTitle, boolean ifNew, long typeId) {
        this.mTitle = mTitle;
        this.ifNew = ifNew;
        this.typeId = typeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class check rather than instanceof, so a subclass instance with the same
        // typeId is not equal.
        if (o == null || IndicatorTitleBean.class != o.getClass()) return false;
        IndicatorTitleBean that = (IndicatorTitleBean) o;
        return typeId == that.typeId;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getmTitle() {
        return mTitle;
    }

    @Override
    public int hashCode() {
        // Hashing only typeId keeps hashCode in step with equals. For example, two beans with
        // typeId 5 and different titles collapse to one entry in a hash set.
        return Objects.hash(typeId);
    }

    public boolean isIfNew() {
        return ifNew;
    }

    public void setIfNew(boolean ifNew) {
        this.ifNew = ifNew;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
