/*
 * Handles the reply to the membership query sent by VipUtils.getVipInfo. A usable reply is cached
 * through VipUtils.cacheVipInfo, may raise a throttled subscription reminder, and is passed to the
 * optional listener. Other outcomes cache null and pass null, except error code 10402, which
 * starts a token refresh. For that refresh, TokenRefreshCallback reuses the uid, fragment and
 * listener held here to retry or log out.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.paylibrary.network.BaseCallBack;
import com.ralrilor.app.paylibrary.network.response.CommonResponse;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.R;

import me.yokeyword.fragmentation.SupportFragment;

import retrofit2.Call;

public class VipInfoCallback extends BaseCallBack<UserVipInfo> {
    public final SupportFragment fragment;
    public final VipUtils.RefreshVipInfoListener listener;
    public final String uid;

    public VipInfoCallback(SupportFragment fragment, VipUtils.RefreshVipInfoListener listener, String uid) {
        this.fragment = fragment;
        this.listener = listener;
        this.uid = uid;
    }

    public void onSuccess(UserVipInfo entity) {
        // A reply counts only if it is non-null and has a non-empty id; otherwise the else branch
        // clears the cache.
        if (entity != null && !TextUtils.isEmpty(entity.getId())) {
            String sku = "";
            // The listed vip types map to a product id for the store link in the reminder dialog;
            // any other type leaves sku empty.
            switch (entity.getVipType()) {
                case 4:
                    sku = "continuous_monthly_free_trial";
                    break;
                case 5:
                    sku = "continuous_yearly_free_trial";
                    break;
                case 8:
                    sku = "continuous_yearly_sale";
                    break;
                case 15:
                    sku = "continuous_monthly_priceup";
            }
            long currentTime = System.currentTimeMillis();
            if (entity.getNotificationType() == 5) {
                long localTime = SPUtils.getInstance().getLong("sub_has_pause", 0L);
                // Reminders are throttled by the time the dialog stores when it is dismissed:
                // 604800000 ms is 7 days for type 5, and 86400000 ms below is 1 day for type 6. An
                // unset time of 0 lets the first reminder through.
                if (currentTime - localTime > 604800000L) {
                    VipUtils.showSubscriptionDialog(fragment, 5, sku);
                }
            } else if (entity.getNotificationType() == 6) {
                long localTime = SPUtils.getInstance().getLong("sub_about_to_due", 0L);
                if (currentTime - localTime > 86400000L) {
                    VipUtils.showSubscriptionDialog(fragment, 6, sku);
                }
            }
            // Caching and notifying run whether or not a reminder was shown.
            VipUtils.cacheVipInfo(entity);
            if (listener != null) {
                listener.refreshResult(entity);
            }
        } else {
            VipUtils.cacheVipInfo(null);
            if (listener != null) {
                listener.refreshResult(null);
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        // For 10402 nothing is cleared or reported here; that waits until TokenRefreshCallback
        // sees the refresh result.
        if (code != 10402) {
            VipUtils.cacheVipInfo(null);
            if (listener != null) {
                listener.refreshResult(null);
            }
            ToastUtils.showShort(R.string.network_tip_get_data_failed);
        } else {
            TokenUtil.refreshToken(new TokenRefreshCallback(this));
        }
    }

    @Override
    public void onFailure(Call<CommonResponse<UserVipInfo>> call, Throwable t) {
        // Transport failures clear the cache and report null like other errors, but show no toast.
        super.onFailure(call, t);
        VipUtils.cacheVipInfo(null);
        if (listener != null) {
            listener.refreshResult(null);
        }
    }
}
