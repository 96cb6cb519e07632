/*
 * Wraps a Map in a Serializable holder. The type parameter named String is a type variable, not
 * java.lang.String, and setMap returns this so calls can chain.
 */
package com.ralrilor.app.sleeptheory.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * @Decription 封装map
 */

public class SerializableMap<String, T> implements Serializable {

    public Map<String, T> map;

    public Map<String, T> getMap() {
        return map;
    }

    public SerializableMap setMap(Map<String, T> map) {
        this.map = map;
        return this;
    }
}
