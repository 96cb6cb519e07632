/*
 * Declares two Retrofit POSTs for sleep-aid actions. One returns the action list wrapped in
 * RetDate; the other returns a raw CommonResponse whose payload has no declared type.
 */
package com.ralrilor.app.sleeptheory.network.service;

import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 助眠行动相关服务
 */
public interface HelpActionService {

    @POST("/movementManager/getMovementConfig")
    Call<CommonResponse<RetDate<HelpActionListInfo>>> getMovementConfig(@Body HashMap<String, Object> params);

    @POST("/movementManager/addMovementParticipateAmount")
    Call<CommonResponse> addMovementParticipateAmount(@Body HashMap<String, Object> params);

}
