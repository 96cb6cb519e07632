/*
 * Draws a bar chart on top of the base chart: drawMethod first runs the parent's drawing, then
 * drawBars adds an average line and one gradient bar per data point. initData picks the gradient
 * colors from the theme. It also chooses between a week layout, used when there are exactly seven
 * points, and a month layout with thinner bars and labels drawn once after the bars.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ChartXYInfo;

import java.util.Calendar;

public class NoxBarGraphChart extends NoxBaseChart {

    /**
     * These defaults match theme 1 in week mode, and initData overwrites all of them.
     */
    public boolean isWeekMode = true;
    public float barRadius = SizeUtils.dp2px(8);

    public int startColor = MyApplication.getContext().getResources().getColor(R.color.chart_start_color);
    public int endColor = MyApplication.getContext().getResources().getColor(R.color.chart_end_color);

    public NoxBarGraphChart(Context context){
        this(context, null);
    }

    public NoxBarGraphChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxBarGraphChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values are placed by their distance above the minimum: a y value v sits at AXIS_HIGHT − (v −
     * min) × yEachValueDist. The average line uses the same formula and spans the plotting width.
     */
    public final void drawBars(Canvas canvas){
        //平均值线
        canvas.drawLine(PADDING_START, AXIS_HIGHT - (sleepDatas.getAvgValue() - sleepDatas.getMinValue()) * yEachValueDist,
                mWidth + PADDING_START, AXIS_HIGHT - (sleepDatas.getAvgValue() - sleepDatas.getMinValue()) * yEachValueDist, brokenPaint);

        Calendar calendar = Calendar.getInstance();
        Rect mTextBounds = new Rect();
        for (int idx = 0; idx < dataNum; idx++) {
            // Each bar sits in the middle of its slot. With PADDING_START 30, a slot width of 40
            // and a half width of 20, bar 2 is centered at 30 + 80 + 20 = 130.
            float mCurX = PADDING_START + xEachLabelDist * idx + xHalfLabelDist;
            // Week mode labels each bar inside the loop; month mode labels all of them once after
            // the loop.
            if (isWeekMode) {
                drawWeekXText(calendar, mCurX, idx, mTextBounds, canvas);
            }
            //draw bars
            LinearGradient gradient = new LinearGradient(mCurX - barRadius, AXIS_HIGHT -
                    Math.abs((((ChartXYInfo) sleepDatas.getPerDayValues().get(idx)).getyValue() - sleepDatas.getMinValue())) * yEachValueDist,
                    mCurX + barRadius, AXIS_HIGHT, startColor, endColor, Shader.TileMode.CLAMP);
            // A new gradient for each bar runs from the bar's top-left corner down to the axis at
            // its right edge, blending startColor into endColor.
            contentPaint.setShader(gradient);
            Path path = new Path();
            // A y value of −1 gives a zero-height rectangle on the axis, so no bar shows.
            // Otherwise, with AXIS_HIGHT 200, a minimum of 2, a y of 6 and 10 px per unit, the top
            // lands at 200 − 4 × 10 = 160.
            RectF mRectF = new RectF(mCurX - barRadius, ((ChartXYInfo) sleepDatas.getPerDayValues().get(idx)).getyValue() == -1 ? AXIS_HIGHT :
                    AXIS_HIGHT - Math.abs((((ChartXYInfo) sleepDatas.getPerDayValues().get(idx)).getyValue() - sleepDatas.getMinValue())) * yEachValueDist,
                    mCurX + barRadius, AXIS_HIGHT);
            // The first four radii round the top-left and top-right corners; the bottom corners
            // stay square on the axis.
            path.addRoundRect(mRectF, new float[]{barRadius, barRadius, barRadius, barRadius, 0, 0, 0, 0}, Path.Direction.CCW);
            canvas.drawPath(path, contentPaint);
        }
        if (!isWeekMode) {
            drawMonthXText(canvas, mTextBounds);
        }
    }


    @Override
    public void drawMethod(Canvas canvas) {
        super.drawMethod(canvas);
        drawBars(canvas);
    }

    @Override
    public void initData(int theme) {
        if (theme == 1) {
            startColor = MyApplication.getContext().getResources().getColor(R.color.chart_start_color);
            endColor = MyApplication.getContext().getResources().getColor(R.color.chart_end_color);
        } else {
            startColor = MyApplication.getContext().getResources().getColor(R.color.chart_start_color1);
            endColor = MyApplication.getContext().getResources().getColor(R.color.chart_end_color1);
        }
        // Reads dataNum as it stands when this runs, so the point count has to be set first. Week
        // mode then gets 8 dp bars and 6 for xLabelNum, and month mode gets 2 dp bars and 4.
        isWeekMode = dataNum == 7;
        barRadius = SizeUtils.dp2px(isWeekMode ? 8 : 2);
        xLabelNum = isWeekMode ? 6 : 4;
    }
}
