/*
 * Static helpers around the cached membership state. getVipInfo sends the stored token to PaySdk,
 * and VipInfoCallback stores the reply through saveVipInfo. saveVipInfo writes the ConfigMgr keys
 * that vipIsOverdue, getVipType and isOpenedVip read back later. The reminder dialog and the store
 * subscription page serve VipInfoCallback, and each dismissal writes the time it uses for
 * throttling. The rest are independent checks: parsing a duration string into days, the free-trial
 * switch and the night-time guide decision.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.paylibrary.PaySdk;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.MemberCenterFragment2;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

import me.yokeyword.fragmentation.SupportFragment;

public class VipUtils {
    /**
     * Equals the literal request code used by skipToMemberCenter.
     */
    public static final int MEMBERCENTER_REQUEST_CODE = 500;
    public static final int MEMBERCENTER_RESULT_CODE = 501;
    /**
     * The membership state saveVipInfo stored: overdue (or none) unless the server reported a
     * running membership.
     */
    public static boolean vipIsOverdue() {
        return ConfigMgr.getBoolean("vip_is_overdue", true);
    }

    public static void cacheVipInfo(UserVipInfo userVipInfo) {
        saveVipInfo(userVipInfo);
    }

    public static void showSubscriptionDialog(SupportFragment fragment, int type, String sku) {
        buildSubscriptionDialog(fragment, type, sku);
    }

    public static void openSubscriptionPage(SupportFragment fragment, String sku) {
        openPlaySubscriptionPage(fragment, sku);
    }

    /**
     * Writes the keys the query methods read back; null resets them to the no-membership defaults:
     * end time -1, empty number, type -1, overdue true and an empty purchase token.
     */
    public static void saveVipInfo(UserVipInfo userVipInfo) {
        if (userVipInfo != null) {
            ConfigMgr.put("vip_endtime", userVipInfo != null ? userVipInfo.getEndTime() : -1L);
            ConfigMgr.put("vip_num", userVipInfo == null ? "" : userVipInfo.getVipNum());
            ConfigMgr.put("vip_type", userVipInfo != null ? userVipInfo.getVipType() : -1);
            ConfigMgr.put("vip_is_overdue", userVipInfo != null ? userVipInfo.getIsOverdue() : true);
            ConfigMgr.put("purchase_token,", userVipInfo != null ? userVipInfo.getPurchaseToken() : "");
        } else {
            ConfigMgr.put("vip_endtime", -1L);
            ConfigMgr.put("vip_num", "");
            ConfigMgr.put("vip_type", -1);
            ConfigMgr.put("vip_is_overdue", true);
            ConfigMgr.put("purchase_token,", "");
        }
    }

    public static void buildSubscriptionDialog(SupportFragment fragment, int type, String sku) {
        // Nothing is shown when the fragment is null or has no context.
        if (fragment != null && fragment.getContext() != null) {
            ComnDialog dialog = new ComnDialog(fragment.getContext(), R.layout.comn_dialog_top_bottom_btn_item, Gravity.CENTER, false);
            ((TextView)dialog.getView(R.id.comn_dialog_title_tv)).setText(MyApplication.getContext().getString(type == 5 ? R.string.sub_pause_title : R.string.sub_about_of_expire_title));
            ((TextView)dialog.getView(R.id.comn_dialog_content_tv)).setText(MyApplication.getContext().getString(type == 5 ? R.string.sub_pause_content : R.string.sub_about_of_expire_content));
            ((TextView)dialog.getView(R.id.comn_dialog_top_btn_tv)).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The top button opens the store subscription page for this sku, then
                    // dismisses the dialog; the bottom button only dismisses.
                    VipUtils.openSubscriptionPage(fragment, sku);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.findViewById(R.id.comn_dialog_bottom_btn_tv).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Every dismissal stores the current time for VipInfoCallback to compare
                    // against. Type 5 uses its own key, and any other type uses the about-to-due
                    // key.
                    SPUtils.getInstance().put(type == 5 ? "sub_has_pause" : "sub_about_to_due", System.currentTimeMillis());
                }
            });
            dialog.show();
        }
    }

    public static void openPlaySubscriptionPage(SupportFragment fragment, String sku) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + fragment.getActivity().getPackageName()));
            // The intent is started only when an activity resolves it. Anything thrown, such as
            // from a fragment no longer attached to an activity, is swallowed.
            if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }

    public static void skipToMemberCenter(SupportFragment fragment, String orderId) {
        // The literal 500 equals MEMBERCENTER_REQUEST_CODE.
        fragment.startForResult(MemberCenterFragment2.newInstance(orderId), 500);
    }

    /**
     * Converts a string of one leading character, a number and a unit letter into days, counting a
     * month as 30 and a year as 365 days. For example, "P3W" gives 3 * 7 = 21 and "P1Y" gives 365.
     * Null or empty input, an unparsable number or an unknown unit all give 0.
     */
    public static int getDayNums(String purchaseDuration) {
        try {
            if (!TextUtils.isEmpty(purchaseDuration)) {
                String symbol = purchaseDuration.substring(purchaseDuration.length() - 1, purchaseDuration.length());
                // The first character is skipped without being checked.
                int nums = Integer.parseInt(purchaseDuration.substring(1, purchaseDuration.length() - 1));
                byte unitIndex = -1;
                // The case values are the hash codes of the one-letter strings D, M, W and Y; the
                // equals checks guard against hash collisions.
                switch(symbol.hashCode()) {
                    case 68:
                        if (symbol.equals("D")) {
                            unitIndex = 0;
                        }
                        break;
                    case 77:
                        if (symbol.equals("M")) {
                            unitIndex = 2;
                        }
                        break;
                    case 87:
                        if (symbol.equals("W")) {
                            unitIndex = 1;
                        }
                        break;
                    case 89:
                        if (symbol.equals("Y")) {
                            unitIndex = 3;
                        }
                }

                switch(unitIndex) {
                    case 0:
                        return nums;
                    case 1:
                        return nums * 7;
                    case 2:
                        return nums * 30;
                    case 3:
                        return nums * 365;
                    default:
                        return 0;
                }
            }
        } catch (Exception e) {
        }

        return 0;
    }

    public static void getVipInfo(String orderId, SupportFragment fragment, RefreshVipInfoListener listener) {
        // The same id is sent as the query id and kept as the uid for a retry after a token
        // refresh.
        PaySdk.findUserVipInfo(orderId, ConfigMgr.getString("token"), new VipInfoCallback(fragment, listener, orderId));
    }

    public static boolean isOpenedVip() {
        // True only when both a uid and a membership number are stored.
        return !TextUtils.isEmpty(ConfigMgr.getString("uid")) && !TextUtils.isEmpty(ConfigMgr.getString("vip_num"));
    }

    public static int getVipType() {
        // An unset type (-1) becomes 0, and an overdue or absent membership also reports 0.
        int vipType = ConfigMgr.getInt("vip_type", -1);
        if (vipType == -1) {
            vipType = 0;
        }
        return VipUtils.vipIsOverdue() ? 0 : vipType;
    }

    public static boolean isCanFreeTest() {
        // True only when isGoogleAPK holds and the stored pro_switch_config is 1.
        if (ComnUtil.isGoogleAPK()) {
            int proSwitchConfig = ConfigMgr.getInt("pro_switch_config");
            return proSwitchConfig == 1;
        }
        return false;
    }

    public static boolean improveIsShowVipPage() {
        int proNightGuideSwitch = ConfigMgr.getInt("pro_night_guide_switch", 0);
        // A switch of 0, which is also the value when unset, disables the guide page.
        if (proNightGuideSwitch == 0) {
            return false;
        } else {
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            int hour = current.get(Calendar.HOUR_OF_DAY);
            String lastGuideTime = SPUtils.getInstance().getString("guide_member_time", "-1");
            // Calendar months are zero-based and no part is padded; this key is compared with the
            // stored guide_member_time string.
            String currentDate = String.valueOf(current.get(Calendar.YEAR)) + String.valueOf(current.get(Calendar.MONTH)) + String.valueOf(current.get(Calendar.DAY_OF_MONTH));
            long currentTime = current.getTimeInMillis();
            long savedTime = SPUtils.getInstance().getLong("improve_member_time", -1L);
            // All four must hold: the hour is before 6, today's key differs from the stored
            // guide_member_time, none was shown in the last 7 days (604800000 ms) or ever, and the
            // membership is overdue or absent.
            if (hour < 6 && !currentDate.equals(lastGuideTime) && (savedTime == -1L || currentTime - savedTime >= 604800000L) && vipIsOverdue()) {
                // Storing the time here means a true result uses up the slot, so repeat calls
                // return false for the next 7 days.
                SPUtils.getInstance().put("improve_member_time", current.getTimeInMillis());
                return true;
            }
            return false;
        }
    }

    public interface RefreshVipInfoListener {
        /**
         * Receives the info that was just cached, or null whenever VipInfoCallback cleared the
         * cache.
         */
        void refreshResult(UserVipInfo info);
    }
}
