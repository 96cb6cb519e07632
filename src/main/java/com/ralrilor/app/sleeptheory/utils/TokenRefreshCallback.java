/*
 * Handles the outcome of a token refresh that VipInfoCallback starts. On state 0 it repeats the
 * membership query for the same uid and fragment; on any other state it clears the cached
 * membership, reports null and sends the user to login.
 */
package com.ralrilor.app.sleeptheory.utils;

import me.yokeyword.fragmentation.SupportFragment;

public class TokenRefreshCallback implements TokenUtil.TokenListener {
    public final VipInfoCallback callback;
    public TokenRefreshCallback(VipInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void refreshResult(int state) {
        if (state == 0) {
            // The repeated query is built with a null listener, so it reports only through the
            // cache and dialogs.
            VipUtils.getVipInfo(callback.uid, callback.fragment, null);
        } else {
            VipUtils.cacheVipInfo(null);
            VipUtils.RefreshVipInfoListener listener = callback.listener;
            if (listener != null) {
                listener.refreshResult(null);
            }
            SupportFragment fragment = callback.fragment;
            if (fragment != null) {
                LoginUtils.logoutUserToLogin(fragment);
            }
        }
    }
}
