package com.ralrilor.app.googlepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.ralrilor.app.googlepay.listener.GoogleSkuType;

import java.util.ArrayList;

/**
 * Runnable passed to runWhenConnected that queries details for one SKU. Its result goes to
 * GooglePay$SkuDetailsCallback.
 */
public class GooglePay$SkuQueryTask implements Runnable {
    public final GooglePay pay;
    public final String sku;
    public final int skuType;
    public final Activity activity;

    public GooglePay$SkuQueryTask(GooglePay pay, String sku, int skuType, Activity activity) {
        this.pay = pay;
        this.sku = sku;
        this.skuType = skuType;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Readiness is checked again at run time; -6 is reported when not connected.
        if (!pay.isConnected(true)) {
            if (GooglePay.getResultListener(pay) != null) {
                GooglePay.getResultListener(pay).payResult(-6, null);
            }
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Any skuType other than SKUTYPE_SUBS is queried as in-app.
        if (skuType == GoogleSkuType.SKUTYPE_SUBS) {
            params.setSkusList(arrayList).setType(BillingClient.SkuType.SUBS);
        } else {
            params.setSkusList(arrayList).setType(BillingClient.SkuType.INAPP);
        }
        GooglePay.getBillingClient(pay).querySkuDetailsAsync(params.build(),
                new GooglePay$SkuDetailsCallback(this));
    }
}
