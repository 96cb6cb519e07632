/*
 * Stores the user's uid and access token as a JSON map under the "at_vo" config key, mirrored in
 * the static atVoCache, and refreshes the token through CasClientSdk. save and update both build
 * that map and pass it to saveAtVo, which writes the cache and the store together. getAtvo reads
 * the store only while the cache is null. refreshToken saves a new token through update and also
 * under the separate "token" key, then reports a TokenRefreshCode to the listener.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.google.gson.Gson;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.gartelin.app.cas_login.CasBaseCallback;
import com.gartelin.app.cas_login.CasClientSdk;
import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;

import java.util.HashMap;

public class TokenUtil {

    /**
     * This is one process-wide value shared by every caller. It is set by saveAtVo or filled
     * lazily by getAtvo.
     */
    public static String atVoCache;

    /**
     * 存储用户信息数据到本地
     *
     * @param uid         snoring_uid
     * @param accessToken 令牌
     */
    public static void save(String uid, String accessToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("accessToken", accessToken);
        saveAtVo(map);
    }

    public static void update(String accessToken) {
        HashMap<String, String> map = new HashMap<>();
        // The uid comes from the separate "uid" config key, not from the JSON already stored under
        // "at_vo".
        map.put("uid", ConfigMgr.getString("uid"));
        map.put("accessToken", accessToken);
        saveAtVo(map);
    }

    public static void saveAtVo(HashMap<String, String> value) {
        Gson gson = new Gson();
        String atVo = gson.toJson(value);
        atVoCache = atVo;
        ConfigMgr.put("at_vo", atVoCache);
    }

    public static String getAtvo() {
        if (atVoCache == null) {
            try {
                atVoCache = ConfigMgr.getString("at_vo");
            } catch (Exception e) {
                // The cache stays null after a failure, so the next call tries the store again.
                e.printStackTrace();
            }
        }
        return atVoCache;
    }

    public static void refreshToken(final TokenListener listener) {
        CasClientSdk.refreshToken(new CasBaseCallback<NoxToken>() {
            @Override
            public void onSuccess(NoxToken response) {
                // A null token is handled like onError and asks the listener to log out.
                if (response != null) {
                    update(response.getAccess_token());
                    ConfigMgr.put("token", response.getAccess_token());
                    listener.refreshResult(TokenRefreshCode.REFRESHSUCCESS);
                } else {
                    listener.refreshResult(TokenRefreshCode.TO_LOGOUT);
                }

            }

            @Override
            public void onError(CasReponse errorResponse, Throwable tr) {
                listener.refreshResult(TokenRefreshCode.TO_LOGOUT);
            }
        });
    }

    public interface TokenListener {
        void refreshResult(@TokenRefreshCode int code);
    }

    /**
     * Of these codes, only REFRESHSUCCESS and TO_LOGOUT are sent by refreshToken.
     */
    public @interface TokenRefreshCode {
        int REFRESHFAIL = -1;
        int REFRESHSUCCESS = 0;
        int TO_LOGOUT = -2;
    }

}
