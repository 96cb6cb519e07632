/*
 * Talks to the CAS server through one Retrofit service and keeps a single current token in static
 * state shared by every call. init must run first: it builds the service, keeps the credentials
 * and loads any stored token, and params reads those statics. Async calls go through enqueue,
 * which sorts each answer into failure, refusal or success. On success it lets an Answer update
 * the stored token before the callback runs on the main thread.
 */
package com.gartelin.app.cas_login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.gartelin.app.cas_login.network.CasService;
import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;
import com.gartelin.app.cas_login.network.beans.RequestVo;
import com.gartelin.app.cas_login.util.MD5Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The CAS account client: signs in with a platform token, keeps the CAS token on the device and
 * runs the account calls with it. Callbacks come on the main thread. init must run first.
 */
public class CasClientSdk {

    public static final String SP_NAME = "cas_login";
    public static final String KEY_TOKEN = "token";

    public static final Gson GSON = new Gson();

    public static CasService service;
    public static RequestVo requestVo;
    public static SharedPreferences preferences;
    public static volatile NoxToken token;

    /** Turns one successful answer into what the callback gets. */
    public interface Answer<D> {
        /**
         * Runs on the main thread before the callback, so side effects such as saving a token
         * happen before app code sees the result; its return value is what onSuccess receives.
         */
        Object take(CasReponse<D> reponse);
    }

    public static void init(Context context, String url, String appId, String appSecret, boolean debug) {
        requestVo = new RequestVo(appId, appSecret);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (debug) {
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        // Retrofit's callbackExecutor posts every Callback through this handler, which is what
        // puts all CasBaseCallback methods on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .callbackExecutor(mainHandler::post)
                .build()
                .create(CasService.class);
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // With no saved token getString gives null and Gson's fromJson returns null, so token
        // starts empty rather than failing.
        token = GSON.fromJson(preferences.getString(KEY_TOKEN, null), NoxToken.class);
    }

    public static RequestVo getRequestVo() {
        return requestVo;
    }

    /**
     * Keeps token on the device as the current one; null forgets it.
     */
    public static void saveToken(NoxToken newToken) {
        // The in-memory token changes at once, while apply writes the preferences asynchronously,
        // so later calls see the new token without waiting for the disk.
        token = newToken;
        if (newToken == null) {
            preferences.edit().remove(KEY_TOKEN).apply();
        } else {
            preferences.edit().putString(KEY_TOKEN, GSON.toJson(newToken)).apply();
        }
    }

    /**
     * Signs in with a platform's token (e.g. a Google id token); the CAS token is kept and passed
     * on.
     */
    public static void login(String platform, String platformToken, CasBaseCallback<NoxToken> callback) {
        // Signing in sends no access_token or openid, since params gets null; the sign is still
        // made.
        Map<String, Object> body = params(null);
        body.put("platform", platform);
        body.put("platformToken", platformToken);
        enqueue(service.login(body), callback, reponse -> {
            // A code 0 answer without d still counts as success: the stored token is then cleared
            // and onSuccess gets null.
            saveToken(reponse.getData());
            return reponse.getData();
        });
    }

    /**
     * Answers the signed-in account as a UserVo.
     */
    public static void getUserInfo(CasBaseCallback<?> callback) {
        enqueue(service.getUserInfo(params(token)), callback, CasReponse::getData);
    }

    /**
     * Binds another platform account, given by its token, to the signed-in account.
     */
    public static void bind(String platformToken, String platform, CasBaseCallback<CasReponse> callback) {
        Map<String, Object> body = params(token);
        body.put("platform", platform);
        body.put("platformToken", platformToken);
        enqueue(service.bind(body), callback, reponse -> reponse);
    }

    public static void unBind(String platform, CasBaseCallback<CasReponse> callback) {
        Map<String, Object> body = params(token);
        body.put("platform", platform);
        enqueue(service.unBind(body), callback, reponse -> reponse);
    }

    public static void logout(CasBaseCallback<CasReponse> callback) {
        enqueue(service.logout(params(token)), callback, reponse -> {
            // The stored token is cleared only on a code 0 answer; on any error it stays, here and
            // in deleteAccount.
            saveToken(null);
            return reponse;
        });
    }

    public static void deleteAccount(CasBaseCallback<CasReponse> callback) {
        enqueue(service.deleteAccount(params(token)), callback, reponse -> {
            saveToken(null);
            return reponse;
        });
    }

    /**
     * Swaps the kept token for a new one with its refresh_token.
     */
    public static void refreshToken(CasBaseCallback<NoxToken> callback) {
        enqueue(service.refreshToken(refreshParams()), callback, reponse -> {
            saveToken(reponse.getData());
            return reponse.getData();
        });
    }

    /**
     * The same on the calling thread (not the main one); null when the refresh fails.
     */
    public static NoxToken refreshToken() {
        try {
            // execute blocks this thread; a non-2xx reply gives a null body and so falls through
            // to the null return.
            CasReponse<NoxToken> reponse = service.refreshToken(refreshParams()).execute().body();
            // A CAS refusal, such as an unknown refresh_token, also returns null and leaves the
            // old token in place.
            if (reponse != null && reponse.getCode() == 0 && reponse.getData() != null) {
                saveToken(reponse.getData());
                return reponse.getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, Object> refreshParams() {
        // Read once so that access_token, openid and refresh_token all come from the same token
        // even if another thread swaps it meanwhile.
        NoxToken current = token;
        Map<String, Object> body = params(current);
        if (current != null) {
            body.put("refresh_token", current.getRefresh_token());
        }
        return body;
    }

    /**
     * clientId and sign, and the token's access_token and openid when there is one. sign is the
     * MD5 of "clientId:..,clientSecret:..,accessToken:..,".
     */
    public static Map<String, Object> params(NoxToken current) {
        Map<String, Object> body = new HashMap<>();
        body.put("clientId", requestVo.getClientId());
        if (current != null) {
            body.put("access_token", current.getAccess_token());
            body.put("openid", current.getOpenid());
        }
        // The sign is made whether or not there is a token, using its access_token when there is
        // one.
        body.put("sign", sign(current != null ? current.getAccess_token() : ""));
        return body;
    }

    /**
     * Example with clientId id1, secret s1 and access token t1: the hashed text is
     * clientId:id1,clientSecret:s1,accessToken:t1, and the result is its 32-digit hex MD5.
     */
    public static String sign(String accessToken) {
        return MD5Util.generateMD5("clientId:" + requestVo.getClientId() + ","
                + "clientSecret:" + requestVo.getClientSecret() + ","
                + "accessToken:" + accessToken + ",");
    }

    /**
     * Example: HTTP 500 gives onError(null, HttpException); HTTP 200 with c 10402 gives onError
     * with the envelope and an IOException whose message is 10402 followed by the message; c 0
     * runs answer.take and delivers its result.
     */
    public static <D> void enqueue(Call<CasReponse<D>> call, final CasBaseCallback<?> callback, final Answer<D> answer) {
        call.enqueue(new Callback<CasReponse<D>>() {
            @Override
            public void onResponse(Call<CasReponse<D>> call, Response<CasReponse<D>> response) {
                CasReponse<D> reponse = response.body();
                // Retrofit leaves body null for a non-2xx reply, so both checks lead to the same
                // HTTP error.
                if (!response.isSuccessful() || reponse == null) {
                    callback.onError(null, new HttpException(response));
                } else if (reponse.getCode() != 0) {
                    callback.onError(reponse, new IOException(reponse.getCode() + " " + reponse.getMsg()));
                } else {
                    callback.deliver(answer.take(reponse));
                }
            }

            @Override
            public void onFailure(Call<CasReponse<D>> call, Throwable t) {
                callback.onError(null, t);
            }
        });
    }
}
