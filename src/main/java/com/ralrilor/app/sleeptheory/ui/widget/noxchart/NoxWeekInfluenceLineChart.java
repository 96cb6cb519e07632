/*
 * Draws a weekly chart of two hour-valued series, one polyline per vertical scale, with a dot on
 * each day and a two-item legend under the axis. drawContent builds both lines in one pass,
 * breaking them wherever the left value is -1, then draws the dots in a second pass so they cover
 * the lines. Both Y-label methods count hours down from the series minimum as the labels go up the
 * axis, wrap values of 24 or more back by 24, and write leftYRangeValue or rightYRangeValue for
 * the span of their labels. initPaint creates every series paint the other methods use; drawLegend
 * widens the stroke of the two series paints, and that width stays on them for later drawing.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

public class NoxWeekInfluenceLineChart extends NoxDoubleAxesBaseChart {


    public Paint leftLinePaint; //左侧频率的折线画笔
    public Paint rightLinePaint; //右侧频率的折线画笔
    public Paint dotPaint; //点画笔
    /**
     * Stroke paint in the left-series color for the inner ring of left dots and the first legend
     * icon.
     */
    public Paint sleepTimePaint;
    /**
     * Stroke paint in the right-series color for the inner ring of right dots and the second
     * legend icon.
     */
    public Paint getUpTimePaint;

    public NoxWeekInfluenceLineChart(Context context) {
        this(context, null);
    }

    public NoxWeekInfluenceLineChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxWeekInfluenceLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void drawContent(Canvas canvas) {
        //左侧 绘制折线
        int leftMinValue = sleepDatas.getLeftMinValue();
        int rightMinValue = sleepDatas.getRightMinValue();
        Path path = new Path(); //入睡时间
        Path rPath = new Path(); //起床时间
        boolean nextStartPath = true; //是否需要再次确定绘制起点
        // Only the left value decides a break: when it is valid, both paths get a point for that
        // day, whatever the right value is.
        for (int i = 0; i < dataNum; i++) {
            float start_x = i * xPerLabelDist + PADDING_START + xHalfLabelDist;

            //画X轴label
            canvas.drawText(sleepDatas.getLeftPerDayValues().get(i).getSleepDay(),
                    start_x,
                    (AXIS_HIGHT + SizeUtils.dp2px(26)),
                    mTextPaint);

            float sleepTime = sleepDatas.getLeftPerDayValues().get(i).getyValue();
            float getUpTime = sleepDatas.getRightPerDayValues().get(i).getyValue();
            if (sleepTime != -1) {
                // Height above the axis is the absolute distance from the series minimum times the
                // per-unit spacing; e.g. minimum 26, value 23 and 10px per unit put the point 30px
                // above AXIS_HIGHT.
                float mLeftHeight = Math.abs((leftMinValue - sleepTime)) * leftEachDist;
                float mRightHeight = Math.abs((rightMinValue - getUpTime)) * rightEachDist;
                // The first valid point at the start or after a gap begins a new subpath with
                // moveTo, so no line crosses the gap.
                if (nextStartPath) {
                    path.moveTo(start_x, AXIS_HIGHT - mLeftHeight);
                    rPath.moveTo(start_x, AXIS_HIGHT - mRightHeight);
                    nextStartPath = false;
                } else {
                    path.lineTo(start_x, AXIS_HIGHT - mLeftHeight);
                    rPath.lineTo(start_x, AXIS_HIGHT - mRightHeight);
                }
            } else {
                canvas.drawPath(path, leftLinePaint); //path未闭合，注意这个语句，在断线时，也是用来画path的
                canvas.drawPath(rPath, rightLinePaint);
                nextStartPath = true; //断线出现，下一点作为新的起点
            }
        }
        // The paths are never reset, so this final draw covers every subpath built in the loop,
        // including the points after the last gap.
        canvas.drawPath(path, leftLinePaint);
        canvas.drawPath(rPath, rightLinePaint);

        //画点
        for (int i = 0; i < dataNum; i++) {
            // Each series is checked for -1 on its own here, so a day can show a right dot without
            // a left one.
            float sleepTime = sleepDatas.getLeftPerDayValues().get(i).getyValue();
            float start_x = i * xPerLabelDist + PADDING_START + xHalfLabelDist;
            if (sleepTime != -1) {
                float LLeftHeight = Math.abs(sleepDatas.getLeftMinValue() - sleepTime) * leftEachDist;
                // Each dot is a filled 4dp circle in dotPaint with a 2dp ring in the series color
                // drawn over it.
                canvas.drawCircle(start_x, AXIS_HIGHT - LLeftHeight, SizeUtils.dp2px(4), dotPaint);
                canvas.drawCircle(start_x, AXIS_HIGHT - LLeftHeight, SizeUtils.dp2px(2), sleepTimePaint);
            }
            //右侧画点
            float getUpTime = sleepDatas.getRightPerDayValues().get(i).getyValue();
            if (getUpTime != -1) {
                float mRightHeight = Math.abs(sleepDatas.getRightMinValue() - getUpTime) * rightEachDist;
                canvas.drawCircle(start_x, AXIS_HIGHT - mRightHeight, SizeUtils.dp2px(4), dotPaint);
                canvas.drawCircle(start_x, AXIS_HIGHT - mRightHeight, SizeUtils.dp2px(2), getUpTimePaint);
            }
        }
    }


    /**
     * 左侧Y轴 刻度值
     */
    @Override
    public void drawLeftYText(float yPerDist, Canvas canvas) {
        for (int i = 0; i < leftYLabelNum + 1; i++) {
            // Labels count down from leftMinValue as i rises, matching drawContent, where a value
            // below the minimum sits higher. E.g. minimum 26, step 2 and 3 labels give 26, 24, 22
            // and 20, shown as 02:00, 00:00, 22:00 and 20:00, and leftYRangeValue becomes 6.
            int maxValue = sleepDatas.getLeftMinValue() - leftYPerLabelValue * i;
            // Subtracting 24 from values of 24 or more turns an hour past midnight back into a
            // clock hour.
            String text = DateUtils.fillZero(maxValue >= 24 ? maxValue - 24 : maxValue) + ":00";
            canvas.drawText(text, 0, AXIS_HIGHT + yTextSize / 2 - i * yPerDist, mTextPaint);
            canvas.drawLine(Y_LABEL, AXIS_HIGHT - yPerDist * i, PADDING_START, AXIS_HIGHT - yPerDist * i, mTextPaint);/*y轴离X轴的固定距离*/
            if (i == leftYLabelNum)
                leftYRangeValue = Math.abs(maxValue - sleepDatas.getLeftMinValue());
        }

    }

    @Override
    public void drawLegend(Canvas canvas) {
        // These widths stay on the series paints, so dot rings drawn after the legend are 2dp wide
        // rather than the 1dp set in initPaint.
        sleepTimePaint.setStrokeWidth(SizeUtils.dp2px(2));
        getUpTimePaint.setStrokeWidth(SizeUtils.dp2px(2));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float dx = (PADDING_START + mWidth + PADDING_END) / 2;

        // logoSize is the icon's full width: a line from 0 to 6dp, a 2dp-radius circle centered at
        // 10dp, and a line from 14 to 20dp.
        int logoSize = SizeUtils.dp2px(20);
        int distance = SizeUtils.dp2px(7);
        int master = SizeUtils.dp2px(7);
        float logoTop = AXIS_HIGHT + SizeUtils.dp2px(40);
        Rect bounds = new Rect();
        String text = MyApplication.getContext().getString(R.string.goto_sleep_time);
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // The text width, the master gap and the icon width are subtracted from dx - distance, so
        // icon, gap and text end together at that point.
        float logoLeftFirst = dx - bounds.width() - distance - master - logoSize;

        // Icon lines and circle sit at logoTop plus half the label's height plus 1dp, level with
        // the middle of the label.
        canvas.drawLine(logoLeftFirst,
                logoTop + bounds.height() / 2 + SizeUtils.dp2px(1),
                logoLeftFirst + SizeUtils.dp2px(6),
                logoTop + bounds.height() / 2 + SizeUtils.dp2px(1),
                sleepTimePaint);
        canvas.drawCircle(
                logoLeftFirst + SizeUtils.dp2px(10),
                logoTop + bounds.height() / 2 + SizeUtils.dp2px(1),
                SizeUtils.dp2px(2),
                sleepTimePaint);
        canvas.drawLine(logoLeftFirst + SizeUtils.dp2px(14), logoTop + bounds.height() / 2 + SizeUtils.dp2px(1), logoLeftFirst + SizeUtils.dp2px(20), logoTop + bounds.height() / 2 + SizeUtils.dp2px(1), sleepTimePaint);


        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float mTextHeight = fontMetrics.bottom - fontMetrics.top;
        // Offset from logoTop to the text baseline, worked out from the text bounds and font
        // metrics so the label lines up with the icon.
        float mTextBaseY = bounds.height() - (bounds.height() - mTextHeight) / 2 - fontMetrics.bottom;

        canvas.drawText(text, dx - distance - bounds.width(), (logoTop + SizeUtils.dp2px(1) + mTextBaseY), mTextPaint);

        float legendLeftSecond = dx + distance;

        String text1 = MyApplication.getContext().getString(R.string.getup_time);
        // bounds is reused, so the second icon's vertical position and baseline follow the second
        // label's height.
        mTextPaint.getTextBounds(text1, 0, text1.length(), bounds);
        canvas.drawLine(legendLeftSecond,
                logoTop + bounds.height() / 2 + SizeUtils.dp2px(1),
                legendLeftSecond + SizeUtils.dp2px(6),
                logoTop + bounds.height() / 2 + SizeUtils.dp2px(1),
                getUpTimePaint);
        canvas.drawCircle(
                legendLeftSecond + SizeUtils.dp2px(10),
                logoTop + bounds.height() / 2 + SizeUtils.dp2px(1),
                SizeUtils.dp2px(2),
                getUpTimePaint);
        canvas.drawLine(legendLeftSecond + SizeUtils.dp2px(14), logoTop + bounds.height() / 2 + SizeUtils.dp2px(1), legendLeftSecond + SizeUtils.dp2px(20), logoTop + bounds.height() / 2 + SizeUtils.dp2px(1), getUpTimePaint);


        fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
        mTextBaseY = bounds.height() - (bounds.height() - mTextHeight) / 2 - fontMetrics.bottom;
        // The second label starts after its 20dp icon plus the master gap.
        canvas.drawText(text1, legendLeftSecond + logoSize + master, (logoTop + SizeUtils.dp2px(1) + mTextBaseY), mTextPaint);
    }

    /**
     * 右侧Y轴 刻度值
     */
    @Override
    public void drawRightYText(float yPerDist, float y_labelAreaWidth, Canvas canvas) {
        for (int i = 0; i < rightYLabelNum + 1; i++) {
            // Same countdown and 24-hour wrap as the left axis, using rightMinValue and
            // rightYPerLabelValue.
            int maxValue = sleepDatas.getRightMinValue() - rightYPerLabelValue * i;
            String text = DateUtils.fillZero(maxValue >= 24 ? maxValue - 24 : maxValue) + ":00";
            canvas.drawText(text, y_labelAreaWidth, AXIS_HIGHT + yTextSize / 2 - i * yPerDist, mTextPaint);
            // Ticks are 3dp long and extend outward from the plot's right edge at PADDING_START +
            // mWidth.
            canvas.drawLine(PADDING_START + mWidth, AXIS_HIGHT - yPerDist * i, PADDING_START + mWidth + SizeUtils.dp2px(3), AXIS_HIGHT - yPerDist * i, mTextPaint);/*y轴离X轴的固定距离*/
            if (i == rightYLabelNum)
                rightYRangeValue = Math.abs(maxValue - sleepDatas.getRightMinValue());
        }
    }


    @Override
    public void initPaint() {
        // super.initPaint() runs first so base paints such as mTextPaint exist before the series
        // paints are added. Both line paints use a 2dp stroke, and the dot rings use 1dp until
        // drawLegend widens them.
        super.initPaint();
        leftLinePaint = new Paint();
        leftLinePaint.setAntiAlias(true);
        leftLinePaint.setStyle(Paint.Style.STROKE);
        leftLinePaint.setStrokeWidth(SizeUtils.dp2px(2)); //线粗
        leftLinePaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_yellow_color));

        rightLinePaint = new Paint();
        rightLinePaint.setAntiAlias(true);
        rightLinePaint.setStyle(Paint.Style.STROKE);
        rightLinePaint.setStrokeWidth(SizeUtils.dp2px(2)); //线粗
        rightLinePaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_blue_color));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(SizeUtils.dp2px(1)); //线粗
        dotPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_dot_color));


        sleepTimePaint = new Paint();
        sleepTimePaint.setAntiAlias(true);
        sleepTimePaint.setStyle(Paint.Style.STROKE);
        sleepTimePaint.setStrokeWidth(SizeUtils.dp2px(1)); //线粗
        sleepTimePaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_yellow_color));
        getUpTimePaint = new Paint();
        getUpTimePaint.setAntiAlias(true);
        getUpTimePaint.setStyle(Paint.Style.STROKE);
        getUpTimePaint.setStrokeWidth(SizeUtils.dp2px(1)); //线粗
        getUpTimePaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_blue_color));
    }
}
