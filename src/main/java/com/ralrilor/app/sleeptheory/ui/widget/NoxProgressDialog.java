/*
 * Full-screen loading dialog managed through one static instance: each showLoading call dismisses
 * any dialog already showing, builds a new one for the given Activity and shows it unless that
 * Activity is finishing, while stopLoading dismisses and clears it. The static methods are
 * synchronized on the class, so show and stop calls from different threads do not interleave.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.R;

import java.lang.ref.WeakReference;

public class NoxProgressDialog extends Dialog {
    /**
     * Most recent dialog, or null before the first show and after stopLoading.
     */
    public static volatile NoxProgressDialog instance;

    public NoxProgressDialog(Context context, CharSequence charSequence) {
        super(context, R.style.CustomProgressDialog);
        new WeakReference<>(null);
        // Not cancellable by default; showLoading overrides this with canBack.
        setCancelable(false);
        new WeakReference<>(context);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        TextView tvMsg = v.findViewById(R.id.loading_msg_tv);
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(charSequence)) {
            tvMsg.setText(charSequence);
        }
        addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setCanceledOnTouchOutside(false);
    }

    public static synchronized void showLoading(Context context, CharSequence message) {
        showLoading(context, message, false);
    }

    public static synchronized void showLoading(Context context, CharSequence message, boolean canBack) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        // Non-Activity contexts are ignored, leaving instance pointing at any previous, already
        // dismissed dialog.
        if (context != null && context instanceof Activity) {
            instance = new NoxProgressDialog(context, message);
            instance.setCancelable(canBack);
            if (instance != null && !instance.isShowing() && !((Activity) context).isFinishing()) {
                instance.show();
            }
        }
    }

    public static synchronized void showLoading(Context context) {
        // context must not be null here, because the default message is read from it before the
        // null check in the three-argument form.
        showLoading(context, context.getString(R.string.loading));
    }

    public static synchronized void stopLoading() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }


}
