/*
 * Maps update-check and download failure codes to short toasts, and adds a failure analytics event
 * for download errors. It replaces the inherited onFailure without calling it.
 */
package com.ralrilor.app.sleeptheory.update;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.update.listener.impl.NoxFailureListener;
import com.ralrilor.app.update.model.UpdateError;

public class NoxSleepFailureListener extends NoxFailureListener {

    public Context mContext;

    public NoxSleepFailureListener(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Prefixes the code in brackets: code 2005 with message M gives "[2005]M".
     */
    private String formatErrorMessage(int code, String message) {
        return "[" + code + "]" + message;
    }

    @Override
    public void onFailure(UpdateError error) {

        // Codes 2001 to 2999 are check errors and anything above 3000 is a download error; 2000,
        // 3000 and other unlisted codes show nothing.
        if (error.code == 1001)
            ToastUtils.showShort(mContext.getString(R.string.nox_update_is_ignored));
        else if (error.code == 1002)
            ToastUtils.showShort(mContext.getString(R.string.nox_update_is_new));
        else if (error.code > 2000 &&
                error.code < 3000)
            ToastUtils.showShort(formatErrorMessage(error.code, mContext.getString(R.string.nox_update_check_upadate_error)));
        else if (error.code > 3000) {

            // This "0" event pairs with the "1" that NoxSleepDownloadListener sends when a
            // download finishes.
            DataAnalytics.getInstance().sendEventLog(EventProperty.STARTPAGE_UPDATE.getId(), new BundleWrapper().putSuccessProperty("0"));
            ToastUtils.showShort(formatErrorMessage(error.code, mContext.getString(R.string.nox_update_download_error)));
        }

    }
}
