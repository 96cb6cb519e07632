/*
 * Logs a successful Google Fit session insert under the googleFitResult tag, as one shared
 * singleton.
 */
package com.ralrilor.app.sleeptheory.fit

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.OnSuccessListener

object SessionSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(v: Void?) {
        LogUtils.i("googleFitResult", "success")
    }
}
