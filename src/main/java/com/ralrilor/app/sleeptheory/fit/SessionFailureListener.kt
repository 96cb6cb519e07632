/*
 * Logs the message of a failed Google Fit session insert under the googleFitResult tag; nothing is
 * retried.
 */
package com.ralrilor.app.sleeptheory.fit

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.OnFailureListener

object SessionFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        LogUtils.i("googleFitResult", "fail===>${e.message}")
    }
}
