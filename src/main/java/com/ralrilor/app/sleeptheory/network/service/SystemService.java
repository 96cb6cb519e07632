/*
 * Declares two Retrofit POSTs that send no request body: one reads the server time as
 * SystemTimeInfo, the other reads ProConfig from the getOntrialConfig path.
 */
package com.ralrilor.app.sleeptheory.network.service;

import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ProConfig;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SystemTimeInfo;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * 系统服务接口
 *
 */
public interface SystemService {
    @POST("/common/getCurrentTime")
    Call<CommonResponse<SystemTimeInfo>> getCurrentTime();

    @POST("/common/getOntrialConfig")
    Call<CommonResponse<ProConfig>> getOntrialConfig();
}
