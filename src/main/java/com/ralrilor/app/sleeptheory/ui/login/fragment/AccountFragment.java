/*
 * Maps the account screen to two platforms: the first row and firstHasBind stand for "google", the
 * second row and secondHasBind for "facebook". Tapping a row starts linking or asks to unlink.
 * Each change to the flags is sent to the server through bindSendToService once a user id is
 * known.
 */
package com.ralrilor.app.sleeptheory.ui.login.fragment;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.gartelin.app.cas_login.network.beans.UserVo;

import java.util.Map;

public class AccountFragment extends AccountBaseFragment implements View.OnClickListener {
    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public void afterBindErrorHandle(String platform) {
        // Only the two known platforms get a failure toast; any other name shows nothing.
        if ("facebook".equals(platform)) {
            ToastUtils.showShort(MyApplication.getContext().getString(R.string.facebook_bind_fail_hint));
        } else if ("google".equals(platform)) {
            ToastUtils.showShort(MyApplication.getContext().getString(R.string.google_bind_fail_hint));
        }
    }

    @Override
    public void afterBindHandle(String platform) {
        if ("google".equals(platform)) {
            // google sets firstHasBind and facebook sets secondHasBind, matching the row labels
            // set in initRightClickListener.
            firstHasBind = true;
        } else if ("facebook".equals(platform)) {
            secondHasBind = true;
        }
        if (!TextUtils.isEmpty(userId)) {
            // The arguments map as hasFacebook = secondHasBind and hasGoogle = firstHasBind, with
            // wechat and mobile always false. For example, after a Google link with Facebook
            // unbound, this sends (false, true, false, false).
            bindSendToService(secondHasBind, firstHasBind, false, false);
        }
    }

    @Override
    public void afterUnbindHandle(String platform) {
        if ("google".equals(platform)) {
            firstHasBind = false;
        } else if ("facebook".equals(platform)) {
            secondHasBind = false;
        }
        if (!TextUtils.isEmpty(userId)) {
            bindSendToService(secondHasBind, firstHasBind, false, false);
        }
    }

    @Override
    public void initRightClickListener() {
        firstCPI.setLeftText(MyApplication.getContext().getString(R.string.google));
        secondCPI.setLeftText(MyApplication.getContext().getString(R.string.facebook_name));
        firstCPI.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Unlinking is offered only when both platforms are linked. A linked row whose
                // partner is unlinked ignores the tap, so these rows never remove the last linked
                // platform.
                if (firstHasBind && secondHasBind) {
                    showLogoutDialog(true, "google");
                } else if (!firstHasBind) {
                    authen("google");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        secondCPI.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (firstHasBind && secondHasBind) {
                    showLogoutDialog(true, "facebook");
                } else if (!secondHasBind) {
                    authen("facebook");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void refreshBindState(Map<String, UserVo.PlatformInfo> map) {
        if (map == null) {
            // Returns before refreshView, so a null map leaves the rows as drawn.
            return;
        }

        // Flags are only set to true here, so a platform missing from the map keeps whatever state
        // its flag already had; other keys are ignored.
        for (Map.Entry<String, UserVo.PlatformInfo> entry : map.entrySet()) {
            if ("google".equals(entry.getKey())) {
                firstHasBind = true;
            } else if ("facebook".equals(entry.getKey())) {
                secondHasBind = true;
            }
        }

        refreshView();
    }

    @Override
    public void preBindHandle(String platform, String token) {
        // Passes the same lowercase key on to bind, so afterBindHandle later sees "google" or
        // "facebook".
        if ("google".equals(platform)) {
            bind("google", token);
        } else if ("facebook".equals(platform)) {
            bind("facebook", token);
        }
    }
}
