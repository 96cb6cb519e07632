/*
 * Concrete NoxBaseChart that plots daily values as a polyline with dots and a dashed average line.
 * After setData fixes the scale, initData colours the line and the dot rings by type, and picks
 * weekday labels when there are exactly 7 points or sampled month labels otherwise. On each draw,
 * the base drawMethod sets the slot widths. This override then draws the average line, the path
 * with gaps at missing values, the dots on top and the X labels.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

import java.util.Calendar;

public class NoxLineChart extends NoxBaseChart {

    /**
     * True for 7-point data (weekday plus date under each point); false switches to
     * drawMonthXText.
     */
    public boolean showWeekLabels = true;
    public Paint dotPaint;
    public Paint dotRingPaint;


    public NoxLineChart(Context context) {
        this(context, null);
    }

    public NoxLineChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绘制折线
     */
    public final void drawLineChart(Canvas canvas) {
        int min = sleepDatas.getMinValue();
        // 平均线的基准：最小值为36时按24计算
        int avgBase = min == 36 ? 24 : min;

        float avgValue = sleepDatas.getAvgValue();
        // Height above the X axis in pixels: distance in value times pixels per unit; e.g. an
        // average of 25 over a base of 22 at 10px per unit sits 30px up.
        float minY = Math.abs(avgBase - avgValue) * yEachValueDist;
        canvas.drawLine(PADDING_START, AXIS_HIGHT - minY, PADDING_START + mWidth, AXIS_HIGHT - minY, brokenPaint);


        boolean isFirst = true;
        //开始绘图
        Path path = new Path();
        Rect rect = new Rect();
        Calendar calendar = Calendar.getInstance();
        // Each point sits at the centre of its slot, the same x that the dot pass computes below.
        for (int i = 0; i < dataNum; i++) {
            float xAxisTextX = PADDING_START + xEachLabelDist * i + xHalfLabelDist;
            if (showWeekLabels) {
                //对于周，展示词，日期。
                drawWeekXText(calendar, xAxisTextX, i, rect, canvas);
            }

            //折线图部分
            float weight = sleepDatas.getPerDayValues().get(i).getyValue();
            if (weight != -1.0F) {//为-1时表示无数据
                float yAxisWeight = Math.abs(min - weight) * yEachValueDist;
                if (isFirst) {
                    path.moveTo(xAxisTextX, AXIS_HIGHT - yAxisWeight);
                    isFirst = false;
                } else {
                    path.lineTo(xAxisTextX, AXIS_HIGHT - yAxisWeight);
                }
            } else {
                // A missing value ends the current run: the path so far is stroked, and the next
                // valid point starts a new subpath with moveTo, which leaves a gap.
                canvas.drawPath(path, contentPaint);
                isFirst = true;
            }
        }
        // Strokes the remaining segments; a point is joined only to neighbours in the same run of
        // valid values.
        canvas.drawPath(path, contentPaint);
        // A second pass draws the dots over the line: a 4dp filled disc with a 2dp ring in the
        // line colour.
        for (int i = 0; i < dataNum; i++) {
            if (sleepDatas.getPerDayValues().get(i).getyValue() == -1.0F) {//为-1时表示无数据
                continue;
            }
            float y = Math.abs(min - sleepDatas.getPerDayValues().get(i).getyValue()) * yEachValueDist;
            float dotX = PADDING_START + xEachLabelDist * i + xHalfLabelDist;
            canvas.drawCircle(dotX, AXIS_HIGHT - y, SizeUtils.dp2px(4), dotPaint);
            canvas.drawCircle(dotX, AXIS_HIGHT - y, SizeUtils.dp2px(2), dotRingPaint);
        }
        if (!showWeekLabels) {
            drawMonthXText(canvas, rect);
        }

    }


    @Override
    public void drawMethod(Canvas canvas) {
        super.drawMethod(canvas);
        //对于折线图
        drawLineChart(canvas);
    }

    @Override
    public void initData(int type) {
        // Does nothing if the paints from initPaint do not exist yet.
        if (contentPaint != null && dotRingPaint != null) {
            if (type == 3) {
                contentPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_yellow_color));
                dotRingPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_yellow_color));

            } else {
                contentPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_blue_color));
                dotRingPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_blue_color));
            }
            // Exactly 7 points means a week view; any other count uses month labels, which read
            // entries up to index 27.
            showWeekLabels = dataNum == 7;
        }
    }


    /**
     * 初始化画笔样式
     */
    @Override
    public void initPaint() {
        super.initPaint();
        //折线画笔
        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setStyle(Paint.Style.STROKE);
        contentPaint.setStrokeWidth(SizeUtils.dp2px(2));
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(SizeUtils.dp2px(1));
        dotPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_dot_color));
        // Its colour is set later in initData, per chart type.
        dotRingPaint = new Paint();
        dotRingPaint.setAntiAlias(true);
        dotRingPaint.setStyle(Paint.Style.STROKE);
        dotRingPaint.setStrokeWidth(SizeUtils.dp2px(1));
    }

}
