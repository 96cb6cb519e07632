package com.ralrilor.app.sleeptheory.network.service;

import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.response.entity.model.IpInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WeatherService {
    /**
     * No method in this interface uses this constant.
     */
    String WEATHER_URL = Constant.Urls.WEATHER_BASE_URL + "reminderWeather/weather/v1/getWeatherForSleep";

    /**
     * The IP look-up of the app's server (the host of Constant.Urls.BASE_URL). The reply is a bare
     * IpInfo, not a CommonResponse.
     */
    @GET("/ip/json")
    Call<IpInfo> getIp();
}
