/*
 * Receives weather data with the location it was fetched for, or a failure code and message.
 */
package com.ralrilor.app.lib.weather.callback

import com.ralrilor.app.lib.weather.model.NoxLocation

interface OnResultListener<T> {

    fun onWeatherSuccess(noxLocation: NoxLocation, data: T?)

    fun onFail(code: Int, message: String)

}
