/*
 * Declares the CAS calls for Retrofit. Each one POSTs a map that the Gson converter turns into a
 * JSON object, and each answers the same CasReponse envelope with a call-specific d.
 */
package com.gartelin.app.cas_login.network;

import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;
import com.gartelin.app.cas_login.network.beans.UserVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The CAS endpoints; every body carries clientId and sign, and the account ones access_token.
 */
public interface CasService {

    /**
     * Paths are relative, so they resolve against the base url given to CasClientSdk.init.
     */
    @POST("cas/login")
    Call<CasReponse<NoxToken>> login(@Body Map<String, Object> body);

    @POST("cas/token/refresh")
    Call<CasReponse<NoxToken>> refreshToken(@Body Map<String, Object> body);

    @POST("cas/user/info")
    Call<CasReponse<UserVo>> getUserInfo(@Body Map<String, Object> body);

    @POST("cas/user/bind")
    Call<CasReponse<UserVo>> bind(@Body Map<String, Object> body);

    @POST("cas/user/unbind")
    Call<CasReponse<UserVo>> unBind(@Body Map<String, Object> body);

    @POST("cas/logout")
    Call<CasReponse<Object>> logout(@Body Map<String, Object> body);

    @POST("cas/user/delete")
    Call<CasReponse<Object>> deleteAccount(@Body Map<String, Object> body);
}
