/*
 * Adds Google Play subscription purchase to the discount screen. initDataView creates the NoxPay
 * client and asks for two subscription products. queryResult receives every answer by code: it
 * orders the products, fills the price views, and handles purchase success, failure and token
 * expiry. createOrder buys the yearly product once both products are loaded. The two token
 * listeners call back into this fragment through the static getters after a refresh.
 */
package com.ralrilor.app.sleeptheory;

import android.graphics.Paint;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.ralrilor.app.googlepay.NoxPay;
import com.ralrilor.app.googlepay.listener.GoogleSkuType;
import com.ralrilor.app.paylibrary.paysdk.NoxPayBaseCallBack;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.DiscountFragment;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.TokenUtil;
import com.ralrilor.app.sleeptheory.utils.FormatSingleton;

import java.util.ArrayList;
import java.util.List;

public class WrapDiscountFragment extends DiscountFragment implements NoxPayBaseCallBack {

    public NoxPay noxPay;
    /**
     * Filled by queryResult in skuIds order, with the monthly product at index 0 and the yearly at
     * index 1.
     */
    public List<SkuDetails> skuDetails = new ArrayList<>();
    /**
     * Set only by updateDiscountViews, to the yearly product. It stays null until both products
     * have loaded, which makes createOrder stop early.
     */
    public SkuDetails selectedSku;
    public ArrayList<String> skuIds;

    public static WrapDiscountFragment newInstance(){
        return new WrapDiscountFragment();
    }

    public WrapDiscountFragment() {
        // Billing prices come in micros, so dividing by this gives the currency amount: 9990000
        // becomes 9.99.
        unitConvert = 1000 * 1000L;
    }

    /**
     * These static getters let CheckupTokenListener reach the user id and the pay client.
     */
    public static String getUserId(WrapDiscountFragment fragment) {
        return fragment.userId;
    }

    public static NoxPay getNoxPay(WrapDiscountFragment fragment) {
        return fragment.noxPay;
    }

    @Override
    public void createOrder() {
        super.createOrder();
        // Returns after the parent's createOrder has run, before any loading dialog is shown.
        if (selectedSku == null) {
            return;
        }
        NoxProgressDialog.showLoading(_mActivity);
        String skuId = "";
        int vipType = ConfigMgr.getInt("vip_type", -1);
        // For an active subscription the current product id goes into the pay call: index 0 when
        // vip_type is 4, index 1 for any other value, including -1 when none is stored. When
        // vipIsDue is set it stays empty.
        if (!vipIsDue) {
            if (vipType == 4) {
                skuId = skuIds.get(0);
            } else {
                skuId = skuIds.get(1);
            }
        }
        String purchaseToken = ConfigMgr.getString("purchase_token,", "");
        // startPay runs only if preStartPay returns true, and its outcome arrives later in
        // queryResult, where the loading dialog is stopped.
        if (noxPay.preStartPay(_mActivity, selectedSku.getSku(), vipIsDue, vipType, skuId, purchaseToken, 8)) {
            noxPay.startPay(_mActivity, userId,
                    ConfigMgr.getString("token"), 8,
                    selectedSku.getPriceAmountMicros(), selectedSku.getPriceCurrencyCode(), selectedSku.getSku(),
                    skuId, purchaseToken,
                    GoogleSkuType.SKUTYPE_SUBS);
        }
    }

    @Override
    public void initDataView() {
        super.initDataView();
        skuIds = new ArrayList<>();
        // This order fixes the indexes that createOrder, queryResult and updateDiscountViews rely
        // on.
        skuIds.add("continuous_monthly_free_trial");
        skuIds.add("continuous_yearly_sale");
        noxPay = new NoxPay();
        noxPay.init(getContext(), this);
        noxPay.queryGoodsDetail(skuIds, GoogleSkuType.SKUTYPE_SUBS);
        desContentTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void queryResult(int code, Object obj) {
        if (code == 1) {
            // The store answers in its own order; updateDiscountViews reads monthly at 0 and
            // yearly at 1, as skuIds has them.
            skuDetails.clear();
            // The outer loop over skuIds keeps that order. A product the store didn't return is
            // left out and a repeated one is added twice, and either way the size check in
            // updateDiscountViews then fails.
            for (String sku : skuIds) {
                for (SkuDetails details : (List<SkuDetails>) obj) {
                    if (sku.equals(details.getSku())) {
                        skuDetails.add(details);
                    }
                }
            }
            updateDiscountViews();
        } else if (code == 6) {
            // The store connected after initDataView's query, which it dropped while not ready.
            noxPay.queryGoodsDetail(skuIds, GoogleSkuType.SKUTYPE_SUBS);
        } else if (code == 2) {
            NoxProgressDialog.stopLoading();
            DiscountUtils.buyDiscountSuccess();
            pop();
        } else if (code == -4) {
            // The order wasn't created: refresh the token and try again.
            TokenUtil.refreshToken(new CreateOrderTokenListener(this));
        } else if (code == -8) {
            // The check found the token expired: refresh it and check again.
            TokenUtil.refreshToken(new CheckupTokenListener(this, obj));
        } else if (code < 0) {
            // Other negative codes only stop the loading dialog, and unlisted non-negative codes
            // do nothing.
            NoxProgressDialog.stopLoading();
        }
    }

    public final void updateDiscountViews() {
        // Only exactly two products fill the views. Otherwise the views keep their previous text
        // and selectedSku stays as it was.
        if (skuDetails != null && skuDetails.size() == 2) {
            SkuDetails monthlySku = skuDetails.get(0);
            selectedSku = skuDetails.get(1);
            discountNumTv.setText(MyApplication.getContext().getString(R.string.discount_timg_long_unit,
                    selectedSku.getPriceCurrencyCode() + FormatSingleton.getInstance().getDecimal("0.00").format((double) selectedSku.getPriceAmountMicros() / unitConvert)));
            // the original price is eighteen months at the monthly price
            long originDiscount = monthlySku.getPriceAmountMicros() * 18L;
            // With a monthly price of 2990000 micros, the total is 53820000, shown crossed out as
            // 53.82 after dividing by unitConvert.
            String origin = selectedSku.getPriceCurrencyCode() + FormatSingleton.getInstance().getDecimal("0.00").format((double) originDiscount / unitConvert);
            discountOriginTv.setText(origin);
            discountOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The percentage compares that 18-month total with the yearly price, both in micros.
            discountPercentTv.setText(MyApplication.getContext().getString(R.string.discount_percent_num, CalculateUtils.calculateDiscount(originDiscount, selectedSku.getPriceAmountMicros())));
        }
    }
}
