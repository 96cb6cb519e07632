/*
 * Sets up location-based weather requests. init stores a base URL in the singleton, and builder
 * throws until that URL is non-empty. Each new Builder copies the URL into the shared
 * FetchManager. Every weather call on a Builder first resolves a location, either the one passed
 * to withLocation or one found through LocationManager. It then hands that location and the
 * caller's listener to FetchManager. A failed lookup reaches the same listener as onFail with code
 * 0.
 */
package com.ralrilor.app.lib.weather

import android.content.Context
import android.text.TextUtils
import com.ralrilor.app.lib.weather.callback.OnLocationResultListener
import com.ralrilor.app.lib.weather.callback.OnResultListener
import com.ralrilor.app.lib.weather.model.NoxLocation
import com.ralrilor.app.lib.weather.model.NoxWeatherInfo
import com.ralrilor.app.lib.weather.utils.NoxWeatherLog

object WeatherManager {

    /***
     * 构建器
     */
    class Builder(
        private var mContext: Context,
        baseUrl: String?
    ) {

        var mLocation: NoxLocation? = null

        init {
            // Overwrites the shared FetchManager URL, so the most recently created Builder's URL
            // is the one in effect.
            FetchManager.baseUrl = baseUrl
        }

        fun withLocation(location: NoxLocation?): Builder {
            this.mLocation = location
            return this
        }

        /**
         * Starts a new lookup on each call, and the result is not stored in mLocation.
         */
        fun getLocation(onLocationResultListener: OnLocationResultListener) {
            LocationManager().location(mContext, onLocationResultListener)
        }

        /**
         * 获取当前天气
         */
        fun getCurrentWeather(onResultListener: OnResultListener<NoxWeatherInfo>) {
            dealLocation({
                FetchManager.weatherCurrent(it, onResultListener)
            }, {
                onResultListener.onFail(0, it)
            })
        }

        /**
         * 获取今日天气（日温差）
         */
        fun getTodayWeatherWithDiffer(onResultListener: OnResultListener<NoxWeatherInfo>) {
            dealLocation({
                FetchManager.weatherTodayWithDiffer(it, onResultListener)
            }, {
                onResultListener.onFail(0, it)
            })
        }

        /**
         * 获取天气预报列表
         */
        fun getWeatherForecastList(onResultListener: OnResultListener<ArrayList<NoxWeatherInfo>>) {
            dealLocation({
                FetchManager.weatherForecastList(it, onResultListener)
            }, {
                onResultListener.onFail(0, it)
            })
        }

        private fun dealLocation(
            onLocation: (noxLocation: NoxLocation) -> Unit,
            onError: (error: String) -> Unit
        ) {
            // Checked on every request, so withLocation(null) switches the Builder back to looking
            // up the location.
            if (mLocation == null) {
                getLocation(object : OnLocationResultListener {
                    override fun onSuccess(noxLocation: NoxLocation) {
                        onLocation.invoke(noxLocation)
                    }

                    override fun onFail(message: String) {
                        onError.invoke(message)
                    }
                })
            } else {
                onLocation.invoke(mLocation!!)
            }

        }
    }

    private var baseUrl: String? = null

    /**
     * URL传参
     */
    fun init(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    fun setDebug(debug: Boolean) {
        NoxWeatherLog.logDebug(debug)
    }

    fun builder(context: Context): Builder {
        // TextUtils.isEmpty is true for both null and an empty string, so init must first be
        // called with a non-empty URL.
        if (TextUtils.isEmpty(baseUrl)) {
            throw RuntimeException("baseUrl is Empty")
        }
        return Builder(context, baseUrl)
    }
}
