/*
 * A full-screen base dialog that inflates a layout, stretches its window over the screen with a
 * heavy dim behind it, and can raise the soft keyboard after showing and lower it on dismiss. The
 * constructor sets the window flags, attributes and layout first, and only then creates the empty
 * view cache that getView fills one id at a time. Call autoShowSoftKeyboard before show, because
 * show reads the flag once, just after the window appears.
 */
package com.ralrilor.app.sleeptheory.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralrilor.app.sleeptheory.R;

public class ComnDialog extends Dialog {
    public SparseArray<View> views;
    public boolean autoShowKeyboard;

    /**
     * Delegates with the default dialog style resource.
     */
    public ComnDialog(@NonNull Context context, @LayoutRes int layoutId, int gravity, boolean cancelable) {
        this(context, layoutId, gravity, cancelable, R.style.NoxSleepDialog);
    }

    public ComnDialog(@NonNull Context context, @LayoutRes int layoutId, int gravity, boolean cancelable, @StyleRes int styleId) {
        super(context, styleId);
        // These three flags hide the status bar and let the window lay out over the whole screen,
        // beyond the usual decor insets.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(layoutId);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        getWindow().setBackgroundDrawableResource(R.color.dialog_bg_color);
        // Only bottom-gravity dialogs get the PauseDialogAnimation window animation. Other
        // gravities keep whatever animation the style gives.
        if (Gravity.BOTTOM == gravity) {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        applyWindowLayout(gravity);
        views = new SparseArray<>();
    }

    /**
     * A width and height of -1 are MATCH_PARENT, so the window fills both axes. A dimAmount of 0.9
     * darkens what lies behind to 90 percent. The method is final, so the constructor's call to it
     * can't reach a subclass override.
     */
    public final void applyWindowLayout(int gravity) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = -1;
        lp.height = -1;
        lp.gravity = gravity;
        lp.dimAmount = 0.9F;
        getWindow().setAttributes(lp);
    }

    /**
     * Returns this for chaining, as in dialog.autoShowSoftKeyboard(true).show().
     */
    public ComnDialog autoShowSoftKeyboard(boolean autoShow) {
        autoShowKeyboard = autoShow;
        return this;
    }

    @Override
    public void show() {
        // Returning early on a visible dialog stops a second keyboard runnable from being posted.
        if (isShowing()) {
            return;
        }
        super.show();
        if (autoShowKeyboard) {
            // Posting to the decor view defers the work until after the window is attached, so
            // focus has been settled.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    View view = getWindow().getCurrentFocus();
                    // When nothing in the dialog holds focus, the decor view is made focusable and
                    // focused, so showSoftInput has a focused target.
                    if (view == null) {
                        view = getWindow().getDecorView();
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        view.requestFocus();
                    }
                    KeyboardUtils.showSoftInput(view);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the decor view is still attached.
        if (autoShowKeyboard) {
            KeyboardUtils.hideSoftInput(getWindow().getDecorView());
        }
        super.dismiss();
    }

    /**
     * The first call for an id runs findViewById and caches the result; later calls return the
     * cached view. The cast is unchecked, so a wrong T fails with ClassCastException at the
     * caller. A null lookup is cached as null and searched again next time.
     */
    public <T extends View> T getView(int resId) {
        View view = views.get(resId);
        if (null == view) {
            view = findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }
}
