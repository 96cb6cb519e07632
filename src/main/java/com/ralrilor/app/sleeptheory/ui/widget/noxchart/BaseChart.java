/*
 * Base View for the charts. It sets up a stroke paint for axes and a fill paint for labels, both
 * colored from app resources, and fixes the axis width and horizontal paddings in dp. Its
 * onMeasure turns an exact width into a plotting width, which subclasses draw within starting at
 * PADDING_START.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

public class BaseChart extends View {

    /**
     * Field initializers run before the constructor body, so these dp values are already in pixels
     * when initPaint uses AXIS_WIDTH as the stroke width.
     */
    public float AXIS_WIDTH = SizeUtils.dp2px(1);
    public float PADDING_START = SizeUtils.dp2px(30);
    public float PADDING_END = SizeUtils.dp2px(35);

    public float mWidth;
    public float mHeight;

    public Paint axisPaint;
    public Paint mTextPaint;

    public BaseChart(Context context){
        this(context, null);
    }

    public BaseChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint(){
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(AXIS_WIDTH);
        axisPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.indicator_stroke_color_384077));
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.primary_gray_color));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float wsize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        float hsize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (wMode == MeasureSpec.EXACTLY) {
            // mWidth is the plotting width, not the view width. For a 360 px spec at density 1, it
            // is 360 − 30 − 35 = 295, while the view itself is measured at the full 360.
            mWidth = wsize - PADDING_START - PADDING_END;
        }
        if (hMode == MeasureSpec.EXACTLY) {
            mHeight = hsize;
        }
        // Without an exact width spec, the reported width falls back to mWidth, which stays 0
        // until an exact pass sets it. The height always comes from mHeight, which is likewise 0
        // until an exact height spec arrives.
        setMeasuredDimension(wMode == MeasureSpec.EXACTLY ? (int) wsize : (int) mWidth, (int) (mHeight));
    }
}
