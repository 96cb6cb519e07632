/*
 * Runs a purchase end to end for the app: asks the server to create an order, passes it to the
 * GooglePay singleton to buy, then records each purchase as a lost order, checks it with the
 * server and reports the outcome to the app's NoxPayBaseCallBack. init registers this object as
 * GooglePay's only result listener, and payResult turns GooglePay's codes into callback codes,
 * passing most of them on unchanged. Subscriptions are checked straight away, while in-app
 * purchases are consumed first and checked when code 3 comes back. Stored orders that a check
 * leaves behind are checked again by GooglePay.queryLostOrders after the next successful
 * connection.
 */
package com.ralrilor.app.googlepay;

import android.app.Activity;
import android.content.Context;

import com.ralrilor.app.googlepay.listener.GooglePayResultInfo;
import com.ralrilor.app.googlepay.listener.GooglePayResultListener;
import com.ralrilor.app.googlepay.listener.GoogleSkuType;
import com.ralrilor.app.googlepay.listener.PaySuccessCallBackInfo;
import com.ralrilor.app.googlepay.sql.dao.LoseOrder;
import com.ralrilor.app.googlepay.sql.manager.LoseOrderMgr;
import com.ralrilor.app.paylibrary.PaySdk;
import com.ralrilor.app.paylibrary.network.BaseCallBack;
import com.ralrilor.app.paylibrary.network.response.CommonResponse;
import com.ralrilor.app.paylibrary.network.response.RetDate;
import com.ralrilor.app.paylibrary.network.response.entity.AssetFlowBean;
import com.ralrilor.app.paylibrary.network.response.entity.CheckupInfo;
import com.ralrilor.app.paylibrary.network.response.entity.GoogleCheckUpInfo;
import com.ralrilor.app.paylibrary.network.response.entity.OrderBean;
import com.ralrilor.app.paylibrary.paysdk.CreateOrderListener;
import com.ralrilor.app.paylibrary.paysdk.NoxPayBaseCallBack;
import com.ralrilor.app.paylibrary.paysdk.PayMode;

import java.util.ArrayList;

import retrofit2.Call;

public class NoxPay implements GooglePayResultListener {
    public NoxPayBaseCallBack callBack;
    public GooglePay googlePay;
    /**
     * Set by startPay and used for lost-order records and server checks; googleSubUpgrade reads
     * the stored userId, which is null if startPay never ran.
     */
    public String userId;
    public String userToken;

    public static GooglePay getGooglePay(NoxPay pay) {
        return pay.googlePay;
    }

    public static NoxPayBaseCallBack getCallBack(NoxPay pay) {
        return pay.callBack;
    }

    /**
     * 初始化
     *
     * @param context
     * @param callBack
     */
    public void init(Context context, NoxPayBaseCallBack callBack) {
        // Must run before startPay. Because the singleton holds one listener, this replaces any
        // listener registered earlier.
        this.callBack = callBack;
        Context applicationContext = context.getApplicationContext();
        this.googlePay = GooglePay.getInstance(context);
        this.googlePay.initGooglePay(this, callBack);
    }


    /**
     * 开始支付流程
     *
     * @param activity
     * @param userId
     * @param payType
     * @param sku
     * @param skuType
     */
    public void startPay(final Activity activity, String userId, String userToken, int payType, long coins, String goodsPrice, final String sku, final String oldSku, final String oldPurchaseToken, @PayMode final int skuType) {
        // Stored before the server request because payResult needs them when the purchase comes
        // back asynchronously.
        this.userId = userId;
        this.userToken = userToken;
        PaySdk.googleSubscribe(userId, userToken, payType, coins, goodsPrice, new CreateOrderListener<OrderBean>() {
            @Override
            public void createOrderResult(int getCode, OrderBean orderBean) {
                // Code 1 means the server created the order, and its order number goes to the
                // purchase. Code 10042 maps to -3, and any other code to -4.
                if (1 == getCode) {
                    googlePay.setupGooglePay(activity, userId, orderBean.getOrderNum(), sku, oldSku, oldPurchaseToken, skuType);
                } else if (10042 == getCode) {
                    if (callBack != null) {
                        callBack.queryResult(-3, null);
                    }
                } else {
                    //其它失败
                    if (callBack != null) {
                        callBack.queryResult(-4, null);
                    }
                }
            }
        });
    }

    /**
     * google订阅升级
     *
     * @param activity
     * @param orderNum
     * @param sku
     * @param oldSku
     * @param oldPurchaseToken
     * @param skuType
     */
    public void googleSubUpgrade(Activity activity, String orderNum, String sku, String oldSku, String oldPurchaseToken, int skuType) {
        // Uses the caller's order number; no server order is created.
        googlePay.setupGooglePay(activity, userId, orderNum, sku, oldSku, oldPurchaseToken, skuType);
    }

    @Override
    public void payResult(int code, Object t) {
        CheckupInfo checkupInfo;
        // With no app callback every code is ignored; codes missing from the switch are ignored as
        // well.
        if (callBack == null) return;
        switch (code) {
            case 6:
                callBack.queryResult(6, null);
                break;
            case 2:
                /**
                 * 支付成功
                 * */
                GooglePayResultInfo payResultInfo = (GooglePayResultInfo) t;
                // A code 2 without info is dropped silently.
                if (payResultInfo == null) return;
                checkupInfo = new CheckupInfo();
                checkupInfo.setPurchaseData(payResultInfo.getPurchaseData());
                checkupInfo.setServiceOrderNum(payResultInfo.getOrderNum());
                checkupInfo.setTransactionId(payResultInfo.getTransactionId());
                checkupInfo.setSignature(payResultInfo.getSignature());
                // The order is stored before any network call, so it stays saved until a check
                // returns status 0. Subscriptions use vip type 4 and are checked at once, while
                // in-app items use 0 and are consumed first.
                if (payResultInfo.getSkuType() == GoogleSkuType.SKUTYPE_SUBS) {
                    LoseOrderMgr.insertOrder(new LoseOrder(userId, userToken, payResultInfo.getPurchaseData(), 4, payResultInfo.getTransactionId(), payResultInfo.getOrderNum()));
                    checkupInfo.setVipType(4);
                    checkUpGoogle(userId, userToken, checkupInfo);
                } else {
                    LoseOrderMgr.insertOrder(new LoseOrder(userId, userToken, payResultInfo.getPurchaseData(), 0, payResultInfo.getTransactionId(), payResultInfo.getOrderNum()));
                    checkupInfo.setVipType(0);
                    // A successful consume comes back here as code 3, carrying this checkupInfo.
                    googlePay.consumePurchase(payResultInfo.getDeveloperPayload(), payResultInfo.getPurchaseToken(), checkupInfo);
                }
                break;
            case 3:
                /**
                 * 消费成功
                 * */

                checkupInfo = (CheckupInfo) t;
                // Code 3 carries the CheckupInfo built for code 2, and it is now sent to the
                // server for checking.
                checkUpGoogle(userId, userToken, checkupInfo);
                break;
            case -1:
                /**
                 * 获取商品列表-失败
                 * */
                callBack.queryResult(-1, null);
                break;
            case -2:
                /**
                 * 支付失败
                 * */
                callBack.queryResult(-2, null);
                break;
            case -3:
                callBack.queryResult(-3, null);
                break;
            case -4:
                /**
                 * 创建订单-失败
                 * */
                callBack.queryResult(-4, null);
                break;
            case -5:
                /**
                 * 不支持订阅
                 * */
                callBack.queryResult(-5, null);
                break;
            case -6:
                /**
                 * 连接失败
                 * */
                callBack.queryResult(-6, null);
                break;
        }
    }

    /**
     * 订单检验
     *
     * @param userId
     * @param token
     * @param checkupInfo
     */
    public void checkUpGoogle(final String userId, final String token, final CheckupInfo checkupInfo) {
        // Sends one order to the server for checking. Status 0 deletes the stored order and
        // reports 2 with the purchase data and signature.
        if (checkupInfo == null) return;
        PaySdk.checkUpGoogle(checkupInfo.getVipType(), checkupInfo.getPurchaseData(), checkupInfo.getTransactionId(), token, userId, checkupInfo.getServiceOrderNum(), new BaseCallBack<GoogleCheckUpInfo>() {
            @Override
            public void onSuccess(GoogleCheckUpInfo entity) {
                if (callBack != null && entity.getStatus() == 0) {
                    // The record to delete is built from the same six values used when it was
                    // inserted.
                    LoseOrderMgr.deleteOrder(new LoseOrder(userId, token, checkupInfo.getPurchaseData(), checkupInfo.getVipType(), checkupInfo.getTransactionId(), checkupInfo.getServiceOrderNum()));
                    callBack.queryResult(2, new PaySuccessCallBackInfo(checkupInfo.getPurchaseData(), checkupInfo.getSignature()));
                } else {
                    // Any other status reports -7 and keeps the stored order.
                    callBack.queryResult(-7, null);
                }
            }

            @Override
            public void onFail(int failCode, String failMessage) {
                super.onFail(failCode, failMessage);
                // Code 10402 reports -8 with the order so the app can act on it; other server
                // codes report -7, and in both cases the order stays stored.
                if (failCode != 10402) {
                    callBack.queryResult(-7, null);
                } else {
                    callBack.queryResult(-8, checkupInfo);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<GoogleCheckUpInfo>> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure, as opposed to a server error code, reports -11.
                callBack.queryResult(-11, null);
            }
        });
    }

    public static void queryOrderList(String userId, String token, BaseCallBack<RetDate<AssetFlowBean>> baseCallBack) {
        // Static pass-through that needs no NoxPay state.
        PaySdk.list(userId, token, baseCallBack);
    }

    /**
     * @param skuList  sku数组
     * @param skuRType sku 类型
     *                 inApp ==>单次 subs==>订阅
     */
    public void queryGoodsDetail(final ArrayList<String> skuList, int skuRType) {
        // Works only when the client is already ready. Otherwise it neither reconnects nor reports
        // anything; results go to the app callback as 1 or -1.
        if (googlePay.isConnected(false)) {
            if (GoogleSkuType.SKUTYPE_SUBS == skuRType) {
                googlePay.queryGoogleSkuDetail(skuList, "subs", callBack);
            } else {
                googlePay.queryGoogleSkuDetail(skuList, "inapp", callBack);
            }
        }
    }

    public boolean preStartPay(Activity activity, String sku, boolean isSubService, int vipType, String oldSku, String oldPurchaseToken, int payType) {
        // Returns true for a subscription service or for the listed vipType and payType pairs.
        // Every other case starts a subscription upgrade at once and returns false. Example:
        // vipType 10 with payType 10 matches neither branch, so the upgrade runs.
        if (isSubService) {
            return true;
        } else {
            if ((vipType == 4 || vipType == 15) && (payType == 10 || payType == 5 || payType == 8)) {
                return true;
            } else if (vipType == 10 && (payType == 5 || payType == 8)) {
                return true;
            } else {
                googleSubUpgrade(activity, "testtest", sku, oldSku, oldPurchaseToken, GoogleSkuType.SKUTYPE_SUBS);
                return false;
            }
        }
    }

}
