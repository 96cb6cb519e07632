/*
 * Holds two paging values, flagId and size, both kept as Strings with public fields and plain
 * accessors, with no parsing or checks.
 */
package com.ralrilor.app.sleeptheory.network.response.entity;

public class PageInfo {

    public String flagId;
    public String size;


    public String getFlagId() {
        return flagId;
    }

    public String getSize() {
        return size;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
