/*
 * A TextView that draws its text rotated by degrees around the view's center and measures itself
 * as a square. The angle comes from the first LeanTextView styleable attribute when the view is
 * inflated from XML, or from setmDegrees in code, which also triggers a redraw.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.R;

/**
 * 通过旋转Canvas画布方式实现旋转
 */
public class LeanTextView extends TextView {
    /**
     * Rotation angle in degrees; positive values turn clockwise, as Canvas.rotate does. It stays 0
     * with the one-argument constructor.
     */
    public int degrees;

    /**
     * Reads no attributes, so degrees stays 0 and gravity keeps its default.
     */
    public LeanTextView(Context context) {
        super(context, null);
    }

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        setGravity(Gravity.CENTER); // 重力
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.LeanTextView);
        // A dimension value is read as its unscaled number, and an integer value is read directly,
        // so either is used as degrees.
        TypedValue value = array.peekValue(0);
        if (value != null && value.type == TypedValue.TYPE_DIMENSION) {
            degrees = (int) TypedValue.complexToFloat(value.data);
        } else {
            degrees = array.getInt(0, 0);
        }
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 保存当前状态
        canvas.save();
        // 使画布在 (getCompoundPaddingLeft(), getExtendedPaddingTop()) 位置进行内容绘制
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // 使得画布按照 View 的中心点进行旋转
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        // 绘制文本
        super.onDraw(canvas);
        // 重新加载最后一个保存图
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is replaced by the measured width. For example, a 120px-wide view becomes
        // 120x120 whatever the text's own height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置本控件宽高一致
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public int getmDegrees() {
        return degrees;
    }

    public void setmDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();
    }
}
