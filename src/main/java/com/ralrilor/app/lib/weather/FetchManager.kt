/*
 * Fetches weather for a location by posting encrypted, signed coordinates to one of three endpoint
 * paths and reporting the parsed result to a listener. Each public method gives requestWeather a
 * path and a parser. requestWeather builds the body with buildParams, launches a coroutine on the
 * main dispatcher and posts to baseUrl plus the path. It then runs the parser or calls onFail with
 * ERROR_CODE_WEATHER. baseUrl is shared state, read when each request runs.
 */
package com.ralrilor.app.lib.weather

import com.ralrilor.app.lib.weather.callback.OnResultListener
import com.ralrilor.app.lib.weather.model.NoxLocation
import com.ralrilor.app.lib.weather.model.NoxWeatherInfo
import com.ralrilor.app.lib.weather.utils.ConvertUtil
import com.ralrilor.app.lib.weather.utils.HttpUtil
import com.ralrilor.app.lib.weather.utils.NoxWeatherLog
import com.ralrilor.app.lib.weather.utils.SecurityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object FetchManager {
    var baseUrl: String? = null

    /**
     * Returns a body with key, the aesEncrypt result of "lat;lon;metric;time", and sign, the
     * hmac256Encrypt result of the same values; for example 31.2, 121.5 at time t signs
     * "lat31.2lon121.5unitsmetricrequestTimet". Any exception yields null.
     */
    private fun buildParams(latitude: Double, longitude: Double): JSONObject? {
        try {
            // Key and sign share this one timestamp, so both describe the same request.
            val requestTime = System.currentTimeMillis()
            val param = "$latitude;$longitude;metric;$requestTime"
            val key = SecurityUtil.aesEncrypt(param)
            val sign = SecurityUtil.hmac256Encrypt("lat${latitude}lon${longitude}unitsmetricrequestTime${requestTime}")
            val json = JSONObject().apply {
                put("key", key)
                put("sign", sign)
            }
            return json
        } catch (e: Exception) {
            NoxWeatherLog.loge("$ERROR_PARAMETER->${e.message}")
            e.printStackTrace()
            return null
        }
    }

    private fun requestWeather(
        location: NoxLocation,
        subUrl: String,
        resultListener: OnResultListener<*>,
        parseData: (result: String) -> Unit
    ) {
        // A null body fails at once on the caller's thread, before any coroutine starts.
        val json = buildParams(location.latitude, location.longitude)
        if (json == null) {
            resultListener.onFail(ERROR_CODE_WEATHER, ERROR_PARAMETER)
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            // trim('/') drops a trailing slash so the leading slash of subUrl is not doubled: "x/"
            // plus "/a" gives "x/a".
            val url = "${baseUrl?.trim('/')}$subUrl"
            val result = HttpUtil.sendPostRequest(url, json.toString())
            // A first value of 0 means success; any other value sends second as the failure
            // message.
            if (result.first == 0) {
                // This catch also covers exceptions thrown by the listener's onWeatherSuccess,
                // since that call runs inside parseData.
                try {
                    parseData(result.second)
                } catch (e: Exception) {
                    NoxWeatherLog.loge("$ERROR_PARSING_DATA->${e.message}")
                    resultListener.onFail(ERROR_CODE_WEATHER, e.message ?: ERROR_PARSING_DATA)
                }
            } else {
                resultListener.onFail(ERROR_CODE_WEATHER, result.second.toString())
            }
        }
    }

    /**
     * Parses the response as one NoxWeatherInfo; weatherTodayWithDiffer uses the same parser on
     * another path.
     */
    fun weatherCurrent(noxLocation: NoxLocation, onResultListener: OnResultListener<NoxWeatherInfo>) {
        requestWeather(noxLocation, WEATHER_CURRENT_URL, onResultListener) {
            val info = ConvertUtil.parseNoxWeatherInfo(it)
            onResultListener.onWeatherSuccess(noxLocation, info)
        }
    }

    fun weatherForecastList(
        noxLocation: NoxLocation,
        onResultListener: OnResultListener<ArrayList<NoxWeatherInfo>>
    ) {
        // Parses the response as a list, so this listener is typed on ArrayList.
        requestWeather(noxLocation, WEATHER_FORECAST_LIST_URL, onResultListener) {
            val info = ConvertUtil.parseNoxWeatherInfoList(it)
            onResultListener.onWeatherSuccess(noxLocation, info)
        }
    }

    fun weatherTodayWithDiffer(noxLocation: NoxLocation, onResultListener: OnResultListener<NoxWeatherInfo>) {
        requestWeather(noxLocation, WEATHER_TODAY_WITH_DIFFER_URL, onResultListener) {
            val info = ConvertUtil.parseNoxWeatherInfo(it)
            onResultListener.onWeatherSuccess(noxLocation, info)
        }
    }
}
