/*
 * Exposes a static update check whose body performs no work.
 */
package com.ralrilor.app.sleeptheory.update;

import android.content.Context;

public class UpdateUtils {

    public static void check(Context context, boolean isAuto){
    }

}
