/*
 * Caches one DecimalFormat per pattern string in a process-wide singleton, building each one on
 * its first request.
 */
package com.ralrilor.app.sleeptheory.utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * One DecimalFormat per pattern, shared.
 */
public class FormatSingleton {
    private static final FormatSingleton INSTANCE = new FormatSingleton();
    private final Map<String, DecimalFormat> formats = new HashMap<>();

    public static FormatSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized guards the HashMap. Every caller asking for the same pattern gets the same
     * DecimalFormat object, so changing its settings changes it for all of them.
     */
    public synchronized DecimalFormat getDecimal(String pattern) {
        DecimalFormat format = formats.get(pattern);
        if (format == null) {
            format = new DecimalFormat(pattern);
            formats.put(pattern, format);
        }
        return format;
    }
}
