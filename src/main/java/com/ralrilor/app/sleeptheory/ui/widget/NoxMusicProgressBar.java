/*
 * Circular progress view that draws an arc clockwise from twelve o'clock over a centred music
 * icon. setProgress turns a count into a fraction of maxCount and invalidates; onDraw converts
 * that fraction into a sweep angle, draws the arc just inside the view bounds and scales the icon
 * to the view's size less two stroke widths on each axis.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralrilor.app.sleeptheory.R;

public class NoxMusicProgressBar extends View {
    public Paint arcPaint;
    public Paint iconPaint;
    /**
     * Fraction of maxCount, where 1 is a full circle; values above 1 are drawn as 360 degrees.
     */
    public float progress;
    public int radius;
    public Bitmap icon;
    public int strokeWidth;
    /**
     * Defaults to 100; setProgress divides by the value current at call time, so changing it does
     * not rescale progress already set.
     */
    public long maxCount;

    public NoxMusicProgressBar(Context context) {
        this(context, null);
    }

    public NoxMusicProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxMusicProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxCount = 100;
        progress = 0;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = ConvertUtils.dp2px(2);
        initPaint();
    }

    public final int progressToAngle(float progress) {
        // For example 0.25 gives 90; anything over 1 is capped at 360, while negative values are
        // not clamped.
        int angle = (int) (progress * 360f);
        return angle > 360 ? 360 : angle;
    }

    public final void initPaint() {
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.player_floating_music_icon);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(getResources().getColor(R.color.primary_yellow_color));
        // Round caps give the arc's ends rounded tips.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Bitmap convertSize(Bitmap bitmap, float newW, float newH){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Independent scale factors per axis, so the result is exactly newW by newH and need not
        // keep the aspect ratio.
        float scaleWidth = newW/width;
        float scaleHeight = newH/height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
        return newBmp;
    }

    public long getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Inset by 2 dp from half the smaller side so the 2 dp stroke stays within the view.
        radius = Math.min(getWidth(), getHeight()) / 2 - ConvertUtils.dp2px(2.0F);
        int progressAngle = progressToAngle(progress);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Starting at -90 degrees puts the arc's start at the top, sweeping clockwise.
        canvas.drawArc(oval, -90, progressAngle, false, arcPaint);
        icon = convertSize(icon,getWidth() - strokeWidth * 2, getHeight()- strokeWidth * 2);
        // Centred with integer offsets from the view's size and the scaled bitmap's size.
        canvas.drawBitmap(icon, (getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2, iconPaint);
    }


    public void setProgress(long count) {
        // Float division: 30 of 120 gives 0.25; a positive count over a maxCount of 0 gives
        // infinity, capped to 360, and 0 over 0 gives NaN, which casts to angle 0.
        progress = (float) count / (float) maxCount;
        invalidate();
    }
}
