/*
 * Holds one DOT row as three text fields: a key, oldIds and newIds. DotDao reads and writes these
 * fields through the accessors when binding and reading columns.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "DOT".
 */
public class Dot {

    public String key;
    public String oldIds;
    public String newIds;

    /**
     * The empty constructor leaves every field null, and DotDao stores nulls as NULL columns.
     */
    public Dot() {
    }

    public Dot(String key, String oldIds, String newIds) {
        this.key = key;
        this.oldIds = oldIds;
        this.newIds = newIds;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOldIds() {
        return oldIds;
    }

    public void setOldIds(String oldIds) {
        this.oldIds = oldIds;
    }

    public String getNewIds() {
        return newIds;
    }

    public void setNewIds(String newIds) {
        this.newIds = newIds;
    }

}
