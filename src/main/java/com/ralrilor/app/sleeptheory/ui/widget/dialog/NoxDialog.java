/*
 * A floating bottom dialog that spans the screen width minus a margin on each side. Its height
 * comes from the content, and it has no dimming and a transparent background. The shorter
 * constructor supplies a 16 dp margin. One flag controls both touch-outside and back-key
 * cancelling.
 */
package com.ralrilor.app.sleeptheory.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;

public class NoxDialog extends Dialog {
    public DialogCallback mDialogCallback;

    public NoxDialog(@NonNull Context context, @LayoutRes int layoutId, int margin, boolean canceledOnTouchOutside) {
        super(context);
        setContentView(layoutId);
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The margin is taken off both sides. For example, a 1080 px display with a 48 px margin
        // gives 1080 - 96 = 984 px.
        layoutParams.width = size.x - margin * 2;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.0f;
        layoutParams.gravity = Gravity.BOTTOM;
        // verticalMargin is a fraction of the display height, which lifts the dialog about 10
        // percent of the height above the bottom edge.
        layoutParams.verticalMargin = 0.1f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Because the same flag is used here, passing false also stops the back key from closing
        // the dialog.
        setCancelable(canceledOnTouchOutside);
    }

    public NoxDialog(@NonNull Context context, @LayoutRes int layoutId, boolean canceledOnTouchOutside) {
        this(context, layoutId, ConvertUtils.dp2px(16), canceledOnTouchOutside);
    }

    public interface DialogCallback {
        //确认
        void confirm();
        //取消
        void cancel();
    }

}
