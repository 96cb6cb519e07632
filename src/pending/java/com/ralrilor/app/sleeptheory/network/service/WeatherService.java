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
     * An absolute URL overrides the Retrofit base URL. The reply is a bare IpInfo, not a
     * CommonResponse.
     */
    @GET("http://ip-api.com/json")
    Call<IpInfo> getIp();
}
