/*
 * Holds a coordinate pair and an optional city code, and the coordinates default to 0.0.
 */
package com.ralrilor.app.lib.weather.model

class NoxLocation {
    var latitude = 0.0
    var longitude = 0.0
    var cityCode: String? = null

    override fun toString(): String {
        return "[latitude=" + latitude + ",longitude=" + longitude + ",cityCode=" + cityCode + "]"
    }
}
