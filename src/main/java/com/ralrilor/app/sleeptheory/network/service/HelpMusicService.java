/*
 * Declares Retrofit POSTs for collecting sleep-aid music and for reading the collection back, plus
 * one app-config call. The plain and V2 paths sit side by side with different reply shapes:
 * getCollectAssistant gives a RetDate of Long, getCollectAssistant2 a list of CollectInfo, and
 * getCollectAssistantAll a CollectedHelpMusicIdInfo.
 */
package com.ralrilor.app.sleeptheory.network.service;

import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectedHelpMusicIdInfo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 助眠音乐服务接口
 *
 */
public interface HelpMusicService {


    @POST("/assistant/getCollectAssistant")
    Call<CommonResponse<RetDate<Long>>> getCollectAssistant(@Body HashMap<String, Object> params);

    @POST("/assistant/collectAssistant")
    Call<CommonResponse<Object>> collectAssistant(@Body HashMap<String, Object> params);

    @POST("/common/getAppConfig")
    Call<CommonResponse<Object>> getAppConfigVersion(@Body HashMap<String, Object> params);



    @POST("/assistant/getCollectAssistantAll")
    Call<CommonResponse<CollectedHelpMusicIdInfo>> getCollectAssistantAll(@Body HashMap<String, Object> params);

    @POST("/assistant/getCollectAssistantV2")
    Call<CommonResponse<ArrayList<CollectInfo>>> getCollectAssistant2(@Body HashMap<String, Object> params);

    /**
     * Returns a raw CommonResponse, so the payload has no declared type. The same holds for
     * collectAssistantGroup below.
     */
    @POST("/assistant/collectAssistantV2")
    Call<CommonResponse> collectAssistantV2(@Body HashMap<String, Object> params);


    @POST("/assistant/collectAssistantGroup")
    Call<CommonResponse> collectAssistantGroup(@Body HashMap<String, Object> params);

}
