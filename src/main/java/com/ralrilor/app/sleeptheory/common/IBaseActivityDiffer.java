/*
 * Declares one initialization call that receives a Context.
 */
package com.ralrilor.app.sleeptheory.common;

import android.content.Context;

public interface IBaseActivityDiffer {
    void init(Context context);
}
