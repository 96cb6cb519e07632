/*
 * Abstract two-series chart view with a left and a right Y axis that share one X axis, each axis
 * on its own scale. setData checks that both value lists are non-empty and takes the point count
 * from the left list. It then works out each side's value range, tick count and value per tick,
 * and asks for a redraw. onDraw draws the left axis, the right axis and the X axis; prepareContent
 * then derives the X spacing and each side's pixels per value unit and calls drawContent.
 * drawLegend runs last. Tick labels, content and legend come from subclasses through the abstract
 * hooks.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.network.response.entity.model.InfluenceChartEntity;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;

public abstract class NoxDoubleAxesBaseChart extends BaseChart {
    public float Y_LABEL = SizeUtils.dp2px(27);
    public float AXIS_HIGHT = SizeUtils.dp2px(117);
    public float yTextSize = SizeUtils.sp2px(10);
    public float xTextSize = SizeUtils.sp2px(12);
    public float xPerLabelDist;
    public float xHalfLabelDist;
    public int dataNum = 7;

    public float leftEachDist;//左右每个单位值对应的实际高度
    public float rightEachDist;
    public int leftYLabelNum = 1;//左右y轴刻度线条数
    public int rightYLabelNum = 1;
    public int leftYRangeValue;//左右值范围
    public int rightYRangeValue;
    public int leftYPerLabelValue;//每条线差值
    public int rightYPerLabelValue;

    public InfluenceChartEntity sleepDatas;
    public NoxDoubleAxesBaseChart(Context context) {
        this(context, null);
    }

    public NoxDoubleAxesBaseChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxDoubleAxesBaseChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // End padding is nonzero here, unlike in NoxBaseChart; the right-axis labels are drawn 5dp
        // past the plot's right edge.
        PADDING_END = SizeUtils.dp2px(35);
    }
    /**
     * Does nothing before data is set; otherwise it refreshes the layout values that drawContent
     * reads, so subclasses get current spacing on every draw.
     */
    public final void prepareContent(Canvas canvas) {
        if (sleepDatas == null) {
            return;
        }
        mTextPaint.setTextSize(xTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        xPerLabelDist = CalculateUtils.divToFloat(mWidth, dataNum, 2);
        xHalfLabelDist = CalculateUtils.divToFloat(xPerLabelDist, 2, 2);


        // Pixels per value unit for each side: usable height over that side's range; e.g. 300px
        // over a range of 60 gives 5px per unit.
        leftEachDist = CalculateUtils.divToFloat(AXIS_HIGHT - xTextSize / 2, leftYRangeValue, 2);
        rightEachDist = CalculateUtils.divToFloat(AXIS_HIGHT - xTextSize / 2, rightYRangeValue, 2);
        drawContent(canvas);
    }
    public abstract void drawContent(Canvas canvas);


    /**
     * 绘制左Y轴+Y轴数字
     */
    public final void drawLeftAxis(Canvas canvas) {
        canvas.drawLine(PADDING_START, 0, PADDING_START, AXIS_HIGHT, axisPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(SizeUtils.sp2px(10));
        // Pixel gap between left ticks, handed to the subclass, which draws the labels with the
        // paint state set just above.
        float yUnitValue = CalculateUtils.divToFloat(AXIS_HIGHT - yTextSize / 2, leftYLabelNum, 2);
        drawLeftYText(yUnitValue, canvas);

    }


    /**
     * 绘制右Y轴+Y轴数字
     */
    public final void drawRightAxis(Canvas canvas) {
        canvas.drawLine(PADDING_START + mWidth, 0, PADDING_START + mWidth, AXIS_HIGHT, axisPaint);
        // Right ticks get their own gap from rightYLabelNum. Alignment is not set here, so it
        // keeps the LEFT alignment set by drawLeftAxis, which onDraw calls first.
        float yUnitValue = CalculateUtils.divToFloat(AXIS_HIGHT - yTextSize / 2, rightYLabelNum, 2);
        float xAxis = PADDING_START + mWidth + SizeUtils.dp2px(5);
        mTextPaint.setTextSize(SizeUtils.sp2px(10));
        drawRightYText(yUnitValue, xAxis, canvas);
    }


    /**
     * 绘制X轴
     */
    public final void drawXAxis(Canvas canvas) {
        canvas.drawLine(PADDING_START, AXIS_HIGHT, PADDING_START + mWidth, AXIS_HIGHT, axisPaint);
    }

    /**
     * 绘制上面的文字层
     */
    public abstract void drawLegend(Canvas canvas);

    /**
     * 绘制右边的值
     */
    public abstract void drawRightYText(float unitValue, float xAxisOffest, Canvas canvas);

    /**
     * 绘制左边的值
     */
    public abstract void drawLeftYText(float unitValue, Canvas canvas);

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both series must be non-empty, or nothing is drawn.
        if (sleepDatas == null || sleepDatas.getRightPerDayValues() == null || sleepDatas.getRightPerDayValues().size() == 0||
                sleepDatas.getLeftPerDayValues() == null || sleepDatas.getLeftPerDayValues().size() == 0) {
            return;
        }
        //绘制左右轴
        drawLeftAxis(canvas);
        drawRightAxis(canvas);
        drawXAxis(canvas);
        // Content follows the axes so that it covers them, and the legend follows the content so
        // that it lies on top.
        prepareContent(canvas);
        drawLegend(canvas);
    }

    /**
     * 初始化数据
     */
    public void setData(InfluenceChartEntity dataList, boolean isMonth) {

        // Rejected input keeps the previous data and scales.
        if (dataList == null || dataList.getRightPerDayValues() == null || dataList.getRightPerDayValues().size() == 0||
                dataList.getLeftPerDayValues()==null||dataList.getLeftPerDayValues().size()==0) {
            return;
        }
        // The point count, and so the X spacing, comes from the left list.
        dataNum = dataList.getLeftPerDayValues().size();
        sleepDatas = dataList;
        leftYRangeValue = (int) Math.abs(sleepDatas.getLeftMaxValue() - sleepDatas.getLeftMinValue());
        rightYRangeValue = Math.abs(sleepDatas.getRightMaxValue() - sleepDatas.getRightMinValue());

        // e.g. a left range of 10 gets 5 ticks and a right range of 12 gets 3 ticks.
        if (isMonth) {
            //判断y轴应该如何划分范围
            if (leftYRangeValue % 3 == 0 || leftYRangeValue < 3) {//左边y轴范围如果能被3整除取3
                leftYLabelNum = 3;
            } else if (leftYRangeValue % 4 == 0) {//否则如果能被4整除，取4
                leftYLabelNum = 4;
            } else {//都不能，则取5(向上取整)
                leftYLabelNum = 5;
            }
            if (rightYRangeValue % 3 == 0 || rightYRangeValue < 3) {//右边
                rightYLabelNum = 3;
            } else if (rightYRangeValue % 4 == 0) {
                rightYLabelNum = 4;
            } else {
                rightYLabelNum = 5;
            }
        } else {
            // Views other than month use fixed counts, whatever the range.
            leftYLabelNum = 5;
            rightYLabelNum = 3;
        }
        // Value per tick, rounded up so the ticks cover the whole range; e.g. range 7 over 5 ticks
        // gives ceil(1.4) = 2, spanning 10.
        leftYPerLabelValue = (int) Math.ceil(CalculateUtils.divToFloat(leftYRangeValue, leftYLabelNum, 1));
        rightYPerLabelValue = (int) Math.ceil(CalculateUtils.divToFloat(rightYRangeValue, rightYLabelNum, 1));
        invalidate();
    }


}
