/*
 * Caches one weather snapshot per calendar day in shared preferences as JSON, and maps numeric
 * weather codes to display names and drawable icons. saveTodayWeather stamps the snapshot with
 * today's yyyyMMdd date in the device's default time zone. getTodayWeather returns it only while
 * that stamp still equals today's date, so yesterday's entry reads as absent although it is not
 * deleted.
 */
package com.ralrilor.app.sleeptheory.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.ralrilor.app.lib.weather.model.NoxWeatherInfo
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import java.text.SimpleDateFormat

object WeatherUtil {
    /**
     * Loaded once when the object is first used, so the application context must already exist.
     * The code mapping below indexes this array up to position 5, so it needs at least six
     * entries.
     */
    @JvmField
    val weatherStrs: Array<String> =
        MyApplication.getContext().resources.getStringArray(R.array.weather_name_array)

    fun getTodayWeather(): NoxWeatherInfo? {
        val format = SimpleDateFormat("yyyyMMdd")
        val todayDate = TimeUtils.millis2String(System.currentTimeMillis(), format)
        // A missing, unparsable or outdated cache yields null rather than an exception.
        val string = SPUtils.getInstance().getString("today_weather") ?: return null
        val cache: TodayWeatherCache?
        try {
            cache = GsonUtils.fromJson(string, TodayWeatherCache::class.java)
        } catch (e: Exception) {
            return null
        }
        if (cache == null) return null
        return if (todayDate != cache.date) {
            null
        } else {
            cache.weatherInfo
        }
    }

    fun getWeatherName(id: Int): String {
        // Only codes 1, 2, 9, 11, 13 and 50 are recognised. Any other code, such as 3, falls back
        // to the first name, the same one code 1 gets. getWeatherIconId uses the same codes, with
        // the clear-day icon as its fallback.
        return when (id) {
            1 -> weatherStrs[0]//晴朗
            2 -> weatherStrs[1]//少云
            9 -> weatherStrs[2]//降雨
            11 -> weatherStrs[3]//雷雨
            13 -> weatherStrs[4]//下雪
            50 -> weatherStrs[5]//薄雾
            else -> weatherStrs[0]
        }
    }

    fun getWeatherIconId(id: Int): Int {
        return when (id) {
            1 -> R.drawable.clear_day_icon//晴朗
            2 -> R.drawable.clouds_day_icon//少云
            9 -> R.drawable.rain_day_icon//降雨
            11 -> R.drawable.thunderstorm_day_icon//雷雨
            13 -> R.drawable.snow_day_icon//下雪
            50 -> R.drawable.mist_day_icon//薄雾
            else -> R.drawable.clear_day_icon
        }
    }

    fun saveTodayWeather(weatherInfo: NoxWeatherInfo?) {
        // A null argument leaves the previous cache in place.
        weatherInfo?.run {
            val format = SimpleDateFormat("yyyyMMdd")
            val todayDate = TimeUtils.millis2String(System.currentTimeMillis(), format)
            val todayWeatherCache = TodayWeatherCache(todayDate, this)
            SPUtils.getInstance().put("today_weather", GsonUtils.toJson(todayWeatherCache))
        }
    }


    class TodayWeatherCache(val date: String, val weatherInfo: NoxWeatherInfo)
}
