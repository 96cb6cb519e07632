/*
 * Declares the order and membership endpoints as Retrofit calls. Each method POSTs the given map
 * as the request body, serialized by whichever converter the Retrofit instance uses. The interface
 * does not fix the map's keys, so callers must supply the names the server expects. Most responses
 * are wrapped in CommonResponse with a typed payload, which pairs with BaseCallBack. For example,
 * enqueueing save with a BaseCallBack<OrderBean> delivers the OrderBean to onSuccess when the
 * status code is 0. Several methods share payload types: the product queries all yield
 * RetDate<WXSkuDetail>, and the payment checks all yield GoogleCheckUpInfo, so one handler type
 * can serve each group.
 */
package com.ralrilor.app.paylibrary.network.service;

import com.ralrilor.app.paylibrary.network.response.CommonResponse;
import com.ralrilor.app.paylibrary.network.response.RetDate;
import com.ralrilor.app.paylibrary.network.response.entity.AssetFlowBean;
import com.ralrilor.app.paylibrary.network.response.entity.GoogleCheckUpInfo;
import com.ralrilor.app.paylibrary.network.response.entity.OrderBean;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.paylibrary.network.response.entity.WXOrderBean;
import com.ralrilor.app.paylibrary.network.response.entity.WXSkuDetail;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderService {
    @POST("/vip/info/findVipInfo")
    Call<CommonResponse<RetDate<WXSkuDetail>>> findVipInfo(@Body HashMap<String, Object> params);

    //wx半年套餐
    @POST("/vip/info/getWechatAndAliInfoV2")
    Call<CommonResponse<RetDate<WXSkuDetail>>> findVipInfoForHalfYear(@Body HashMap<String, Object> params);

    //获取支付宝 微信支付商品
    @POST("/vip/info/getWechatAndAliInfo")
    Call<CommonResponse<RetDate<WXSkuDetail>>> getWechatAndAliInfo(@Body HashMap<String, Object> params);

    //获取wx折扣
    @POST("/vip/info/getWechatDiscountInfo")
    Call<CommonResponse<RetDate<WXSkuDetail>>> getWechatSleepDiscountInfo(@Body HashMap<String, Object> params);

    /**
     * Returns the created order as an OrderBean, unlike the payment-specific order calls below.
     */
    @POST("/vip/order/save")
    Call<CommonResponse<OrderBean>> save(@Body HashMap<String, Object> params);

    /**
     * Declared with a raw CommonResponse, so callers get only the status code and message, with no
     * typed payload.
     */
    @POST("/vip/user/save")
    Call<CommonResponse> userSave(@Body HashMap<String, Object> params);

    @POST("/vip/user/findUserVipInfo")
    Call<CommonResponse<UserVipInfo>> findUserVipInfo(@Body HashMap<String, Object> params);

    /**
     * list and find return the same RetDate<AssetFlowBean> shape and differ only in path.
     */
    @POST("/vip/order/list")
    Call<CommonResponse<RetDate<AssetFlowBean>>> list(@Body HashMap<String, Object> params);

    @POST("/vip/order/find")
    Call<CommonResponse<RetDate<AssetFlowBean>>> find(@Body HashMap<String, Object> params);

    //调用微信统一下单
    @POST("/iap/wechat/payment/unifiedOrder")
    Call<CommonResponse<WXOrderBean>> notice(@Body HashMap<String, Object> params);

    //2.0方式的调用微信统一下单
    @POST("/iap/wechat/payment/unifiedOrderV2")
    Call<CommonResponse<WXOrderBean>> notice2(@Body HashMap<String, Object> params);

    //微信支付校验方式
    @POST("/iap/wechat/payment/queryOrder")
    Call<CommonResponse<GoogleCheckUpInfo>> checkUpWX(@Body HashMap<String, Object> params);

    //google支付校验方式
    @POST("/iap/checkUpGoogle")
    Call<CommonResponse<GoogleCheckUpInfo>> checkUpGoogle(@Body HashMap<String, Object> params);

    //支付宝统一下单方式
    @POST("/iap/alipay/payment/unifiedOrder")
    Call<CommonResponse<String>> unifiedOrder(@Body HashMap<String, Object> params);

    //支付宝支付校验方式
    @POST("/iap/alipay/payment/queryAliPayPaymentOrder")
    Call<CommonResponse<GoogleCheckUpInfo>> queryAliPayPaymentOrder(@Body HashMap<String, Object> params);
}
