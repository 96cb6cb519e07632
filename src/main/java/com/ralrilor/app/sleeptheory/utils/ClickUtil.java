/*
 * Both checks share lastTime, and isFastClick also keeps lastId. Every call records the current
 * time, whether or not the tap counts as fast.
 */
package com.ralrilor.app.sleeptheory.utils;

/**
 * Drops repeated taps: a tap within the interval of the last one counts as fast.
 */
public class ClickUtil {
    private static final long DEFAULT_INTERVAL = 500;
    private static int lastId = -1;
    private static long lastTime;

    public static boolean isFastClick(int id) {
        return isFastClick(id, DEFAULT_INTERVAL);
    }

    /** A tap on the same view id within interval ms of the last tap is fast. */
    public static synchronized boolean isFastClick(int id, long interval) {
        long now = System.currentTimeMillis();
        // Example: id 5 at 1000 ms and then id 5 at 1300 ms is fast, but id 5 and then id 7 within
        // the interval is not.
        boolean fast = id == lastId && now - lastTime < interval;
        lastId = id;
        lastTime = now;
        return fast;
    }

    /** Any tap within interval ms of the last tap is fast. */
    public static synchronized boolean isFastClickByTime(long interval) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastTime < interval;
        lastTime = now;
        return fast;
    }
}
