/*
 * init sets up two lists kept by index, skuIds and skuVipTypes, and asks the store for those
 * subscriptions. queryResult turns the answer into meals ordered like skuIds, and clickPurchaseBtn
 * maps the chosen SKU back to its vip type and starts the purchase. skuDetails, lists and the
 * adapter hold the same order, so selectSkuIndex addresses all three. Purchase results come back
 * through queryResult too, which closes the loading dialog on success and on negative codes.
 */
package com.ralrilor.app.sleeptheory;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.googlepay.NoxPay;
import com.ralrilor.app.googlepay.listener.GoogleSkuType;
import com.ralrilor.app.paylibrary.paysdk.NoxPayBaseCallBack;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VipMealBean;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.VipMealAdapter2;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.MemberCenterBaseFragment2;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.utils.FormatSingleton;
import com.ralrilor.app.sleeptheory.utils.VipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Member centre for Google subscriptions: the monthly and yearly SKUs from the store become the
 * meals, and the selected one is bought through NoxPay.
 */
public class MemberCenterFragment2 extends MemberCenterBaseFragment2 implements NoxPayBaseCallBack {

    public NoxPay noxPay;
    /**
     * Empty until the store answers; rebuilt on every code 1 and only ever holding SKUs listed in
     * skuIds.
     */
    public List<SkuDetails> skuDetails = new ArrayList<>();
    public ArrayList<String> skuIds;
    /** The vip type of each SKU, by index. */
    public int[] skuVipTypes;

    public static MemberCenterFragment2 newInstance(String comeFrom) {
        MemberCenterFragment2 fragment = new MemberCenterFragment2();
        Bundle args = new Bundle();
        args.putString("come_from", comeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    public MemberCenterFragment2() {
        // Play Billing prices are in micros.
        unitConvert = 1000 * 1000;
    }

    @Override
    public void init(View view) {
        super.init(view);
        skuIds = new ArrayList<>();
        // The remote config picks the monthly price; index 0 is monthly and index 1 yearly.
        skuIds.add(Constant.appConfig.PRO_CENTER_MEAL_ID ? "continuous_monthly_priceup" : "continuous_monthly_free_trial");
        skuIds.add("continuous_yearly_free_trial");
        // Example: with PRO_CENTER_MEAL_ID true the types are {15, 5}, with it false {4, 5}; the
        // yearly SKU is always 5.
        skuVipTypes = new int[]{Constant.appConfig.PRO_CENTER_MEAL_ID ? 15 : 4, 5};
        noxPay = new NoxPay();
        // Results of both the query and the purchase arrive in queryResult on this fragment.
        noxPay.init(getContext(), this);
        noxPay.queryGoodsDetail(skuIds, GoogleSkuType.SKUTYPE_SUBS);
    }

    @Override
    public void clickPurchaseBtn() {
        super.clickPurchaseBtn();
        // No meal until the store has answered with the SKUs.
        if (selectSkuIndex >= skuDetails.size()) {
            return;
        }
        SkuDetails selectedSku = skuDetails.get(selectSkuIndex);
        // Example: the yearly SKU is at index 1 of skuIds, so payType is 5.
        int payType = skuVipTypes[skuIds.indexOf(selectedSku.getSku())];
        // Key used exactly as written; empty string when nothing is stored.
        String purchaseToken = ConfigMgr.getString("purchase_token,", "");
        // Empty when the membership is due; otherwise the SKU of the current plan, monthly for
        // types 4 and 15 and yearly for any other, e.g. vipType 5 gives skuIds[1].
        String oldSku = vipIsDue ? "" : skuIds.get(vipType == 4 || vipType == 15 ? 0 : 1);
        NoxProgressDialog.showLoading(_mActivity);
        // startPay runs only when preStartPay returns true.
        if (noxPay.preStartPay(_mActivity, selectedSku.getSku(), vipIsDue, vipType, oldSku, purchaseToken, payType)) {
            noxPay.startPay(_mActivity, userId, ConfigMgr.getString("token"), payType,
                    selectedSku.getPriceAmountMicros(), selectedSku.getPriceCurrencyCode(), selectedSku.getSku(),
                    oldSku, purchaseToken, GoogleSkuType.SKUTYPE_SUBS);
        }
    }

    @Override
    public void queryResult(int code, Object obj) {
        if (code == 1) {
            // The store answers in its own order; the meals follow skuIds.
            skuDetails.clear();
            for (String sku : skuIds) {
                // The nested loop drops SKUs not in skuIds; e.g. an answer of [yearly, monthly]
                // becomes [monthly, yearly].
                for (SkuDetails details : (List<SkuDetails>) obj) {
                    if (sku.equals(details.getSku())) {
                        skuDetails.add(details);
                    }
                }
            }
            ArrayList<VipMealBean> meals = new ArrayList<>();
            for (int i = 0; i < skuDetails.size(); i++) {
                SkuDetails details = skuDetails.get(i);
                // Price shown as currency code plus micros divided by unitConvert, e.g. USD and
                // 9990000 give USD9.99.
                VipMealBean meal = new VipMealBean("1", details.getSubscriptionPeriod(), details.getPriceCurrencyCode()
                        + FormatSingleton.getInstance().getDecimal("0.00").format((double) details.getPriceAmountMicros() / unitConvert),
                        "", "", details.getFreeTrialPeriod(), VipMealAdapter2.FOREIGN_TYPE);
                meal.vipType = skuVipTypes[skuIds.indexOf(details.getSku())];
                // Keeps the current selection when the list is rebuilt.
                meal.isSelect = i == selectSkuIndex;
                meals.add(meal);
            }
            // Points lists at the same meal objects the adapter now shows.
            lists = meals;
            vipMealAdapter.setNewData(meals);
            refreshBtn();
        } else if (code == 6) {
            // The store connected after init's query, which it dropped while not ready.
            noxPay.queryGoodsDetail(skuIds, GoogleSkuType.SKUTYPE_SUBS);
        } else if (code == 2) {
            // The server verified the purchase.
            NoxProgressDialog.stopLoading();
            ToastUtils.showShort(MyApplication.getContext().getString(R.string.pay_success));
            // Fetches the membership again and leaves the page when it answers.
            VipUtils.getVipInfo(userId, this, info -> exitPage());
        } else if (code < 0) {
            NoxProgressDialog.stopLoading();
            // -1 and -6 only close the dialog; any other negative code also shows the failure
            // toast.
            if (code != -1 && code != -6) {
                ToastUtils.showShort(MyApplication.getContext().getString(R.string.pay_fail));
            }
        }
    }
}
