package com.ralrilor.app.googlepay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ralrilor.app.googlepay.listener.GoogleSkuType;

import java.util.List;

/**
 * Continues a single-SKU purchase. The first details entry is launched as a subscription or an
 * in-app purchase, depending on the task's skuType.
 */
public class GooglePay$SkuDetailsCallback implements SkuDetailsResponseListener {
    public final GooglePay$SkuQueryTask skuQueryTask;

    public GooglePay$SkuDetailsCallback(GooglePay$SkuQueryTask skuQueryTask) {
        this.skuQueryTask = skuQueryTask;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // An empty or null details list counts as a failure and is reported as -1.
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

            if (GooglePay.getResultListener(skuQueryTask.pay) != null) {
                GooglePay.getResultListener(skuQueryTask.pay).payResult(-1, null);
            }
        }
    }
}
