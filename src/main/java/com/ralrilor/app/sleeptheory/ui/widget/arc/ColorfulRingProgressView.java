/*
 * Draws a ring progress indicator: a full background circle, then an arc whose sweep is percent
 * times 3.6 degrees, painted with a three-color sweep gradient. onSizeChanged builds the arc
 * bounds and the gradient, and onDraw uses both, so drawing needs a size pass first. Setters
 * update the shared fields and paint, then invalidate and request layout. Indeterminate mode
 * animates the "startAngle" property through setStartAngle, so the stored angle keeps the same
 * 270-degree offset the constructor adds.
 */
package com.ralrilor.app.sleeptheory.ui.widget.arc;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ralrilor.app.sleeptheory.R;

import java.math.BigDecimal;

public class ColorfulRingProgressView extends View {
    public Paint paint;
    public float strokeWidth;
    public float percent = 75;
    public int bgColor = 0xFFE1E1E1;
    public int fgColorStart = 0xFFFFE400;
    public int fgColorEnd = 0xFFFF4800;
    public int midColor;
    /**
     * Stored with 270 added, so a user value of 0 starts the arc at the top of the ring, since
     * canvas angle 0 points right.
     */
    public float startAngle = 0;
    public RectF arcRect;

    public ObjectAnimator indeterminateAnimator;

    public SweepGradient sweepGradient;
    public Context context;

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Attributes are read by position, so each index below must match the declared order of
        // the ColorfulRingProgressView attributes.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorfulRingProgressView, 0, 0);

        try {
            bgColor = ta.getColor(0, 0xFFE1E1E1);
            fgColorEnd = ta.getColor(2, 0xFFFF4800);
            midColor = ta.getColor(1, 0xFFFF4800);
            fgColorStart = ta.getColor(3, 0xFFFFE400);
            percent = ta.getFloat(4, 75);
            startAngle = ta.getFloat(5, 0) + 270;
            strokeWidth = ta.getDimensionPixelSize(6, dpToPx(21));
        } finally {
            ta.recycle();
        }

        initPaint();
    }

    /**
     * R = a/b。
     * 此方法可以解决 0.06f/2.0000000f=0.029999999 或 0.06f/0.0200000=2.999999999 的情况(结果本来为0.03和3)
     *
     * @param a     被除数
     * @param b     除数
     * @param scale 结果保留的小数位数
     * @return 特殊除法下的准确结果
     */
    public final float divideWithScale(double a, double b, int scale) {
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        // Double.toString hands BigDecimal the short decimal form of each double rather than its
        // exact binary value, then rounds half up to scale places: 75 / 200 gives 0.375, kept as
        // 0.38 at scale 2. A zero divisor makes divide throw ArithmeticException.
        java.math.BigDecimal result = new java.math.BigDecimal(Double.toString(a))
                .divide(new java.math.BigDecimal(Double.toString(b)), scale, java.math.BigDecimal.ROUND_HALF_UP);
        return result.floatValue();
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 21dp at density
        // 2.75 gives 57.75 + 0.5, cast to 58.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 使用默认时间和插值器执行不确定进度的动画
     * Animate indeterminate progress using default parameters
     */
    public void animateIndeterminate() {
        animateIndeterminate(800, new AccelerateDecelerateInterpolator());
    }

    /**
     * 执行不确定进度的动画
     * 起始角度无限循环地旋转一整圈
     *
     * @param duration     每圈的运行时间
     * @param interpolator 角度的插值器
     */
    public void animateIndeterminate(int duration, TimeInterpolator interpolator) {
        // Each animated value passes through setStartAngle, which adds 270, so the stored angle
        // runs from its current value to one full turn past it: a stored 270 goes from 270 to 630.
        indeterminateAnimator = ObjectAnimator.ofFloat(this, "startAngle", getStartAngle() - 270, getStartAngle() + 90);
        if (interpolator != null) {
            indeterminateAnimator.setInterpolator(interpolator);
        }
        indeterminateAnimator.setDuration(duration);
        indeterminateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        indeterminateAnimator.setRepeatMode(ValueAnimator.RESTART);
        indeterminateAnimator.start();
    }

    public final void updateArcRect() {
        int paddingHeight = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingBottom() + getPaddingTop();

        // Each edge is inset by its padding plus the whole stroke width; the stroke is centered on
        // the path, so half a stroke of space stays inside the padding. It reads getWidth and
        // getHeight, so it only gives usable bounds after layout.
        arcRect = new RectF(
                getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth,
                getPaddingLeft() + getWidth() - paddingHeight - strokeWidth,
                getPaddingTop() + getHeight() - paddingVertical - strokeWidth
        );
    }


    public int getFgColorEnd() {
        return fgColorEnd;
    }


    public int getFgColorStart() {
        return fgColorStart;
    }


    public float getPercent() {
        return percent;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawArc(arcRect, 0, 360, false, paint);

        paint.setShader(sweepGradient);
        canvas.drawArc(arcRect, startAngle, percent * 3.6f, false, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);

        updateArcRect();
        updateGradient(w, h);
    }

    private void updateGradient(int w, int h) {
        // Stops are scaled by percent so the colors spread only over the part of the circle the
        // arc covers: at 75 they are 0, 0.38 and 0.75.
        float[] positions = new float[]{
                0, divideWithScale(percent, 200d, 2), divideWithScale(percent, 100d, 2)
        };
        sweepGradient = new SweepGradient(w / 2, h / 2, new int[]{fgColorStart, midColor, fgColorEnd}, positions);

        Matrix matrix = new Matrix();
        // A SweepGradient starts at 3 o'clock; rotating 260 degrees about the center puts its
        // start 10 degrees before the default 270-degree arc start. It is not rebuilt when
        // startAngle changes.
        matrix.setRotate(260, w / 2, h / 2);
        sweepGradient.setLocalMatrix(matrix);
    }

    public void refreshTheLayout() {
        // 只有在非UI线程调用invalidate()时才需要调用postInvalidate()
        // invalidate(): 刷新View本身
        // requestLayout(): 当该View整个布局发生变化时调用。这也会引起整个布局的measure过程和draw过程，因为整个布局大小可能已经更改。
        invalidate();
        requestLayout();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // The stops depend on percent, so the gradient is rebuilt; before layout the size is 0 and
        // onSizeChanged rebuilds it later.
        updateGradient(getWidth(), getHeight());
        refreshTheLayout();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle + 270;
        refreshTheLayout();
    }

    public void setStrokeWidth(float px) {
        strokeWidth = px;
        paint.setStrokeWidth(strokeWidth);
        // The arc bounds depend on the stroke width, so they are recomputed along with the paint.
        updateArcRect();
        refreshTheLayout();
    }

    public void setStrokeWidthDp(float dp) {
        strokeWidth = dpToPx(dp);
        paint.setStrokeWidth(strokeWidth);
        updateArcRect();
        refreshTheLayout();
    }


    public void stopAnimateIndeterminate() {
        if (indeterminateAnimator != null) {
            // Cancelling leaves startAngle wherever the animation stopped.
            indeterminateAnimator.cancel();
            indeterminateAnimator = null;
        }
    }
}
