/*
 * Wraps a payload of any type T with an int report type, an int trend type and two flags,
 * isExample and vipIsOver, all set by one constructor. The type parameter lets one wrapper carry
 * different payload shapes while the ints and flags describe the payload.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class ReportTrendInfo<T> {
    /**
     * 报告类型
     */
    public int reportType;
    /**
     * 趋势类型
     */
    public int trendType;
    /**
     * 是否是示例
     */
    public boolean isExample;
    /**
     * 会员是否过期
     */
    public boolean vipIsOver;

    /**
     * 数据
     */
    public T t;

    /**
     * With no no-argument constructor, all five values must be given, and t may be any T,
     * including null.
     */
    public ReportTrendInfo(int reportType, int trendType, boolean isExample, boolean vipIsOver, T t) {
        this.reportType = reportType;
        this.trendType = trendType;
        this.isExample = isExample;
        this.vipIsOver = vipIsOver;
        this.t = t;
    }

    public int getReportType() {
        return reportType;
    }

    public T getT() {
        return t;
    }

    public int getTrendType() {
        return trendType;
    }

    public boolean isExample() {
        return isExample;
    }

    public boolean isVipIsOver() {
        return vipIsOver;
    }

    /**
     * Named setExample, yet it writes the isExample field.
     */
    public void setExample(boolean example) {
        isExample = example;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setT(T t) {
        this.t = t;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    public void setVipIsOver(boolean vipIsOver) {
        this.vipIsOver = vipIsOver;
    }
}
