/*
 * Shows short custom toasts through static helpers that each choose a background color and,
 * optionally, a leading icon. Every helper ends in showShort, which reuses the one Toast held in
 * currentToast. For each message it inflates a fresh widget_toast view, sets that view's
 * background, icon and text, installs it on the toast and shows it. The overloads that take
 * resource ids resolve their strings through the application context.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

/**
 * 该类有个弊端就是不能在线程中使用吐司。因为其没有Looper吐司会崩溃
 */
public class NoxToast extends Toast {

    public NoxToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Returns a plain Toast stretched across the top edge; the text is not applied here,
        // because showShort sets it on the view it inflates.
        Toast toast = new Toast(context);

        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(duration);

        return toast;
    }

    public static Toast currentToast;
    public static void showError(CharSequence text) {
        // Error and network-error toasts share the same background color; only the network variant
        // adds an icon.
        showShort(text, R.color.title_bar_selected_color, false, -1);
    }

    public static void showError(@StringRes int text) {
        showError(MyApplication.getContext().getResources().getText(text));
    }

    public static void showSuccess(CharSequence text) {
        showShort(text, R.color.primary_blue_color, false, -1);
    }

    public static void showSuccess(@StringRes int text) {
        showSuccess(MyApplication.getContext().getResources().getText(text));
    }

    public static void showNetError(CharSequence text) {
        showShort(text, R.color.title_bar_selected_color, true, R.drawable.net_connect_fail_icon);
    }

    public static void showShort(CharSequence text, @DrawableRes int backgroundRes, boolean showIcon, int iconRes) {
        // The first call creates the shared toast; later calls set the text on the view installed
        // last time, before that view is replaced below.
        if (currentToast == null) {
            currentToast = NoxToast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            ((TextView) currentToast.getView().findViewById(R.id.tv_tips)).setText(text);
        }

        // A new view is inflated on every call, so the background and icon of an earlier message
        // do not carry over.
        LayoutInflater inflate = (LayoutInflater) MyApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.widget_toast, null);
        view.setBackgroundResource(backgroundRes);
        TextView textView = view.findViewById(R.id.tv_tips);
        // -1 means no icon, and both conditions must hold before the drawable is placed to the
        // left of the text with 8 dp of padding.
        if (showIcon && iconRes != -1) {
            Drawable iconDrawable = MyApplication.getContext().getResources().getDrawable(iconRes);
            textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            textView.setCompoundDrawablePadding(SizeUtils.dp2px(8));
        }
        textView.setText(text);
        currentToast.setView(view);
        currentToast.show();
    }

    public static void showShort(@StringRes int text, @DrawableRes int backgroundRes) {
        showShort(MyApplication.getContext().getResources().getText(text), backgroundRes, false, -1);
    }
}
