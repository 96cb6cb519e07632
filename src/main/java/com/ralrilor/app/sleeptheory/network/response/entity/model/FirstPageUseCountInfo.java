/*
 * Holds the single count the first page shows; a response without a count leaves it at Java's
 * default of zero.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * How many people use the app, as the first page shows it (answer of /common/getAppUseCount).
 */
public class FirstPageUseCountInfo {
    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
