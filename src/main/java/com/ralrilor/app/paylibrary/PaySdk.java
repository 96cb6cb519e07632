/*
 * initPaySdk must run first: it stores the app id and builds the Retrofit OrderService that every
 * other method enqueues on. Each request starts from the same appId, uid and token map, adds its
 * own fields and runs asynchronously, with answers delivered on the main thread. googleSubscribe
 * turns the service envelope into a listener code. The other methods hand the Retrofit callback
 * through unchanged.
 */
package com.ralrilor.app.paylibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrilor.app.paylibrary.network.BaseCallBack;
import com.ralrilor.app.paylibrary.network.response.CommonResponse;
import com.ralrilor.app.paylibrary.network.response.RetDate;
import com.ralrilor.app.paylibrary.network.response.entity.AssetFlowBean;
import com.ralrilor.app.paylibrary.network.response.entity.GoogleCheckUpInfo;
import com.ralrilor.app.paylibrary.network.response.entity.OrderBean;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.paylibrary.network.service.OrderService;
import com.ralrilor.app.paylibrary.paysdk.CreateOrderListener;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The pay service's client: orders, purchase checks and the user's membership. Every request
 * carries the app id given to initPaySdk.
 */
public class PaySdk {

    public static String appId;
    /**
     * Null until initPaySdk; every request method dereferences it.
     */
    public static OrderService orderService;

    /**
     * @param debug  logs every request and answer
     * @param google the app pays through Google Play, the only channel this build has
     */
    public static void initPaySdk(Context context, String url, String appId, boolean debug, boolean google) {
        // Kept for params(), which adds it to every request.
        PaySdk.appId = appId;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs headers and bodies of each request and answer; NONE logs nothing.
        logging.setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        orderService = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url)
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(OrderService.class);
    }

    /**
     * Base parameters for every request; the calling method adds its own keys to the returned map.
     */
    private static HashMap<String, Object> params(String userId, String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("uid", userId);
        params.put("token", token);
        return params;
    }

    /**
     * Creates a server order for a Google subscription. The listener gets 1 with the order, the
     * service's code with null, or -1 when the service could not be reached.
     */
    public static void googleSubscribe(String userId, String token, int payType, long coins, String goodsPrice, final CreateOrderListener<OrderBean> listener) {
        HashMap<String, Object> params = params(userId, token);
        params.put("payType", payType);
        params.put("coins", coins);
        params.put("goodsPrice", goodsPrice);
        orderService.save(params).enqueue(new Callback<CommonResponse<OrderBean>>() {
            @Override
            public void onResponse(Call<CommonResponse<OrderBean>> call, Response<CommonResponse<OrderBean>> response) {
                CommonResponse<OrderBean> body = response.body();
                // A null body, as Retrofit gives for an unsuccessful HTTP status, is reported as
                // -1 like a network failure.
                if (body == null) {
                    listener.createOrderResult(-1, null);
                } else if (body.getC() == 0) {
                    // Example: c 0 with order d reaches the listener as (1, d); c 3 reaches it as
                    // (3, null).
                    listener.createOrderResult(1, body.getD());
                } else {
                    listener.createOrderResult(body.getC(), null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<OrderBean>> call, Throwable t) {
                listener.createOrderResult(-1, null);
            }
        });
    }

    /**
     * Asks the service to verify a Google purchase made for a server order.
     */
    public static void checkUpGoogle(int vipType, String purchaseData, String transactionId, String token, String userId, String serviceOrderNum, BaseCallBack<GoogleCheckUpInfo> callBack) {
        // Same base map plus the purchase fields; the service's verdict comes back through
        // callBack as GoogleCheckUpInfo.
        HashMap<String, Object> params = params(userId, token);
        params.put("vipType", vipType);
        params.put("purchaseData", purchaseData);
        params.put("transactionId", transactionId);
        params.put("serviceOrderNum", serviceOrderNum);
        // The caller's BaseCallBack is the Retrofit callback itself, so it handles the response
        // envelope on its own.
        orderService.checkUpGoogle(params).enqueue(callBack);
    }

    /**
     * The user's orders.
     */
    public static void list(String userId, String token, BaseCallBack<RetDate<AssetFlowBean>> callBack) {
        // Sends only the base parameters.
        orderService.list(params(userId, token)).enqueue(callBack);
    }

    /**
     * The membership the service holds for the user; null when it holds none.
     */
    public static void findUserVipInfo(String userId, String token, BaseCallBack<UserVipInfo> callBack) {
        orderService.findUserVipInfo(params(userId, token)).enqueue(callBack);
    }
}
