/*
 * Holds the endpoint paths appended to the base URL, the error codes passed to failure callbacks,
 * and the fallback error messages.
 */
package com.ralrilor.app.lib.weather

const val WEATHER_CURRENT_URL = "/reminderWeather/weather/v1/v3/get/current"
const val WEATHER_FORECAST_LIST_URL = "/reminderWeather/weather/v1/v3/get"
const val WEATHER_TODAY_WITH_DIFFER_URL = "/reminderWeather/weather/v1/v3/temp/difference"

const val ERROR_CODE_LOCATION = 0
const val ERROR_CODE_WEATHER = 1
const val ERROR_PARAMETER = "parameter error!"
const val ERROR_PARSING_DATA = "parsing data error!"
