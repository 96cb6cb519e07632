/*
 * Holds the process-wide state for uploading to Alibaba Cloud OSS. init stores the context and
 * token agent and wraps the agent in an STSGetter credential provider; getOssService then lazily
 * builds one OssClientWrapper from them. init must run before the first getOssService call,
 * because the client is built once with whatever context, provider and endpoint exist at that
 * moment, and a later init replaces the fields but not an already built service. The
 * three-argument init lets the caller supply the configuration, which skips the default timeouts
 * and limits set here.
 */
package com.ralrilor.app.oss;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;

/**
 * OSS 初始化类
 */

public class NoxOSSClient {
    public static STSGetter stsGetter;
    public static OssClientWrapper ossService;
    public static ClientConfiguration clientConfiguration;
    public static ITokenAgent tokenAgent;
    public static Context context;


    public static Context getContext() {
        return context;
    }

    /**
     * 获取上传文件的实例
     *
     * @return OSS uploadservice
     */
    public static OssClientWrapper getOssService() {
        if (ossService == null) {
            if (clientConfiguration == null) {
                clientConfiguration = new ClientConfiguration();
                clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时时间
                clientConfiguration.setSocketTimeout(15 * 1000); // 长传socket超时时间
                clientConfiguration.setMaxConcurrentRequest(5); // 同时最大的上传任务数
                clientConfiguration.setMaxErrorRetry(2); // 上传超时的重试次数
                // The SDK sends requests to an endpoint it takes for an IP address (under
                // Robolectric, any host that resolves) with this Host header, and fails without one.
                clientConfiguration.setIpWithHeader(Uri.parse(OSSConfig.endpoint).getAuthority());
            }
            // OSSConfig.endpoint is read once at build time; STSGetter rewrites it on each token
            // fetch, but the built client keeps the string it was given.
            ossService = OssClientWrapper.create(new OSSClient(context, OSSConfig.endpoint, stsGetter, clientConfiguration));
        }
        return ossService;
    }

    public static ITokenAgent getTokenAgent() {
        return tokenAgent;
    }

    public static void init(@NonNull Context context, @NonNull ITokenAgent tokenAgent) {
        NoxOSSClient.tokenAgent = tokenAgent;
        NoxOSSClient.context = context;
        // A new provider is created on every init; an existing ossService still holds the previous
        // one.
        stsGetter = new STSGetter(tokenAgent);
    }

    public static void init(@NonNull Context context, @NonNull ITokenAgent tokenAgent, ClientConfiguration clientConfiguration) {
        NoxOSSClient.tokenAgent = tokenAgent;
        NoxOSSClient.context = context;
        stsGetter = new STSGetter(tokenAgent);
        // Passing null here still yields the defaults, since getOssService fills in the
        // configuration when it is null.
        NoxOSSClient.clientConfiguration = clientConfiguration;
    }


    /**
     * 设置log日志是否在控制台显示
     */
    public static void setLogEnable(boolean logEnable) {
        OssLogger.setEnable(logEnable);
    }
}
