/*
 * Renders a View into an ARGB_8888 Bitmap. Both createBitmapByView overloads first measure and lay
 * out the view through fixViewSize when needed, using the screen size in place of a missing width
 * or height. captureView then sizes the bitmap from the laid-out view and draws it. For a
 * ScrollView, the height is the sum of its children's heights, so content scrolled out of sight is
 * captured too.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

import com.blankj.utilcode.util.ScreenUtils;

public class ViewToImageHelper {

    //将View绘制为Bitmap，ScrollView按子View高度之和计算高度
    public static Bitmap captureView(final View view) {
        int w = view.getWidth();
        int h = 0;
        if (view instanceof ScrollView) {
            ScrollView s = ((ScrollView) view);
            for (int i = 0; i < s.getChildCount(); i++) {
                h += s.getChildAt(i).getHeight();
            }
        } else {
            h += view.getHeight();
        }
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, which is
        // why a view must be laid out before it is captured.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0);
        // The view is re-laid out at the bitmap size so that it draws from the origin over the
        // full captured height.
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap createBitmapByView(final View view) {
        if (view.getMeasuredHeight() == 0 || view.getMeasuredWidth() == 0) {
            fixViewSize(view, 0, 0);
        }
        return captureView(view);
    }

    public static Bitmap createBitmapByView(final View view, int width, int height) {
        fixViewSize(view, width, height);
        return captureView(view);
    }

    public static void fixViewSize(final View view, int width, int height) {
        int w = width;
        if (w <= 0) {
            w = ScreenUtils.getScreenWidth();
        }

        int h = height;
        if (h <= 0) {
            h = ScreenUtils.getScreenHeight();
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        // Width is forced exactly, while height may be anything up to the limit. A width or height
        // of zero or less is replaced by the screen dimension.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

}
