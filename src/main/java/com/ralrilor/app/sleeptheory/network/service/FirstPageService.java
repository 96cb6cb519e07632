/*
 * Declares the Retrofit endpoints behind the first page: usage count, banners, topic and album
 * lists, the sounds inside a topic or album, vote info and improve config. Each method only
 * describes an HTTP POST. Retrofit builds the implementation, and nothing is sent until the
 * returned Call is executed or enqueued. The paths begin with a slash, so Retrofit resolves them
 * against the host of its base URL and drops any path on that base. Each reply is wrapped in
 * CommonResponse, and list replies are further wrapped in RetDate.
 */
package com.ralrilor.app.sleeptheory.network.service;

import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageBannerInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageUseCountInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ImproveData;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbumDetail;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopic;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopicDetail;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VoteInfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 首页相关服务
 *
 */
public interface FirstPageService {

    /**
     * Takes no parameters, so this POST goes out with no request body.
     */
    @POST("/common/getAppUseCount")
    Call<CommonResponse<FirstPageUseCountInfo>> getAppUseCount();

    @POST("/launch/getBannerImgListForApp")
    Call<CommonResponse<RetDate<FirstPageBannerInfo>>> getBannerImgListForApp(@Body HashMap<String, Object> params);

    @POST("/assistant/getSpecialTopicConfig")
    Call<CommonResponse<RetDate<SoundTopic>>> getSpecialTopicConfig(@Body HashMap<String, Object> params);

    @POST("/assistant/getStoryConfig")
    Call<CommonResponse<RetDate<SoundAlbum>>> getAlbumList(@Body HashMap<String, Object> params);

    @POST("/common/getGpUrl")
    Call<CommonResponse<VoteInfo>> getVoteInfo();

    @POST("/assistant/getStoryAssistantByTypeIdV2")
    Call<CommonResponse<SoundAlbumDetail>> getAlbumSoundList(@Body HashMap<String, Object> params);

    @POST("/assistant/getStoryAssistantByTypeId")
    Call<CommonResponse<SoundTopicDetail>> getTopicSoundList(@Body HashMap<String, Object> params);

    @POST("/common/getImproveConfig")
    Call<CommonResponse<ImproveData>> getImproveConfig(@Body HashMap<String, Object> params);

    /**
     * Has the same reply type as getImproveConfig and differs only in path, so the caller picks
     * the version by choosing which method to call.
     */
    @POST("/common/getImproveConfigV3")
    Call<CommonResponse<ImproveData>> getImproveConfigV3(@Body HashMap<String, Object> params);

}
