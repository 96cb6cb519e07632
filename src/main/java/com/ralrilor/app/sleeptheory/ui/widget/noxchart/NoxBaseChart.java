/*
 * Abstract single-series trend chart view that draws the axes, the Y tick labels and the X date
 * labels, and leaves the plotted content to subclasses. setData checks and stores a
 * TrendChartEntity. It then works out the Y scale (tick count, value per tick, pixels per tick and
 * per value unit), calls the subclass hook initData and asks for a redraw. onDraw draws the Y
 * axis, the X axis and the Y labels, then drawMethod, which sets the per-point X spacing that
 * subclasses read after calling super. chartType 1 and 2 label the Y axis with rising numbers; 3
 * and 4 label it with clock hours.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TrendChartEntity;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;

import java.util.Calendar;

public abstract class NoxBaseChart extends BaseChart {
    public float Y_LABEL = SizeUtils.dp2px(27);
    public float AXIS_HIGHT = SizeUtils.dp2px(117);
    public float yTextSize = SizeUtils.sp2px(10);
    public float xTextSize = SizeUtils.sp2px(12);
    /**
     * Width of one data slot, mWidth / dataNum, set in drawMethod; xHalfLabelDist is half of it,
     * so points sit at slot centres.
     */
    public float xEachLabelDist;
    public float xHalfLabelDist;

    /**
     * Pixel gap between adjacent Y ticks: the usable height (AXIS_HIGHT minus half the Y text
     * size) split into yLabelNum parts.
     */
    public float yEachLabelDist;
    /**
     * Pixels per one unit of data value, yEachLabelDist divided by yEachValue; subclasses multiply
     * value offsets by it.
     */
    public float yEachValueDist;
    /**
     * Value step between adjacent Y ticks: the range divided by yLabelNum, rounded up to a whole
     * number.
     */
    public float yEachValue;
    public int yLabelNum = 1;
    public int xLabelNum = 4;

    public Paint brokenPaint;

    public Paint contentPaint;

    /**
     * Chooses the tick count in setData and the label style in drawYLabels: 1 and 2 are numeric (2
     * adds an hour unit), 3 and 4 are clock times.
     */
    public int chartType;

    public TrendChartEntity sleepDatas;
    public int dataNum = 7;


    public NoxBaseChart(Context context) {
        this(context, null);
    }

    public NoxBaseChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxBaseChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned after super(...), so it replaces any value BaseChart set; X labels are clamped
        // to end at PADDING_START + mWidth.
        PADDING_END = 0;
    }


    /**
     * setData sets it to the raw max-min span; drawYLabels then overwrites it with the span the
     * ticks cover, yEachValue * yLabelNum, which can be larger.
     */
    public int yValueRange;//y轴数字范围

    @Override
    public void initPaint() {
        super.initPaint();

        brokenPaint = new Paint();
        brokenPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_effect_color));
        brokenPaint.setAntiAlias(true);
        brokenPaint.setStyle(Paint.Style.STROKE);
        brokenPaint.setStrokeWidth(SizeUtils.dp2px(1f));
        brokenPaint.setPathEffect(new DashPathEffect(new float[]{SizeUtils.dp2px(3f), SizeUtils.dp2px(2f)}, 0));
        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void initData(int type);


    /**
     * 绘制内容，子类不同的实现方式
     */
    public void drawMethod(Canvas canvas) {
        mTextPaint.setTextSize(xTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // One slot per data point across the plot width; e.g. 7 points over 700px give 100px
        // slots, centred at 50, 150 and so on.
        xEachLabelDist = CalculateUtils.divToFloat(mWidth, dataNum, 2);
        xHalfLabelDist = CalculateUtils.divToFloat(xEachLabelDist, 2, 2);
    }

    /**
     * 绘制X轴
     */
    public final void drawXAxis(Canvas canvas) {
        canvas.drawLine(PADDING_START, AXIS_HIGHT, PADDING_START + mWidth, AXIS_HIGHT, axisPaint);
    }

    /**
     * 绘制Y轴
     */
    public final void drawYAxis(Canvas canvas) {
        canvas.drawLine(PADDING_START, 0, PADDING_START, AXIS_HIGHT, axisPaint);
    }

    /**
     * 绘制Y轴数字
     */
    public final void drawYLabels(Canvas canvas) {
        mTextPaint.setTextSize(yTextSize);
        String unit = "";
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        if (chartType == 1 || chartType == 2) {
            if (chartType == 2) {
                unit = MyApplication.getContext().getString(R.string.chart_hour_unit);
            }
            // Ticks climb from the minimum: label i is min + i * yEachValue. Its baseline sits
            // half the text size below the tick line at AXIS_HIGHT - i * yEachLabelDist, so the
            // number roughly centres on the tick.
            for (int i = 0; i < yLabelNum + 1; i++) {
                int value = (int) (sleepDatas.getMinValue() + yEachValue * i);
                canvas.drawText(value + unit, 0, AXIS_HIGHT + yTextSize / 2 - yEachLabelDist * i, mTextPaint);
                //画线
                canvas.drawLine(Y_LABEL, AXIS_HIGHT - yEachLabelDist * i, PADDING_START, AXIS_HIGHT - yEachLabelDist * i, mTextPaint);
                if (i == yLabelNum) {
                    // Covered span, e.g. 5 ticks of 2 give 10.
                    yValueRange = (int) Math.abs(sleepDatas.getMinValue() + yEachValue * i - sleepDatas.getMinValue());
                }
            }
        } else if (chartType == 3 || chartType == 4) {

            // Clock-time labels count down from the minimum, so higher on the axis is an earlier
            // hour; e.g. min 26 with step 1 gives hours 2, 1, 0, 23.
            for (int i = 0; i < yLabelNum + 1; i++) {
                int value = (int) (sleepDatas.getMinValue() - yEachValue * i);
                // 超过24点的时刻按次日显示
                int hour = value >= 24 ? value - 24 : value;
                String text = DateUtils.fillZero(hour) + ":" + "00";
                canvas.drawText(text, 0, AXIS_HIGHT
                        + yTextSize / 2 - yEachLabelDist * i, mTextPaint);
                //画线
                canvas.drawLine(Y_LABEL, AXIS_HIGHT - yEachLabelDist * i, PADDING_START, AXIS_HIGHT - yEachLabelDist * i, mTextPaint);
                if (i == yLabelNum) {
                    yValueRange = Math.abs(value - sleepDatas.getMinValue());
                }
            }
        }
    }

    /**
     * 绘制x轴月时间
     */
    public void drawMonthXText(Canvas canvas, Rect rect) {
        // Keeps 30dp for the last label and spreads xLabelNum + 1 labels over the rest, so label i
        // is centred at PADDING_START + 15dp + i * gap.
        float textWidth = SizeUtils.dp2px(30);
        float marginRight = mWidth - textWidth;
        float xEachDistance = CalculateUtils.divToFloat(marginRight, xLabelNum, 2);
        float xHalfDistance = CalculateUtils.divToFloat(textWidth, 2, 2);
        String checkYear = "";
        for (int i = 0; i < xLabelNum + 1; i++) {
            mTextPaint.setTextSize(xTextSize);
            // With the default xLabelNum of 4 this reads entries 0, 6, 13, 20 and 27, so the list
            // must hold at least 28 entries.
            int index = i == 0 ? 0 : i * 7 - 1;
            String dataMonth = sleepDatas.getPerDayValues().get(index).getSleepDay();
            // sleepDay is split as yyyyMMdd: the first four characters are the year, and the
            // remaining MMdd is shown as MM/dd.
            String year = dataMonth.substring(0, 4);
            String month = dataMonth.substring(4);

            float xAxisTextX = PADDING_START + xHalfDistance + xEachDistance * i;

            month = month.substring(0, 2) + "/" + month.substring(2);
            mTextPaint.getTextBounds(month, 0, month.length(), rect);
            // Moves a label that would run past the plot's right edge so that it ends exactly at
            // that edge.
            if (xAxisTextX + rect.width() / 2 > PADDING_START + mWidth) {
                xAxisTextX = PADDING_START + mWidth - rect.width() / 2;

            }

            canvas.drawText(month, xAxisTextX, AXIS_HIGHT + SizeUtils.dp2px(30), mTextPaint);
            // The year is printed under the first label, and after that only under a label where
            // the year changes.
            if(TextUtils.isEmpty(checkYear)){
                mTextPaint.setTextSize(yTextSize);
                checkYear = year;
                canvas.drawText(year, xAxisTextX, AXIS_HIGHT + SizeUtils.dp2px(45), mTextPaint);
            }
            if (!checkYear.equals(year)) {
                //说明换新的年份
                checkYear = year;
                mTextPaint.setTextSize(yTextSize);
                canvas.drawText(year, xAxisTextX, AXIS_HIGHT + SizeUtils.dp2px(45), mTextPaint);
            }
        }

    }

    /**
     * Draws the weekday name and the MM/dd date for one entry, with the same right-edge clamp; it
     * relies on the text size and centre alignment set in drawMethod.
     */
    public void drawWeekXText(Calendar calendar, float xAxisTextX, int index, Rect rect, Canvas canvas) {
        calendar.setTimeInMillis(TimeUtils.string2Millis(sleepDatas.getPerDayValues().get(index).getSleepDay(), "yyyyMMdd"));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a 0-based
        // index.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        String xAxisText = TimeConvertUtils.getWeekNameByIndex(weekDay - 1);
        mTextPaint.getTextBounds(xAxisText, 0, xAxisText.length(), rect);

        if (xAxisTextX + rect.width() / 2 > PADDING_START + mWidth) {
            xAxisTextX = PADDING_START + mWidth - rect.width() / 2;

        }

        canvas.drawText(xAxisText, xAxisTextX, AXIS_HIGHT + SizeUtils.dp2px(28), mTextPaint);
        String month = sleepDatas.getPerDayValues().get(index).getSleepDay().substring(4);
        canvas.drawText(month.substring(0, 2) + "/" + month.substring(2), xAxisTextX, AXIS_HIGHT + SizeUtils.dp2px(45), mTextPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has accepted a non-empty list.
        if (sleepDatas == null || sleepDatas.getPerDayValues() == null || sleepDatas.getPerDayValues().size() == 0) {
            return;
        }

        drawYAxis(canvas);
        drawXAxis(canvas);
        drawYLabels(canvas);
        // drawMethod runs last, so the content lies over the axes, and it resets the text paint
        // that drawYLabels left left-aligned at the Y text size.
        drawMethod(canvas);
    }

    public void setData(TrendChartEntity dataList, int type) {
        // Null or empty input keeps the previous data and scale.
        if (dataList == null || dataList.getPerDayValues() == null || dataList.getPerDayValues().size() == 0) {
            return;
        }
        sleepDatas = dataList;
        chartType = type;
        yValueRange = (int) Math.abs(sleepDatas.getMaxValue() - sleepDatas.getMinValue());
        dataNum = dataList.getPerDayValues().size();
        //判断y轴应该如何划分范围
        switch (type) {
            case 1:
                yLabelNum = 5;
                break;
            case 2:
                yLabelNum = 3;
                break;
            case 3:
            case 4:
                // Clock-time charts use 3 ticks if the span divides by 3 or is under 3, else 4 if
                // it divides by 4, else 5; e.g. span 8 gives 4 ticks of 2, and span 7 gives 5
                // ticks of ceil(1.4) = 2.
                if (yValueRange % 3 == 0 || yValueRange < 3) {
                    yLabelNum = 3;
                } else if (yValueRange % 4 == 0) {
                    yLabelNum = 4;
                } else {
                    yLabelNum = 5;
                }
                break;
        }

        yEachValue = (int) Math.ceil(CalculateUtils.divToFloat(yValueRange, yLabelNum, 1));
        yEachLabelDist = CalculateUtils.divToFloat(AXIS_HIGHT - yTextSize / 2, yLabelNum, 2);
        yEachValueDist = CalculateUtils.divToFloat(yEachLabelDist, (int) yEachValue, 2);

        // Runs after dataNum and the scale are set, because subclasses read dataNum here.
        initData(type);
        invalidate();
    }


}
