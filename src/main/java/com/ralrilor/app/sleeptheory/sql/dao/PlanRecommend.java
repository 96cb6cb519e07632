/*
 * Plain record for one PLAN_RECOMMEND row: the day it belongs to, an item id, title, file,
 * duration, access and product-type values, and signDay. The eight-argument constructor takes
 * these in field order. The no-argument constructor leaves every number at zero and every object,
 * including day, null.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "PLAN_RECOMMEND".
 */
public class PlanRecommend {

    /**
     * A boxed Long, unlike the other numbers, so it can be null, and it is null after the
     * no-argument constructor.
     */
    public Long day;
    /**
     * A primitive int, so it is 0 rather than null when unset.
     */
    public int id;
    public String assistantTitle;
    public String assistantFile;
    /**
     * A long, kept as given, with no unit conversion in this class.
     */
    public long assistantDuration;
    public int userAccess;
    public int productType;
    public String signDay;

    public PlanRecommend() {
    }

    /**
     * The argument order matches the field declaration order, so callers must pass the values in
     * that exact sequence.
     */
    public PlanRecommend(Long day, int id, String assistantTitle, String assistantFile, long assistantDuration, int userAccess, int productType, String signDay) {
        this.day = day;
        this.id = id;
        this.assistantTitle = assistantTitle;
        this.assistantFile = assistantFile;
        this.assistantDuration = assistantDuration;
        this.userAccess = userAccess;
        this.productType = productType;
        this.signDay = signDay;
    }

    public Long getDay() {
        return day;
    }

    public void setDay(Long day) {
        this.day = day;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAssistantTitle() {
        return assistantTitle;
    }

    public void setAssistantTitle(String assistantTitle) {
        this.assistantTitle = assistantTitle;
    }

    public String getAssistantFile() {
        return assistantFile;
    }

    public void setAssistantFile(String assistantFile) {
        this.assistantFile = assistantFile;
    }

    public long getAssistantDuration() {
        return assistantDuration;
    }

    public void setAssistantDuration(long assistantDuration) {
        this.assistantDuration = assistantDuration;
    }

    public int getUserAccess() {
        return userAccess;
    }

    public void setUserAccess(int userAccess) {
        this.userAccess = userAccess;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getSignDay() {
        return signDay;
    }

    public void setSignDay(String signDay) {
        this.signDay = signDay;
    }

}
