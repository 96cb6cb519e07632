/*
 * Declares the single Retrofit POST that sends a parameter map to /app/check and gets a NewVersion
 * back inside CommonResponse.
 */
package com.ralrilor.app.sleeptheory.network.service;

import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.model.NewVersion;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 应用更新相关服务,
 *
 */
public interface UpdateService {
    @POST("/app/check")
    Call<CommonResponse<NewVersion>> check(@Body HashMap<String, Object> params);

}
