/*
 * Draws a weekly chart with two gradient-filled bars per day against two independent vertical
 * scales, plus a two-item legend under the axis. It overrides drawing hooks of
 * NoxDoubleAxesBaseChart and reads the inherited layout values (AXIS_HIGHT, xPerLabelDist,
 * leftEachDist, rightEachDist, dataNum) and the sleepDatas series. Each day's left-series value
 * sets the bar left of the day's center, and the right-series value sets the bar right of it.
 * initPaint creates contentPaint, which every bar and legend swatch shares by swapping its
 * gradient shader just before drawing, so initPaint must have run before drawContent or
 * drawLegend. The Y-label methods also write leftYRangeValue and rightYRangeValue, the span their
 * tick labels cover.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

public class NoxWeekInfluenceBarGraphChart extends NoxDoubleAxesBaseChart {

    /**
     * Single fill paint shared by every bar and legend swatch; its shader is replaced right before
     * each shape is drawn, so no shape keeps the previous gradient.
     */
    public Paint contentPaint;

    /**
     * 柱形图的宽度
     */
    public float barWidth = SizeUtils.dp2px( 10);
    /**
     * 两个柱形图之间的间距
     */
    public float barGap = SizeUtils.dp2px( 1);

    /**
     * Gradient pair for the left series, used by each day's left bar and the first legend swatch.
     */
    public int startColor = MyApplication.getContext().getResources().getColor(R.color.chart_start_color);
    public int endColor = MyApplication.getContext().getResources().getColor(R.color.chart_end_color);

    /**
     * Gradient pair for the right series, used by each right bar and the second swatch; like the
     * pair above, it is read from the application context when the view is constructed.
     */
    public int startColor1 = MyApplication.getContext().getResources().getColor(R.color.chart_start_color1);
    public int endColor1 = MyApplication.getContext().getResources().getColor(R.color.chart_end_color1);

    public NoxWeekInfluenceBarGraphChart(Context context) {
        this(context, null);
    }

    public NoxWeekInfluenceBarGraphChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxWeekInfluenceBarGraphChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Both per-day lists in sleepDatas are indexed by i, so each must hold at least dataNum
        // entries.
        for (int i = 0; i < dataNum; i++) {
            // Center of day i's slot: PADDING_START + xHalfLabelDist is the first center and each
            // later day adds xPerLabelDist. With the default sizes the left bar spans 11dp to 1dp
            // left of this center and the right bar 1dp to 11dp right of it.
            float start_x = i * xPerLabelDist + PADDING_START + xHalfLabelDist;
            //画X轴label
            canvas.drawText(sleepDatas.getLeftPerDayValues().get(i).getSleepDay(),
                    start_x,
                    (AXIS_HIGHT + SizeUtils.dp2px(26)),
                    mTextPaint);

            //填充颜色
            LinearGradient gradient = new LinearGradient(
                    (start_x - barGap - barWidth),
                    AXIS_HIGHT - (sleepDatas.getLeftPerDayValues().get(i).getyValue() - sleepDatas.getLeftMinValue()) * leftEachDist,
                    (start_x - barGap),
                    AXIS_HIGHT,
                    startColor,  //渐变色开始
                    endColor,    //渐变色结束
                    Shader.TileMode.CLAMP);

            // The gradient runs diagonally from the bar's top-left corner to its bottom-right
            // corner at the axis, so the start color sits at the top of each bar whatever its
            // height.
            contentPaint.setShader(gradient);
            Path path = new Path();
            // Bar top is (value - leftMinValue) * leftEachDist above AXIS_HIGHT; e.g. value 80,
            // minimum 50 and 2px per unit give a top 60px above the axis. A value of -1 collapses
            // the rect to zero height at the axis.
            RectF rectF = new RectF((start_x - barGap - barWidth),
                    sleepDatas.getLeftPerDayValues().get(i).getyValue() == -1f ? AXIS_HIGHT : AXIS_HIGHT - (sleepDatas.getLeftPerDayValues().get(i).getyValue() - sleepDatas.getLeftMinValue()) * leftEachDist,
                    (start_x - barGap),
                    AXIS_HIGHT);
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two top corners get radius barWidth.
            float[] radiusArray = new float[]{barWidth, barWidth, barWidth, barWidth, 0f, 0f, 0f, 0f};//形成下面为直角，上面为圆角的矩形
            path.addRoundRect(rectF, radiusArray, Path.Direction.CCW);
            canvas.drawPath(path, contentPaint);

            // Same steps for the right series, scaled by rightMinValue and rightEachDist and
            // placed barGap to the right of the center.
            LinearGradient gradient1 = new LinearGradient(
                    (start_x + barGap),
                    (AXIS_HIGHT - (sleepDatas.getRightPerDayValues().get(i).getyValue() - sleepDatas.getRightMinValue()) * rightEachDist),
                    (start_x + barGap + barWidth),
                    AXIS_HIGHT,
                    startColor1,  //渐变色开始
                    endColor1,    //渐变色结束
                    Shader.TileMode.CLAMP);
            contentPaint.setShader(gradient1);
            Path pathRight = new Path();
            RectF rectFR = new RectF((barGap + start_x),
                    sleepDatas.getRightPerDayValues().get(i).getyValue() == -1f ? AXIS_HIGHT : (AXIS_HIGHT - (sleepDatas.getRightPerDayValues().get(i).getyValue() - sleepDatas.getRightMinValue()) * rightEachDist),
                    (start_x + barGap + barWidth),
                    AXIS_HIGHT);
            pathRight.addRoundRect(rectFR, radiusArray, Path.Direction.CCW);
            canvas.drawPath(pathRight, contentPaint);
        }
    }

    @Override
    public void drawLeftYText(float yPerDist, Canvas canvas) {
        // Draws leftYLabelNum + 1 ticks counting up from leftMinValue; e.g. minimum 40, step 20
        // and 3 labels give 40, 60, 80 and 100, and leftYRangeValue becomes 60.
        for (int i = 0; i < leftYLabelNum + 1; i++) {
            int maxValue = sleepDatas.getLeftMinValue() + leftYPerLabelValue * i;
            String text = String.valueOf(maxValue);
            // A baseline of AXIS_HIGHT + yTextSize / 2 - i * yPerDist puts each label roughly
            // centered on its tick.
            canvas.drawText(text, 0, AXIS_HIGHT + yTextSize / 2 - i * yPerDist, mTextPaint);
            canvas.drawLine(Y_LABEL, AXIS_HIGHT - yPerDist * i, PADDING_START, AXIS_HIGHT - yPerDist * i, mTextPaint);/*y轴离X轴的固定距离*/
            if (i == leftYLabelNum)
                leftYRangeValue = Math.abs(maxValue - sleepDatas.getLeftMinValue());
        }

    }

    @Override
    public void drawLegend(Canvas canvas) {
        // mTextPaint is shared with the axis labels, so this left alignment stays on it for any
        // text drawn afterwards.
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Horizontal middle of the full view width; the first legend item ends distance left of it
        // and the second starts distance right of it.
        float dx = (PADDING_START + mWidth + PADDING_END) / 2;

        int logoSize = SizeUtils.dp2px(14);
        int distance = SizeUtils.dp2px(12);
        int master = SizeUtils.dp2px(3);
        float logoTop = AXIS_HIGHT + SizeUtils.dp2px(40);
        float radius = SizeUtils.dp2px(2);
        Rect bounds = new Rect();
        String text = MyApplication.getContext().getString(R.string.sleep_quality);
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // The text width, the master gap and the swatch size are subtracted from dx - distance, so
        // swatch, gap and text end together at that point.
        float logoLeftFirst = dx - bounds.width() - distance - master - logoSize;
        LinearGradient gradient = new LinearGradient(
                logoLeftFirst,
                logoTop,
                logoLeftFirst + logoSize,
                logoTop + logoSize,
                startColor,  //渐变色开始
                endColor,    //渐变色结束
                Shader.TileMode.CLAMP);
        contentPaint.setShader(gradient);
        canvas.drawRoundRect(new RectF(
                        logoLeftFirst, //左上角x
                        logoTop,
                        logoLeftFirst + logoSize, //右下角x
                        logoTop + logoSize),//右下角y
                radius,/*x轴圆角半径*/
                radius, /*y轴圆角半径*/
                contentPaint);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float mTextHeight = fontMetrics.bottom - fontMetrics.top;
        // Offset from logoTop to the text baseline, worked out from the text bounds and font
        // metrics so the label lines up with the swatch.
        float mTextBaseY = bounds.height() - (bounds.height() - mTextHeight) / 2 - fontMetrics.bottom;

        canvas.drawText(text, dx - distance - bounds.width(), (logoTop + SizeUtils.dp2px(1) + mTextBaseY), mTextPaint);

        float legendLeftSecond = dx + distance;
        LinearGradient gradient1 = new LinearGradient(
                legendLeftSecond,
                logoTop,
                legendLeftSecond + logoSize,
                logoTop + logoSize,
                startColor1,  //渐变色开始
                endColor1,    //渐变色结束
                Shader.TileMode.CLAMP);
        contentPaint.setShader(gradient1);
        canvas.drawRoundRect(new RectF(
                        legendLeftSecond, //左上角x
                        logoTop,
                        legendLeftSecond + logoSize, //右下角x
                        logoTop + logoSize),//右下角y
                radius,/*x轴圆角半径*/
                radius, /*y轴圆角半径*/
                contentPaint);

        String text1 = MyApplication.getContext().getString(R.string.sleep_time);
        // bounds is reused, so from here it holds the second label's size.
        mTextPaint.getTextBounds(text1, 0, text1.length(), bounds);
        fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
        mTextBaseY = bounds.height() - (bounds.height() - mTextHeight) / 2 - fontMetrics.bottom;
        // The second label starts after its swatch plus the master gap.
        canvas.drawText(text1, legendLeftSecond + logoSize + master, (logoTop + SizeUtils.dp2px(1) + mTextBaseY), mTextPaint);

    }


    @Override
    public void drawRightYText(float yPerDist, float y_labelAreaWidth, Canvas canvas) {
        // Same tick count and range rule as the left axis, with the hour unit appended to each
        // label and 3dp ticks drawn outward from the plot's right edge at PADDING_START + mWidth.
        for (int i = 0; i < rightYLabelNum + 1; i++) {
            canvas.drawText(sleepDatas.getRightMinValue() + rightYPerLabelValue * i + MyApplication.getContext().getString(R.string.chart_hour_unit), y_labelAreaWidth, AXIS_HIGHT + yTextSize / 2 - i * yPerDist, mTextPaint);
            canvas.drawLine(PADDING_START + mWidth, AXIS_HIGHT - yPerDist * i, PADDING_START + mWidth + SizeUtils.dp2px(3), AXIS_HIGHT - yPerDist * i, mTextPaint);/*y轴离X轴的固定距离*/
            if (i == rightYLabelNum)
                rightYRangeValue = Math.abs(sleepDatas.getRightMinValue() + rightYPerLabelValue * i - sleepDatas.getRightMinValue());
        }
    }

    @Override
    public void initPaint() {
        // super.initPaint() runs first so base paints such as mTextPaint exist; contentPaint
        // starts without a shader, which drawContent and drawLegend set before each use.
        super.initPaint();
        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setStyle(Paint.Style.FILL);
    }

}
