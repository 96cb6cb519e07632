// A stand-in for Facebook sign-in, whose SDK no registry here serves. As LoginGoogle does, it asks
// for sign-in through ProxyActivity and an activity result: the request SIGN_IN, answered with the
// access token in the extra "access_token". Where nothing handles that request, it answers "not
// installed".
package com.gartelin.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.actions.ActionLogin;
import com.gartelin.sharebase.model.ResultInfo;
import com.gartelin.sharebase.proxy.ProxyActivity;
import com.gartelin.sharebase.proxy.ProxyHandlerWrapper;
import com.ralrilor.app.annotation.ActionTag;

@ActionTag(serviceClass = ActionLogin.class)
public class LoginFacebook extends ProxyHandlerWrapper implements ActionLogin {
    private static final int RC_SIGN_IN = 101;
    public static final String NAME = "FACEBOOK";
    public static final String SIGN_IN = "com.facebook.login.SIGN_IN";
    public IResultListener listener;

    @Override
    public void auth(IResultListener listener) {
        this.listener = listener;
        if (EasyShare.getContext().getPackageManager().resolveActivity(new Intent(SIGN_IN), 0) != null) {
            ProxyActivity.startActivity(this);
        } else {
            ResultInfo info = new ResultInfo();
            info.setCode(67108864);
            listener.result(info);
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
        activity.startActivityForResult(new Intent(SIGN_IN), RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        ResultInfo info = new ResultInfo();
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null) {
            info.setCode(16777216);
            info.setToken(token);
        } else {
            info.setCode(resultCode == Activity.RESULT_CANCELED ? 33554432 : 536870912);
        }
        if (listener != null) {
            listener.result(info);
            listener = null;
        }
        ProxyActivity.finishActivity(this);
    }
}
