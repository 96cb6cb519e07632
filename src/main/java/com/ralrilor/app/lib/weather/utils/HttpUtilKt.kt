/*
 * Status codes that sendPostRequest puts first in its result pair.
 */
package com.ralrilor.app.lib.weather.utils

internal const val SUCCESS_RESULT = 0

internal const val FAILURE_RESULT = -1
