/*
 * Gets a device location fix from the location client and reports it to a listener, either as a
 * NoxLocation or as an error string. location() builds and configures a new client, registers a
 * callback, starts the client and stores it in mLocationClient. Each received fix first stops the
 * stored client, then the fix is checked and reported.
 */
package com.ralrilor.app.lib.weather

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.ralrilor.app.lib.weather.callback.OnLocationResultListener
import com.ralrilor.app.lib.weather.model.NoxLocation
import com.ralrilor.app.lib.weather.utils.NoxWeatherLog

class LocationManager {
    /**
     * Holds the client from the latest location() call, which is the one the callback stops.
     */
    private var mLocationClient: LocationClient? = null

    fun location(context: Context, onLocationResultListener: OnLocationResultListener) {
        val client = LocationClient(context)
        LocationClientOption().apply {
            // Requests high-accuracy mode with GPS and address data.
            locationMode = LocationClientOption.LocationMode.Hight_Accuracy
            isOpenGps = true
            setLocationNotify(true)
            setIsNeedAddress(true)
            setIgnoreKillProcess(false)
            SetIgnoreCacheException(false)
            setNeedNewVersionRgc(true)
        }.also {
            client.setLocOption(it)
        }

        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(bdLocation: BDLocation) {
                if (null != mLocationClient) {
                    mLocationClient?.stop()
                }
                NoxWeatherLog.logi("onReceiveLocation: ${bdLocation.locType}--${bdLocation.locTypeDescription}")
                NoxWeatherLog.logi("bdLocation: ${bdLocation.latitude}--${bdLocation.longitude}--${bdLocation.cityCode}--${bdLocation.city}--${bdLocation.addrStr}")
                val lat: Double = bdLocation.latitude
                val lon: Double = bdLocation.longitude
                val cityCode = bdLocation.cityCode
                // a latitude of Double.MIN_VALUE marks a failed location
                if (lat.toString() == "4.9E-324") {
                    // Builds "Location:" plus the type code, an underscore and the type
                    // description.
                    val errorInfo = "Location:" + bdLocation.locType.toString() + "_" + bdLocation.locTypeDescription
                    onLocationResultListener.onFail(errorInfo)
                } else {
                    val location = NoxLocation()
                    location.latitude = lat
                    location.longitude = lon
                    // cityCode is passed through as received, with no check.
                    location.cityCode = cityCode
                    onLocationResultListener.onSuccess(location)
                }
            }
        })
        client.start()
        // Stored after start(); the callback reads this field to stop the client.
        mLocationClient = client
    }
}
