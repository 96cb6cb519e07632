/*
 * Retrofit POST endpoints for the 21-day plan: fetching plan assistant entries as a RetDate of
 * PlanRecommend, reading award status as a String-to-Int map, and asking for a VIP award. Each
 * sends its map as the request body and returns an unexecuted Call.
 */
package com.ralrilor.app.sleeptheory.network.service

import com.ralrilor.app.sleeptheory.network.response.CommonResponse
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate
import com.ralrilor.app.sleeptheory.sql.dao.PlanRecommend
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface Plan21Service {
    @POST("/assistant/get21DayPlanAssistant")
    fun get21DayPlanAssistant(@Body map: HashMap<String, Any>): Call<CommonResponse<RetDate<PlanRecommend>>>

    @POST("/userProfile/getUserAwardStatus")
    fun getUserAwardStatus(@Body map: HashMap<String, Any>): Call<CommonResponse<HashMap<String, Int>>>

    @POST("/userProfile/awardVip")
    fun awardVip(@Body map: HashMap<String, Any>): Call<CommonResponse<Any>>

}
