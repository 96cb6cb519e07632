/*
 * Describes one purchase option as display strings for cycle, price, original price, average
 * price, tag, free-use text and discount text, plus vipType, a selection flag and itemType. It
 * implements MultiItemEntity, so a multi-type list adapter can read getItemType to pick a layout
 * per row. Prices are kept as strings, so any arithmetic on them needs parsing first.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VipMealBean implements MultiItemEntity {

    public int vipType;    //会员类型
    public String mealCycleNum;
    public String mealCycleUnit;
    public String mealPrice;
    public String mealOriginPrice;
    public String avgPrice;    //平均价格
    public String tag;
    public String freeUseStr;
    public String discountStr;
    public int itemType;
    public boolean isSelect;


    /**
     * Seven-argument form: leaves avgPrice and tag null and vipType at 0. Here discountStr comes
     * before freeUseStr, the reverse of the nine-argument form. Because both are strings, swapping
     * them still compiles without warning.
     */
    public VipMealBean(String mealCycleNum, String mealCycleUnit, String mealPrice,
                       String mealOriginPrice, String discountStr, String freeUseStr, int itemType) {
        this.mealCycleNum = mealCycleNum;
        this.mealCycleUnit = mealCycleUnit;
        this.mealPrice = mealPrice;
        this.mealOriginPrice = mealOriginPrice;
        this.discountStr = discountStr;
        this.freeUseStr = freeUseStr;
        this.itemType = itemType;
    }

    /**
     * Nine-argument form: sets every field except vipType and isSelect, and takes freeUseStr
     * before discountStr.
     */
    public VipMealBean(String mealCycleNum, String mealCycleUnit, String mealPrice,
                       String mealOriginPrice, String avgPrice, String tag, String freeUseStr,
                       String discountStr, int itemType) {
        this.mealCycleNum = mealCycleNum;
        this.mealCycleUnit = mealCycleUnit;
        this.mealPrice = mealPrice;
        this.mealOriginPrice = mealOriginPrice;
        this.avgPrice = avgPrice;
        this.tag = tag;
        this.freeUseStr = freeUseStr;
        this.itemType = itemType;
        this.discountStr = discountStr;
    }

    /**
     * Leaves all strings null, vipType and itemType at 0 and isSelect false; callers then fill
     * fields through setters.
     */
    public VipMealBean() {
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Changes only this item's flag; nothing here clears the flag on other items.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }


    public String getDiscountStr() {
        return discountStr;
    }

    public void setDiscountStr(String discountStr) {
        this.discountStr = discountStr;
    }

    public String getMealCycleNum() {
        return mealCycleNum;
    }

    public void setMealCycleNum(String mealCycleNum) {
        this.mealCycleNum = mealCycleNum;
    }

    public String getMealCycleUnit() {
        return mealCycleUnit;
    }

    public void setMealCycleUnit(String mealCycleUnit) {
        this.mealCycleUnit = mealCycleUnit;
    }

    public String getMealPrice() {
        return mealPrice;
    }

    public void setMealPrice(String mealPrice) {
        this.mealPrice = mealPrice;
    }

    public String getMealOriginPrice() {
        return mealOriginPrice;
    }

    public void setMealOriginPrice(String mealOriginPrice) {
        this.mealOriginPrice = mealOriginPrice;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFreeUseStr() {
        return freeUseStr;
    }

    public void setFreeUseStr(String freeUseStr) {
        this.freeUseStr = freeUseStr;
    }

    /**
     * Returns whatever the constructor or setItemType stored, or 0 when neither set it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


}
