/*
 * Runs a one-time discount offer through three SP keys. beginDiscount stamps an end time one day
 * ahead and clears the over flag, and buyDiscountSuccess sets that flag. outFromMemberCenter
 * starts the window and opens the discount page only the first time the member centre is left, and
 * only when remote config allows it. getServiceTime hands its listener a clock, taken from the
 * server when the request succeeds and from the device otherwise.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.WrapDiscountFragment;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SystemTimeInfo;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The one-time discount offer: its 24-hour window, kept in SP as "discount_end_time" and
 * "discount_is_over", the server's clock, and the discount page.
 */
public class DiscountUtils {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DISCOUNT_DURATION = 24 * 60 * 60 * 1000L;

    public interface ServiceTimeListener {
        void getServiceTime(long serviceTime);
    }

    /** Opens the offer's window from now. */
    public static void beginDiscount() {
        // Calling this again restarts the window from now. It also reopens the offer after a
        // purchase, because the over flag is reset to false.
        SPUtils.getInstance().put("discount_end_time", System.currentTimeMillis() + DISCOUNT_DURATION);
        SPUtils.getInstance().put("discount_is_over", false);
    }

    /** Closes the offer once it was bought (or can't be). */
    public static void buyDiscountSuccess() {
        SPUtils.getInstance().put("discount_is_over", true);
    }

    /** The discount is for users without a running membership. */
    public static boolean isCanBuyDiscount(boolean isOverdue, int vipType) {
        // An overdue membership always qualifies, and so does any vipType of 0 or below. Example:
        // vipType 0 with isOverdue false still returns true.
        return isOverdue || vipType <= 0;
    }

    /** The server's time, or the device's when the server can't be reached. */
    public static void getServiceTime(final ServiceTimeListener listener) {
        NetworkManager.getCurrentTime(new BaseCallBack<SystemTimeInfo>() {
            @Override
            public void onSuccess(SystemTimeInfo info) {
                // A null body falls back to the device clock. Each outcome calls the listener once
                // with some time.
                listener.getServiceTime(info != null ? info.getCurrentTime() : System.currentTimeMillis());
            }

            @Override
            public void onError(String msg) {
                listener.getServiceTime(System.currentTimeMillis());
            }
        });
    }

    public static void skipToDiscountFragment(SupportFragment fragment) {
        fragment.start(WrapDiscountFragment.newInstance());
    }

    /**
     * Leaving the member centre without buying opens the discount once, when the remote config
     * asks for it.
     */
    public static void outFromMemberCenter(SupportFragment fragment) {
        // The guide flag is written before navigating, so the page opens at most once while SP
        // keeps the flag, even after the window ends.
        if (Constant.appConfig.firstOutFromMemberCenter && !SPUtils.getInstance().getBoolean("guide_is_show_discout_page", false)) {
            SPUtils.getInstance().put("guide_is_show_discout_page", true);
            beginDiscount();
            skipToDiscountFragment(fragment);
        }
    }
}
