/*
 * Runs Google sign-in through a proxy activity: auth stores the listener and, when Play services
 * are available, starts ProxyActivity with this handler, whose lifecycle callbacks launch the
 * Google sign-in screen and receive its result. The listener waits in a field between auth and
 * onActivityResult and is cleared after one report, and the sign-in client is built on first use
 * and reused.
 */
package com.gartelin.google.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.ralrilor.app.annotation.ActionTag;
import com.gartelin.google.GooglePlatform;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.PlatformConfigM;
import com.gartelin.sharebase.api.actions.ActionLogin;
import com.gartelin.sharebase.model.ResultInfo;
import com.gartelin.sharebase.proxy.ProxyActivity;
import com.gartelin.sharebase.proxy.ProxyHandlerWrapper;

/**
 * Google 登录实现，通过 ProxyActivity 启动登录界面并回调结果
 */
@ActionTag(serviceClass = ActionLogin.class)
public class LoginGoogle extends ProxyHandlerWrapper implements ActionLogin {
    /**
     * Links the startActivityForResult call in onNewIntent to the check in onActivityResult.
     */
    private static final int RC_SIGN_IN = 100;
    public static final String NAME = "GOOGLE";
    public IResultListener listener;
    public GoogleSignInClient signInClient;

    @Override
    public void auth(IResultListener listener) {
        this.listener = listener;
        GooglePlatform platform = EasyShare.getPlatform(getPlatformName());
        if (platform.isInstalled()) {
            ProxyActivity.startActivity(this);
        } else {
            ResultInfo info = new ResultInfo();
            // Without Play services no activity is opened and code 67108864 is reported at once,
            // the same code ShareLine reports when LINE is missing.
            info.setCode(67108864);
            if (listener != null) {
                listener.result(info);
            }
        }
    }

    @Override
    public int code() {
        return 0;
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // Forwarding the launch intent makes a freshly created proxy start sign-in the same way a
        // reused one does through onNewIntent.
        onNewIntent(activity, activity.getIntent());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        Intent signInIntent = getGoogleSignInClient().getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public GoogleSignInClient getGoogleSignInClient() {
        if (signInClient == null) {
            // Requesting an ID token for the configured app id is what lets getIdToken return a
            // token later; the options are read once, so config changes after the first build are
            // not picked up.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(PlatformConfigM.getConfig(getName()).getAppId())
                    .requestEmail()
                    .build();
            signInClient = GoogleSignIn.getClient(EasyShare.getContext(), options);
        }
        return signInClient;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            ResultInfo info = new ResultInfo();
            try {
                // getResult throws ApiException when sign-in fails or is cancelled; the catch
                // reports that as 536870912 with its message.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                if (account != null) {
                    info.setCode(16777216);
                    info.setToken(account.getIdToken());
                    info.setData(account);
                } else {
                    info.setCode(536870912);
                }
            } catch (Exception e) {
                info.setCode(536870912);
                info.setMsg(e.getMessage());
            }
            if (listener != null) {
                listener.result(info);
                // Clearing the listener keeps a later result from being reported twice.
                listener = null;
            }
        }
        // Runs for every request code, so any result delivered to the proxy closes it.
        ProxyActivity.finishActivity(this);
    }
}
