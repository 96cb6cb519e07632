/*
 * Resumes a purchase check after the login token is refreshed. WrapDiscountFragment.queryResult
 * builds this listener when the check reports an expired token. On code 0 it reruns checkUpGoogle
 * with the newly stored token. On -2 it stops the loading dialog and sends the user to login.
 */
package com.ralrilor.app.sleeptheory;

import com.ralrilor.app.paylibrary.network.response.entity.CheckupInfo;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.ralrilor.app.sleeptheory.utils.TokenUtil;

public class CheckupTokenListener  implements TokenUtil.TokenListener{
    public final Object checkupInfo;
    public final WrapDiscountFragment fragment;

    public CheckupTokenListener(WrapDiscountFragment fragment, Object checkupInfo) {
        this.fragment = fragment;
        this.checkupInfo = checkupInfo;
    }

    @Override
    public void refreshResult(int code) {
        if (code == 0) {
        // checkupInfo is held as Object, so it must be a CheckupInfo here or the cast throws
        // ClassCastException.
        WrapDiscountFragment.getNoxPay(fragment).checkUpGoogle(WrapDiscountFragment.getUserId(fragment), ConfigMgr.getString("token"), (CheckupInfo) checkupInfo);
        } else if(code == -2) {
            NoxProgressDialog.stopLoading();
            LoginUtils.logoutUserToLogin(fragment);
        }
    }
}
