package com.ralrilor.app.sleeptheory.network;

import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the shared Retrofit instances and a pool of in-flight calls keyed by service name.
 */
public class NetworkBase {

    public static final String baseUrl = Constant.Urls.BASE_URL;

    public static Retrofit retrofit = null;
    public static Retrofit uploadRetrofit = null;

    public static Map<String, Call> callPool = new HashMap<>();

    public static final OkHttpClient uploadClient;

    static {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //日志显示级别
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient =
                new OkHttpClient
                        .Builder()
                        .addInterceptor(new HeaderInterceptor())
                        .addInterceptor(httpLoggingInterceptor)
                        .build();

        retrofit = new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();

        // Zero write and read timeouts mean no limit, so long uploads are not cut off. Connecting
        // still fails after 6 seconds.
        uploadClient = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
    }


    /**
     * add api service to call pool
     */
    public static void addToCallPool(String serviceName, Call call) {
        // A call already stored under the same name is cancelled first, so only the newest call
        // per name stays live.
        removeFromCallPool(serviceName);
        callPool.put(serviceName, call);
    }

    public static void removeFromCallPool(String serviceName) {
        if (callPool.get(serviceName) != null) {
            callPool.get(serviceName).cancel();
            callPool.remove(serviceName);
        }
    }


    /**
     * 把网络访问的实现细节隐藏在抽象接口的后面
     *
     * @param service 接口类
     */
    public static <T> T createService(Class<T> service) {
        // Fails fast rather than letting Retrofit fail on a null class.
        if (service == null) {
            throw new RuntimeException("serviceClass can not be null");
        }

        return retrofit.create(service);
    }

    public static <T> T createUploadService(Class<T> service1) {
        if (service1 == null) {
            throw new RuntimeException("serviceClass can not be null");
        }

        try {
            // The upload Retrofit is built on first use. Any exception while building it or
            // creating the service returns null, so callers must check.
            if (uploadRetrofit == null) {
                uploadRetrofit = new Retrofit
                        .Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(baseUrl)
                        .client(uploadClient)
                        .build();
            }

            return uploadRetrofit.create(service1);
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 自定义拦截器 （例如给每个接口都需要添加通用的 header）
     */
    public static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // header() replaces any existing clientVo value, so each request carries exactly one.
            builder.header("clientVo", ComnUtil.getClientVo());
            return chain.proceed(builder.build());
        }
    }
}
