/*
 * OkHttp interceptor that reads the body of every 200 response as text and decides from substring
 * tests what it holds. If the body parses as an SDK response with code 10402, it refreshes the
 * token synchronously through the SDK and resends the request with access_token, openid and sign
 * rewritten: query parameters for GET, form fields for POST. If the body looks like a token
 * payload, the token is saved through the SDK. The body is buffered into a string and the response
 * is rebuilt around it, so the rest of the chain can still read it.
 */
package com.ralrilor.app.sleeptheory.network;

import com.google.gson.Gson;
import com.gartelin.app.cas_login.CasClientSdk;
import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;
import com.gartelin.app.cas_login.util.MD5Util;

import java.io.IOException;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 拦截器，拦截请求包含token的参数，并且进行替换
 */
public class BaseInterceptor implements Interceptor {
    public BaseInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Request request = originalRequest.newBuilder().build();

        Response originalResponse = chain.proceed(request);

        if (originalResponse.code() == 200) {
            // Reading the body consumes its stream, which is why the response is rebuilt below
            // with a new body built from this string.
            String bodyString = originalResponse.body().string();
            MediaType mediaType;
            // Falls back to JSON with UTF-8 when the response declares no content type.
            if (originalResponse.body() == null || originalResponse.body().contentType() == null) {
                mediaType = MediaType.parse("application/json;charset=utf-8");
            } else {
                mediaType = originalResponse.body().contentType();
            }
            // Without this rebuild, the converter after this interceptor would get an already
            // consumed body.
            originalResponse = originalResponse.newBuilder()
                    .body(ResponseBody.create(mediaType, bodyString)).build();
            try {
                // The first test looks for the quoted "c" key; the others are substring tests, so
                // any body containing those strings is parsed as such.
                if (bodyString.contains("\"c\"") && bodyString.contains("msg")) { // token 缺失 或 失效
                    Gson gson = new Gson();
                    CasReponse casReponse = gson.fromJson(bodyString, CasReponse.class);
                    if (casReponse != null) {
                        if (casReponse.getCode() == 10402) { // 需要去刷新 AccessToken
                            // Each thread that reaches here does its own refresh in turn, and the
                            // retried request also runs inside the lock, so concurrent retries
                            // through this instance happen one at a time.
                            synchronized (this) { // 将同步操作放到拦截器中
                                NoxToken newToken = CasClientSdk.refreshToken();

                                // A null token, a method other than GET or POST, or a POST without
                                // a form body leads past this block to the buffered original
                                // response, which still carries the 10402 body.
                                if (newToken != null) { // 刷新成功重新请求原数据
                                    Request proceedRequest = null;

                                    if ("GET".equals(request.method())) {
                                        proceedRequest = addTokenToQuery(request, newToken);
                                    } else if ("POST".equals(request.method())) {
                                        proceedRequest = addTokenToForm(request, newToken);
                                    }

                                    if (proceedRequest != null) {
                                        // The retry's response is returned without being
                                        // inspected, so a second 10402 is not refreshed again.
                                        return chain.proceed(proceedRequest);
                                    }
                                }
                            }
                        }
                    }
                } else if (bodyString.contains("access_token") && bodyString.contains("openid") &&
                                bodyString.contains("refresh_token")) { // 登录成功返回的token 信息
                    Gson gson = new Gson();
                    NoxToken noxToken = gson.fromJson(bodyString, NoxToken.class);
                    if (noxToken != null) {
                        CasClientSdk.saveToken(noxToken);
                    }
                }
            } catch (Exception e) {
                // Any failure in parsing, refreshing or the retry itself, including an IOException
                // from the retried call, is swallowed here, and the buffered original response is
                // returned instead.
                e.printStackTrace();
            }
        }

        return originalResponse;
    }

    /**
     * 为 post 请求添加token
     */
    public static Request addTokenToForm(Request request, NoxToken newToken) {
        // Stays null when the body is not a FormBody, which tells intercept to skip the retry.
        Request proceedRequest = null;
        if (request.body() instanceof FormBody) {// 判断请求体是 FormBody，如果是就需要再封装一层请求
            FormBody formBody = (FormBody) request.body();
            String formKey, formValue;
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            // Fields are copied in their original order. Only fields already present are replaced,
            // so a form without access_token does not gain one.
            for (int i = 0; i < formBody.size(); i++) {
                formKey = formBody.name(i);
                formValue = formBody.value(i);
                if ("access_token".equals(formKey)) { // 是 token 参数，进行替换操作
                    formValue = newToken.getAccess_token();
                    formBodyBuilder.add(formKey, formValue);
                } else if ("openid".equals(formKey)) { // 是openid 参数 替换
                    formValue = newToken.getOpenid();
                    formBodyBuilder.add(formKey, formValue);
                } else if ("sign".equals(formKey) && CasClientSdk.getRequestVo() != null) { // 是sign 参数 更新
                    String clientId = CasClientSdk.getRequestVo().getClientId();
                    String clientSecret = CasClientSdk.getRequestVo().getClientSecret();
                    StringBuilder sb = new StringBuilder();
                    // The signed text has the form
                    // "clientId:<id>,clientSecret:<secret>,accessToken:<token>," with a trailing
                    // comma, and its MD5 becomes the new sign value.
                    sb.append("clientId").append(":").append(clientId).append(",");
                    sb.append("clientSecret").append(":").append(clientSecret).append(",");
                    sb.append("accessToken").append(":").append(newToken.getAccess_token()).append(",");
                    formValue = MD5Util.generateMD5(sb.toString());
                    formBodyBuilder.add(formKey, formValue);
                } else {
                    formBodyBuilder.add(formBody.name(i), formBody.value(i));
                }

            }

            RequestBody requestBody = formBodyBuilder.build();
            // Rebuilt from the original, so the URL and headers stay the same and only the form
            // body is replaced.
            proceedRequest = request.newBuilder().post(requestBody).build();
        }

        return proceedRequest;
    }

    /**
     * 为 get 请求添加token
     */
    public static Request addTokenToQuery(Request request, NoxToken newToken) {
        String queryKey, queryValue;

        HttpUrl httpUrl = request.url();
        HttpUrl.Builder proceedRequestBuilder = httpUrl.newBuilder();

        Set<String> queryNames = httpUrl.queryParameterNames();
        // Only names already in the query are rewritten. Removing and re-adding a parameter moves
        // it to the end of the query and collapses repeated values into one.
        for (String queryName : queryNames) { // 遍历
            // 处理 accessToken
            if ("access_token".equals(queryName)) { // 发现access_token 字段，进行替换
                queryValue = newToken.getAccess_token();
                proceedRequestBuilder.removeAllEncodedQueryParameters(queryName);
                proceedRequestBuilder.addEncodedQueryParameter(queryName, queryValue);
            } else if ("openid".equals(queryName)) { // 处理 openid 参数
                queryValue = newToken.getOpenid();
                proceedRequestBuilder.removeAllEncodedQueryParameters(queryName);
                proceedRequestBuilder.addEncodedQueryParameter(queryName, queryValue);
            } else if ("sign".equals(queryName) && CasClientSdk.getRequestVo() != null) { // 处理 sign 参数
                String clientId = CasClientSdk.getRequestVo().getClientId();
                String clientSecret = CasClientSdk.getRequestVo().getClientSecret();
                StringBuilder sb = new StringBuilder();
                sb.append("clientId").append(":").append(clientId).append(",");
                sb.append("clientSecret").append(":").append(clientSecret).append(",");
                sb.append("accessToken").append(":").append(newToken.getAccess_token()).append(",");
                queryValue = MD5Util.generateMD5(sb.toString());
                proceedRequestBuilder.removeAllEncodedQueryParameters(queryName);
                proceedRequestBuilder.addEncodedQueryParameter(queryName, queryValue);
            }
        }

        // Always returns a request, even when no parameter matched, so a GET is retried unchanged
        // in that case.
        return request.newBuilder().url(proceedRequestBuilder.build()).build();
    }
}
