/*
 * Declares a single Retrofit POST that sends a profile parameter map and leaves the reply's
 * payload typed only as Object.
 */
package com.ralrilor.app.sleeptheory.network.service;

import com.ralrilor.app.sleeptheory.network.response.CommonResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登录相关服务
 *
 */
public interface LoginService {

    @POST("/userProfile/addOrUpdateUserProfile")
    Call<CommonResponse<Object>> addOrUpdateUserProfile(@Body HashMap<String, Object> params);

}
