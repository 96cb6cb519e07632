/*
 * Holds the debug flag, set through logDebug, that loge and logi check on each call.
 */
package com.ralrilor.app.lib.weather.utils

object NoxWeatherLog {

    internal var debugEnabled: Boolean = false

    internal fun logDebug(flag: Boolean) {
        debugEnabled = flag
    }

    internal fun loge(msg: String) {
        if (debugEnabled) {

        }
    }

    internal fun logi(msg: String) {
        if (debugEnabled) {

        }
    }
}
