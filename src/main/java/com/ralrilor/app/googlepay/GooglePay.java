/*
 * Wraps the Play Billing client in a process-wide singleton. It connects, looks up products,
 * launches purchase flows and finishes purchases, reporting each outcome to a
 * GooglePayResultListener as an integer code. Connecting is lazy: isConnected(true),
 * runWhenConnected and most entry points call initBillingClient, which builds the client once with
 * this object as purchase listener and then starts the connection. A successful setup reports code
 * 6 and sends stored lost orders back to the server for checking. A purchase goes setupGooglePay →
 * SkuQueryTask → SkuDetailsCallback → launchPurchaseFlow, and Play then calls onPurchasesUpdated,
 * which reads the order and SKU fields set earlier, so initGooglePay and queryGoogleSkuDetail must
 * run first.
 */
package com.ralrilor.app.googlepay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.googlepay.listener.GooglePayResultInfo;
import com.ralrilor.app.googlepay.listener.GooglePayResultListener;
import com.ralrilor.app.googlepay.listener.GoogleSkuType;
import com.ralrilor.app.googlepay.sql.dao.LoseOrder;
import com.ralrilor.app.googlepay.sql.manager.LoseOrderMgr;
import com.ralrilor.app.paylibrary.PaySdk;
import com.ralrilor.app.paylibrary.network.BaseCallBack;
import com.ralrilor.app.paylibrary.network.response.entity.CheckupInfo;
import com.ralrilor.app.paylibrary.network.response.entity.GoogleCheckUpInfo;
import com.ralrilor.app.paylibrary.paysdk.NoxPayBaseCallBack;

import java.util.ArrayList;
import java.util.List;

public class GooglePay implements PurchasesUpdatedListener {

    /**
     * Used for every build or rebuild of the billing client; it is the context given to the first
     * getInstance call.
     */
    public Context context;
    /**
     * Kept after build so later initBillingClient calls can set this object as the listener again.
     */
    public BillingClient.Builder billingClientBuilder;
    /**
     * Null until initBillingClient runs and again after endConnection, so callers test both null
     * and isReady before using it.
     */
    public BillingClient billingClient;
    /**
     * Filled by queryGoogleSkuDetail; getSkuType checks these lists in onPurchasesUpdated, so a
     * purchased SKU that is in neither list is never reported.
     */
    public List<String> inAppSkus = new ArrayList<>();
    public List<String> subSkus = new ArrayList<>();
    public GooglePayResultListener resultListener;
    /**
     * Set together with oldPurchaseToken, only for subscription orders, and kept until the next
     * subscription order overwrites them; launchPurchaseFlow makes the purchase a replacement
     * whenever this is non-empty.
     */
    public String oldSku;
    public String oldPurchaseToken;
    /**
     * Server order number from setupGooglePay, copied into each GooglePayResultInfo that
     * onPurchasesUpdated reports.
     */
    public String orderNum;
    public NoxPayBaseCallBack payCallBack;
    /**
     * Counts disconnects since the last successful setup. Disconnects 1 to 5 trigger a rebuild,
     * the sixth in a row stops retrying, and a successful setup resets it to 0.
     */
    public int reconnectCount = 0;

    private final static String SKUTYPE_INAPP = BillingClient.SkuType.INAPP;
    /**
     * Same string as the Play Billing subscription type, so it is compared against the types
     * passed in by callers.
     */
    private final static String SKUTYPE_SUBS = "subs";


    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    public static volatile GooglePay instance;

    /**
     * Only the first call creates the object; the context passed to any later call is ignored.
     */
    public static GooglePay getInstance(Context context) {
        if (null == instance) {
            synchronized (GooglePay.class) {
                if (null == instance) {
                    instance = new GooglePay(context);
                }
            }
        }
        return instance;
    }

    public GooglePay(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     *
     * @param listener
     * @param callBack
     */
    public void initGooglePay(GooglePayResultListener listener, NoxPayBaseCallBack callBack) {
        // Stores the listener and callback before connecting, because the setup callback reports
        // code 6 or -6 to resultListener. On the first call it builds the client; after that it
        // reconnects only a client that is not ready.
        this.resultListener = listener;
        this.payCallBack = callBack;
        if (billingClient == null) {
            initBillingClient(context);
        } else if (!billingClient.isReady()) {
            startConnection();
        }
    }

    public final void initBillingClient(Context context) {
        // The second null check, made under the class lock, stops two threads from both building a
        // client. Pending purchases are enabled before build, and this object becomes the purchase
        // listener.
        if (billingClient == null) {
            synchronized (GooglePay.class) {
                if (billingClient == null) {
                    billingClientBuilder = BillingClient.newBuilder(context);
                    billingClientBuilder.enablePendingPurchases();
                    billingClient = billingClientBuilder.setListener(this).build();
                } else {
                    billingClientBuilder.setListener(this);
                }
            }
        } else {
            billingClientBuilder.setListener(this);
        }
        // Always reached; startConnection does nothing when the client is already ready.
        startConnection();
    }

    public final void runWhenConnected(Runnable runnable) {
        // Runs the task at once only if already ready. Otherwise isConnected starts a connection
        // and the task is dropped, so the caller must try again after code 6 arrives.
        if (isConnected(true)) {
            runnable.run();
        }
    }


    public void queryGoogleSkuDetail(final ArrayList<String> list, final String skuType, final NoxPayBaseCallBack callBack) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the task; if still not ready it reports -6 to the callback
                // and queries nothing.
                if (!isConnected(true)) {
                    if (null != callBack) {
                        callBack.queryResult(-6, null);
                    }
                    return;
                }
                // The list for the requested type is replaced, not merged. Any type other than the
                // in-app string is stored as a subscription list.
                if (skuType.equals(SKUTYPE_INAPP)) {
                    inAppSkus.clear();
                    inAppSkus.addAll(list);
                } else {
                    subSkus.clear();
                    subSkus.addAll(list);
                }
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(list).setType(skuType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (null != callBack) {
                            // Success reports 1 with the details. A non-OK code or a null list
                            // reports -1 with no details.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                callBack.queryResult(1, skuDetailsList);
                            } else {
                                String failMessage = "failCode===>" + billingResult.getResponseCode();
                                callBack.queryResult(-1, null);

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up one SKU and, on success, launches its purchase flow (see SkuQueryTask).
     */
    public void subSkuQuery(final Activity activity, final String sku, final int skuType) {
        runWhenConnected(new SkuQueryTask(this, sku, skuType, activity));
    }

    public final String getSkuType(String sku) {
        // The in-app list is checked first, so a SKU in both lists counts as in-app. It returns
        // null when the SKU is in neither list.
        if (inAppSkus.contains(sku)) {
            return SKUTYPE_INAPP;
        }
        if (subSkus.contains(sku)) {
            return SKUTYPE_SUBS;
        }
        return null;
    }

    public void setupGooglePay(Activity activity, String userId, String orderNum, String sku, String oldSku, String oldPurchaseToken, int skuType) {
        // Stores the order number that onPurchasesUpdated reads when Play answers. The old SKU and
        // token are replaced only for subscription orders.
        this.orderNum = orderNum;
        if (skuType == GoogleSkuType.SKUTYPE_SUBS) {
            this.oldSku = oldSku;
            this.oldPurchaseToken = oldPurchaseToken;
        }
        // Goes through the static singleton rather than this, so getInstance must have run.
        instance.subSkuQuery(activity, sku, skuType);
    }

    /**
     * 订单检验
     *
     * @param loseOrder
     */
    public void checkUpGoogle(final LoseOrder loseOrder) {
        // Checks one stored order with the server. Status 0, or one of the listed failure codes,
        // deletes it locally. Code 10402 hands it to payCallBack as -8. Any other outcome keeps it
        // for the next queryLostOrders pass.
        if (loseOrder == null) return;
        PaySdk.checkUpGoogle(loseOrder.getVipType(), loseOrder.getPurchaseData(), loseOrder.getTransactionId(),
                loseOrder.getUserToken(), loseOrder.getUserId(), loseOrder.getServiceOrderNum(),
                new BaseCallBack<GoogleCheckUpInfo>() {
                    @Override
                    public void onSuccess(GoogleCheckUpInfo data) {
                        if (data.getStatus() == 0) {
                            LoseOrderMgr.deleteOrder(loseOrder);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        super.onFail(code, message);
                        // These failure codes delete the local record, the same as a successful
                        // check.
                        switch (code) {
                            case 10002:
                            case 40001:
                            case 40004:
                            case 40005:
                            case 40013:
                                LoseOrderMgr.deleteOrder(loseOrder);
                                break;
                            // The record is kept, and its data goes to the app with code -8 so the
                            // app can act on it.
                            case 10402:
                                if (payCallBack != null) {
                                    CheckupInfo info = new CheckupInfo();
                                    info.setVipType(loseOrder.getVipType());
                                    info.setServiceOrderNum(loseOrder.getServiceOrderNum());
                                    info.setTransactionId(loseOrder.getTransactionId());
                                    info.setPurchaseData(loseOrder.getPurchaseData());
                                    payCallBack.queryResult(-8, info);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    public void startConnection() {
        // With no client, initBillingClient builds one and calls back into this method; a ready
        // client needs nothing.
        if (billingClient == null) {
            initBillingClient(context);
            return;
        }
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    /**
                     * 连接断开，重新连接
                     * */
                    reconnectCount++;
                    // A rebuild goes through initBillingClient, which finds the client present,
                    // sets the listener again and calls startConnection. Example: after the fifth
                    // failed reconnect the count is 5 and one more attempt runs; at 6 it stops.
                    if (reconnectCount <= 5 && context != null) {
                        initBillingClient(context);
                    }
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    /**
                     * 初次连接
                     * */
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //连接成功
                        if (resultListener != null) {
                            // Code 6 is reported first. Lost orders are then checked again, and
                            // the counter is reset so a later disconnect gets five fresh retries.
                            resultListener.payResult(6, null);
                        }
                        queryLostOrders();
                        reconnectCount = 0;
                    } else {
                        // 失败
                        if (resultListener != null) {
                            String connectFailMessage = "connectFailCode====>" + billingResult.getResponseCode() + "connectFailMsg===>" + billingResult.getDebugMessage();
                            // Any non-OK setup code is reported as -6 without details.
                            resultListener.payResult(-6, null);
                        }
                    }
                }
            });
        }
    }

    public final void queryLostOrders() {
        // Each stored order is a separate asynchronous request, and the requests finish in no set
        // order.
        List<LoseOrder> list = LoseOrderMgr.queryAllData();
        if (list != null && list.size() > 0) {
            for (LoseOrder loseOrder : list) {
                checkUpGoogle(loseOrder);
            }
        }
    }

    public void endConnection() {
        // Only a ready client is ended and dropped; setting it to null makes the next
        // isConnected(true) build a new one.
        if (billingClient != null && isConnected(false)) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public boolean isConnected(boolean isConnect) {
        // With isConnect true, a failed check starts connecting as a side effect but still returns
        // false now; readiness arrives later through onBillingSetupFinished.
        if (billingClient == null || !billingClient.isReady()) {
            if (isConnect) {
                initBillingClient(context);
            }
            return false;
        }
        return true;
    }

    public void queryPurchaseInApp() {
        queryPurchase(SKUTYPE_INAPP);
    }

    public void queryPurchaseSubs() {
        queryPurchase(SKUTYPE_SUBS);
    }

    /**
     * @param skuType
     */
    public void queryPurchase(String skuType) {
        // Reads Play's cached purchases of one type synchronously and passes each to
        // handlePurchase. It does nothing when there is no ready client or the result code is not
        // OK.
        if (billingClient != null) {
            if (billingClient.isReady()) {
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { //成功
                    List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                    if (purchasesList != null) {
                        for (Purchase purchase : purchasesList) {
                            handlePurchase(purchase, skuType);
                        }
                    }
                }
            }
        }
    }

    public void handlePurchase(Purchase purchase, String skuType) {
        // Pending purchases are skipped. A purchased item is acknowledged if needed, and in-app
        // items are also consumed; both requests go out without waiting for each other, and their
        // results are ignored.
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase);
            }
            if (skuType.equals(SKUTYPE_INAPP)) {
                consumeInAppPurchase(purchase);
            }
        }
    }


    public void purchaseInApp(final Activity activity, final SkuDetails skuDetails) {
        launchPurchaseFlow(activity, skuDetails);
    }


    public void purchaseSubs(final Activity activity, final SkuDetails skuDetails) {
        // Assumes a non-null client; the only caller here is SkuDetailsCallback, which runs after
        // a connected query. If the device lacks subscription support it reports -5 and launches
        // nothing.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { //支持订阅
            launchPurchaseFlow(activity, skuDetails);
        } else {
            //不支持订阅
            if (resultListener != null) {
                resultListener.payResult(-5, null);
            }
        }
    }


    /**
     * Code -6 is reported when not connected. A non-empty oldSku turns this into a replacement of
     * that subscription (named by its purchase token). Proration mode 2 is
     * IMMEDIATE_AND_CHARGE_PRORATED_PRICE.
     */
    public final void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        if (isConnected(true)) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
            if (!TextUtils.isEmpty(oldSku)) {
                builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(oldPurchaseToken).setReplaceSkusProrationMode(2).build());
            }

            BillingFlowParams billingFlowParams = builder.build();
            // The launch result is not checked here; the outcome arrives later in
            // onPurchasesUpdated.
            billingClient.launchBillingFlow(activity, billingFlowParams);

        } else {
            if (resultListener != null) {
                resultListener.payResult(-6, null);
            }
        }
    }

    public final void acknowledgePurchase(Purchase purchase) {
        // Sent and forgotten: it does nothing when not ready, and the response is ignored.
        if (billingClient != null && billingClient.isReady()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            };
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    public final void consumeInAppPurchase(Purchase purchase) {
        // Sent and forgotten like acknowledgePurchase; handlePurchase calls it only for in-app
        // purchases.
        if (billingClient != null && billingClient.isReady()) {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                }
            };
            billingClient.consumeAsync(builder.build(), consumeResponseListener);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // With no listener every update is dropped, including successful purchases.
        if (resultListener == null) return;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only the first SKU of each purchase decides its type.
                String sku = purchase.getSkus().isEmpty() ? null : purchase.getSkus().get(0);
                if (sku != null) {
                    String skuType = getSkuType(sku);
                    // A SKU missing from both lists is skipped with no report.
                    if (skuType != null) {
                        if (skuType.equals(SKUTYPE_INAPP)) {
                            resultListener.payResult(2, new GooglePayResultInfo(GoogleSkuType.SKUTYPE_INAPP, orderNum, purchase.getOriginalJson(), "", purchase.getOrderId(), purchase.getPurchaseToken(), purchase.getDeveloperPayload(), purchase.getSignature()));
                        } else if (skuType.equals(SKUTYPE_SUBS)) {
                            // Saves the subscription's purchase token in shared preferences, keyed
                            // by the SKU.
                            SPUtils.getInstance().put(sku, purchase.getPurchaseToken());
                            String orderId = purchase.getOrderId();
                            // Example: an order id "A.123..0" splits on the literal ".." into
                            // "A.123" and "0". The first part is passed when the id contains "..",
                            // and an empty string otherwise.
                            String[] split = orderId.split("\\.\\.");

                            GooglePayResultInfo info = new GooglePayResultInfo(GoogleSkuType.SKUTYPE_SUBS, orderNum, purchase.getOriginalJson(), orderId.contains("..") ? split[0] : "", orderId, purchase.getPurchaseToken(), purchase.getSignature());
                            resultListener.payResult(2, info);
                        }
                    }
                }
            }
        } else {
            /**
             * 支付失败
             * */
            resultListener.payResult(-2, null);
        }
    }


    /**
     * 消耗商品
     *
     * @param developerPayload
     * @param purchaseToken
     * @param checkupInfo      订单信息
     */
    public void consumePurchase(String developerPayload, final String purchaseToken, final CheckupInfo checkupInfo) {
        // Returns at once with no listener. When not ready it reports -6 after starting a
        // reconnect. A successful consume reports 3 with checkupInfo so NoxPay can check the order
        // with the server.
        if (resultListener == null) return;
        if (isConnected(true)) {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchaseToken);
            billingClient.consumeAsync(builder.build(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // A failed consume reports nothing, so the order stays in local storage for a
                    // later check.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        resultListener.payResult(3, checkupInfo);
                    }
                }
            });
        } else {
            resultListener.payResult(-6, null);
        }
    }


    public void releaseGooglePay() {
        // Only the listener is cleared; the client stays connected and payCallBack is kept.
        if (resultListener != null) {
            resultListener = null;
        }
    }


    /**
     * Static accessors below let the nested task and callback classes reach instance state.
     */
    public static BillingClient getBillingClient(GooglePay pay) {
        return pay.billingClient;
    }

    public static Context getContext(GooglePay pay) {
        return pay.context;
    }

    public static int getReconnectCount(GooglePay pay) {
        return pay.reconnectCount;
    }

    public static int incrementReconnectCount(GooglePay pay) {
        // Returns the count from before the increment.
        return pay.reconnectCount++;
    }

    public static GooglePayResultListener getResultListener(GooglePay pay) {
        return pay.resultListener;
    }

    public static NoxPayBaseCallBack getPayCallBack(GooglePay pay) {
        return pay.payCallBack;
    }

    public static int setReconnectCount(GooglePay pay, int reconnectCount) {
        pay.reconnectCount = reconnectCount;
        // Returns the value it just stored.
        return reconnectCount;
    }

    public static List getInAppSkus(GooglePay pay) {
        return pay.inAppSkus;
    }

    public static List getSubSkus(GooglePay pay) {
        return pay.subSkus;
    }

    public static void connectBilling(GooglePay pay, Context context) {
        pay.initBillingClient(context);
    }

    public static void queryLostOrders(GooglePay pay) {
        pay.queryLostOrders();
    }

    /**
     * Runnable passed to runWhenConnected that queries details for one SKU. Its result goes to
     * SkuDetailsCallback.
     */
    public static class SkuQueryTask implements Runnable {
        /**
         * Captured at construction; the callback reads them once the details arrive.
         */
        public final GooglePay pay;
        public final String sku;
        public final int skuType;
        public final Activity activity;

        public SkuQueryTask(GooglePay pay, String sku, int skuType, Activity activity) {
            this.pay = pay;
            this.sku = sku;
            this.skuType = skuType;
            this.activity = activity;
        }

        @Override
        public void run() {
            // If not ready, it reports -6 after starting a reconnect, and the purchase is not
            // retried automatically.
            if (!pay.isConnected(true)) {
                if (GooglePay.getResultListener(pay) != null) {
                    GooglePay.getResultListener(pay).payResult(-6, null);
                }
                return;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(sku);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // Any type other than GoogleSkuType.SKUTYPE_SUBS is queried as in-app.
            if (skuType == GoogleSkuType.SKUTYPE_SUBS) {
                params.setSkusList(arrayList).setType(BillingClient.SkuType.SUBS);
            } else {
                params.setSkusList(arrayList).setType(BillingClient.SkuType.INAPP);
            }
            // Each query gets its own callback that holds this task, so the response knows the
            // activity and the type.
            GooglePay.getBillingClient(pay).querySkuDetailsAsync(params.build(),
                    new SkuDetailsCallback(this));
        }
    }

    /**
     * Turns a single-SKU details response into a launched purchase, or into code -1.
     */
    public static class SkuDetailsCallback implements SkuDetailsResponseListener {
        public final SkuQueryTask skuQueryTask;

        public SkuDetailsCallback(SkuQueryTask skuQueryTask) {
            this.skuQueryTask = skuQueryTask;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            // At least one detail is required, and only the first is used because exactly one SKU
            // was queried.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                if (skuQueryTask.skuType == GoogleSkuType.SKUTYPE_SUBS) {
                    //订阅
                    skuQueryTask.pay.purchaseSubs(skuQueryTask.activity, skuDetailsList.get(0));
                } else {
                    //单次消耗
                    skuQueryTask.pay.purchaseInApp(skuQueryTask.activity, skuDetailsList.get(0));
                }
            } else {
                /**
                 * 获取失败
                 * */
                String failMessage = "failCode===>" + billingResult.getResponseCode() + "failMsg===>" + billingResult.getDebugMessage();

                // Any failure, including an OK response with an empty list, is reported as -1.
                if (GooglePay.getResultListener(skuQueryTask.pay) != null) {
                    GooglePay.getResultListener(skuQueryTask.pay).payResult(-1, null);
                }
            }
        }
    }
}
