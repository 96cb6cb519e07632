/*
 * Pairs one display string of the nightly report with the number that says which figure it is.
 * That number is a plain int, so values outside 1 to 4 are kept without any check.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * One figure of the nightly report: its text and which figure it is (1 duration, 2 start,
 * 3 deep sleep, 4 end).
 */
public class ReportDataInfo {
    public String content;
    public int contentType;

    public ReportDataInfo(String content, int contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
