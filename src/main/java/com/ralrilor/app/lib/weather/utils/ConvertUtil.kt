/*
 * Turns JSON response strings into NoxWeatherInfo objects. Both public parsers first pull the
 * non-empty "d" object through parseDataObject, then map either that object itself or each entry
 * of its "daily" array through toWeatherInfo. Missing fields fall back to zero or empty defaults,
 * while an empty object yields null and is skipped.
 */
package com.ralrilor.app.lib.weather.utils

import com.ralrilor.app.lib.weather.model.NoxWeatherInfo
import org.json.JSONArray
import org.json.JSONObject

internal object ConvertUtil {

    /**
     * Each field is read only when its key is present, so absent keys give 0, 0L, 0f or an empty
     * string; temperatures are read as double and narrowed to Float.
     */
    private fun toWeatherInfo(obj: JSONObject): NoxWeatherInfo? {
        if (obj.length() > 0) {
            return NoxWeatherInfo().also {
                it.timezone = if (obj.has("timezone")) obj.optString("timezone") else ""
                it.timezoneOffset = if (obj.has("timezoneOffset")) obj.optLong("timezoneOffset") else 0L
                it.weatherType = if (obj.has("weatherType")) obj.optInt("weatherType") else 0
                it.dayTempMax = if (obj.has("dayTempMax")) obj.optDouble("dayTempMax").toFloat() else 0f
                it.dayTempMin = if (obj.has("dayTempMin")) obj.optDouble("dayTempMin").toFloat() else 0f
                it.dayTempDiff = if (obj.has("dayTempDiff")) obj.optDouble("dayTempDiff").toFloat() else 0f
                it.currentTemp = if (obj.has("currentTemp")) obj.optDouble("currentTemp").toFloat() else 0f
                it.dt = if (obj.has("dt")) obj.optLong("dt") else 0L
            }
        } else {
            return null
        }
    }

    // Returns the non-empty "d" payload of a response, or null
    private fun parseDataObject(respond: String): JSONObject? {
        return JSONObject(respond).run {
            // isNull is true both for a missing "d" key and for a JSON null value, so either case
            // returns null here.
            if (!isNull("d") && getJSONObject("d").length() > 0) {
                getJSONObject("d")
            } else {
                null
            }
        }
    }

    fun parseNoxWeatherInfo(respond: String): NoxWeatherInfo? {
        return parseDataObject(respond)?.run {
            return toWeatherInfo(this)
        }
    }

    /**
     * Returns null when "d" is empty or has no "daily" key, and an empty "daily" array gives an
     * empty list. Empty entry objects are dropped, so list positions may not match array
     * positions.
     */
    fun parseNoxWeatherInfoList(respond: String): ArrayList<NoxWeatherInfo>? {
        return parseDataObject(respond)?.run {
            if (has("daily")) {
                ArrayList<NoxWeatherInfo>().apply {
                    val array: JSONArray = getJSONArray("daily")
                    val length = array.length()
                    for (i in 0 until length) {
                        val obj = array.getJSONObject(i)
                        toWeatherInfo(obj)?.let {
                            add(it)
                        }
                    }
                }
            } else {
                null
            }
        }
    }
}
