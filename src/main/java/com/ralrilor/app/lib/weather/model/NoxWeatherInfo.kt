/*
 * Holds one weather result: time zone, condition code, temperatures and a timestamp. toString
 * prints all of these fields on one line.
 */
package com.ralrilor.app.lib.weather.model

class NoxWeatherInfo {

    /**
     * These are the condition codes that weatherType can be compared against. The numbers are not
     * contiguous.
     */
    companion object {
        const val CLEAR_SKY = 1
        const val FEW_CLOUDS = 2
        const val SCATTERED_CLOUDS = 3
        const val BROKEN_CLOUDS = 4
        const val SHOWER_RAIN = 9
        const val RAIN = 10
        const val THUNDERSTORM = 11
        const val SNOW = 13
        const val MIST = 50
    }

    var timezone: String? = null
    /**
     * These nullable fields start at zero rather than null, so a value that was never set reads as
     * 0.
     */
    var timezoneOffset: Long? = 0L
    var weatherType = 0
    var dayTempMax: Float? = 0f
    var dayTempMin: Float? = 0f
    var dayTempDiff: Float? = 0f
    var currentTemp: Float? = 0f
    var dt: Long = 0

    override fun toString(): String {
        return ("[timezone=" + timezone + ",timezoneOffset=" + timezoneOffset + ",weatherType=" + weatherType
                + ",dayTempMax=" + dayTempMax + ",dayTempMin=" + dayTempMin + ",dayTempDiff="
                + dayTempDiff + ",currentTemp=" + currentTemp + ",dt=" + dt + "]")
    }
}
