/*
 * Receives the outcome of a location lookup: a location or a failure message.
 */
package com.ralrilor.app.lib.weather.callback

import com.ralrilor.app.lib.weather.model.NoxLocation

interface OnLocationResultListener {

    fun onSuccess(noxLocation: NoxLocation)

    fun onFail(message: String)
}
