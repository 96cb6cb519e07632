/*
 * Lazily creates one value per instance with double-checked locking. volatile makes the value
 * fully visible to threads that skip the lock.
 */
package com.gartelin.sharebase.util;

public abstract class Singleton<T> {

    public volatile T value;

    public abstract T create();

    public final T get() {
        T t = value;
        if (t == null) {
            synchronized (this) {
                t = value;
                if (t == null) {
                    value = t = create();
                }
            }
        }
        return t;
    }
}
