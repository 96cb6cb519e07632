/*
 * Declares three Retrofit POSTs that send no request body. Each reply is a CommonResponse of a raw
 * RetDate, so the caller has to cast the element type itself.
 */
package com.ralrilor.app.sleeptheory.network.service;

import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * 睡眠计划相关服务
 *
 */
public interface SleepPlanService {

    @POST("/sleepPlan/getSleepPlanParticipateAmount")
    Call<CommonResponse<RetDate>> getSleepPlanParticipateAmount();

    @POST("/sleepPlan/participateSleepPlan")
    Call<CommonResponse<RetDate>> participateSleepPlan();

    @POST("/sleepBreathing/getSleepBreathingParticipateAmount")
    Call<CommonResponse<RetDate>> getSleepBreathingParticipateAmount();

}
