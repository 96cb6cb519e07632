/*
 * Adds Google and Facebook buttons to the shared login screen. A tap maps to a platform name, and
 * authen runs the EasyShare auth action for that platform. Only the token result is handed to
 * LoginBaseFragment.login; cancel and failure show a toast instead.
 */
package com.ralrilor.app.sleeptheory.ui.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.actions.ActionLogin;
import com.gartelin.sharebase.model.ResultInfo;

public class LoginFragment extends LoginBaseFragment {
    public ImageView googleLoginIv;
    public ImageView facebookLoginIv;


    /**
     * Stores the flag under "comeFrom", the key that LoginBaseFragment.initData reads.
     */
    public static LoginFragment newInstance(boolean comefrom) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("comeFrom", comefrom);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void init(View view) {
        super.init(view);
        googleLoginIv = view.findViewById(R.id.google_login_iv);
        googleLoginIv.setOnClickListener(this);
        facebookLoginIv = view.findViewById(R.id.facebook_login_iv);
        facebookLoginIv.setOnClickListener(this);
    }


    public final void authen(final String platform) {
        // The loading dialog is shown only while the activity is alive and a context is attached;
        // auth still proceeds without it.
        if (_mActivity != null && !_mActivity.isFinishing()) {
            if (getContext()!=null) {
                NoxProgressDialog.showLoading(getContext(), "", true);
            }
        }
        // EasyShare is keyed by the upper-cased platform name, so "google" becomes "GOOGLE"; a
        // null platform is passed as null.
        ActionLogin action = EasyShare.action(ActionLogin.class, platform != null ? platform.toUpperCase() : null);
        if (action != null) {
            action.auth(new IResultListener() {
                @Override
                public void result(ResultInfo resultInfo) {
                    // Result code 16777216 forwards the token to login, for facebook and google
                    // only.
                    if (resultInfo != null && resultInfo.getCode() == 16777216) {
                        if ("facebook".equals(platform)) {
                            login("facebook", resultInfo.getToken());
                        } else if ("google".equals(platform)) {
                            login("google", resultInfo.getToken());
                        }
                    } else if (resultInfo != null && resultInfo.getCode() == 33554432) {
                        NoxProgressDialog.stopLoading();
                        ToastUtils.showShort(R.string.login_cancel);
                    } else {
                        NoxProgressDialog.stopLoading();
                        ToastUtils.showShort(R.string.login_error);
                    }
                }
            });
        } else {
            NoxProgressDialog.stopLoading();
            ToastUtils.showShort(R.string.login_error);
        }
    }


    @Override
    public void onClick(int viewId) {
        switch (viewId) {
            case R.id.google_login_iv:
                authen("google");
                break;
            case R.id.facebook_login_iv:
                authen("facebook");
                break;
        }
    }

}
