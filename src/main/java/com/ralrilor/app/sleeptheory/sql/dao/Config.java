/*
 * Holds one key/value row of CONFIG. key is the primary key and value may be null, and the DAO
 * builds instances through the two-argument constructor.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "CONFIG".
 */
public class Config {

    public String key;
    public String value;

    public Config() {
    }

    public Config(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
