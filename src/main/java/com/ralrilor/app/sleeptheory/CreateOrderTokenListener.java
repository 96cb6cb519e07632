/*
 * Retries order creation after a token refresh that WrapDiscountFragment.queryResult starts. Code
 * 0 calls createOrder again, -2 stops loading and logs the user out, and any other code does
 * nothing.
 */
package com.ralrilor.app.sleeptheory;

import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.ralrilor.app.sleeptheory.utils.TokenUtil;

public class CreateOrderTokenListener implements TokenUtil.TokenListener{

    public final WrapDiscountFragment fragment;

    public CreateOrderTokenListener(WrapDiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refreshResult(int code) {
        if (code == 0) {
            fragment.createOrder();
        }else if (code == -2) {
            NoxProgressDialog.stopLoading();
            LoginUtils.logoutUserToLogin(fragment);
        }
    }
}
