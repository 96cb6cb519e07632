/*
 * Hands out one shared BaseActivityDiffer through a static holder. The JVM creates INSTANCE once,
 * when the holder class is first initialized, which is on the first getInstance call. init does
 * nothing here.
 */
package com.ralrilor.app.sleeptheory.push;

import android.content.Context;

import com.ralrilor.app.sleeptheory.common.IBaseActivityDiffer;

public class BaseActivityDiffer implements IBaseActivityDiffer {

    public BaseActivityDiffer() {
    }

    public static final BaseActivityDiffer getInstance() {
        return SingletonHolder.getSingleton();
    }

    @Override
    public void init(Context context) {

    }

    public static class SingletonHolder {
        public static final BaseActivityDiffer INSTANCE = new BaseActivityDiffer();

        public static BaseActivityDiffer getSingleton() {
            return INSTANCE;
        }
    }

}
