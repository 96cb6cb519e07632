/*
 * Draws a month-scale sleep-quality chart on top of NoxBaseChart: an average line, a thin polyline
 * of the daily values with month and year labels under the axis, and a thicker smoothed line in
 * the colour chosen by initData. A daily value of -1 marks a missing day and splits both lines
 * into separate runs. Each drawMethod call draws the thin series and labels first, then rebuilds
 * segments from the same values, thins long runs by averaging groups of five, and draws them.
 * initData must run with at least one value before drawing, since it reads the first and last day
 * and sets the labelStep used by the labels.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class NoxSleepQualityMonthChart<T> extends NoxBaseChart {
    /**
     * Runs of consecutive non-missing days as canvas points; rebuilt on every drawMethod, then
     * replaced in place by their thinned versions in drawSegments.
     */
    public ArrayList<ArrayList<ChartPoint>> segments;
    /**
     * Gap kept between a lone-point dot and the right edge of the plot.
     */
    public float margin = SizeUtils.dp2px(3);
    /**
     * Month interval between labelled months, set by initData; 1 labels every change of month.
     */
    public int labelStep = 1;
    /**
     * Indexed by Calendar.MONTH (0 to 11), so the array needs twelve entries.
     */
    public String[] monthNames = MyApplication.getContext().getResources().getStringArray(R.array.month_data);
    public Paint linePaint;
    /**
     * x of the most recent month label, used to keep the next label at least 30 dp further right.
     */
    public float lastLabelX;

    public NoxSleepQualityMonthChart(Context context) {
        this(context, null);
    }

    public NoxSleepQualityMonthChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxSleepQualityMonthChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawMethod(Canvas canvas) {
        super.drawMethod(canvas);
        drawSeries(canvas);
        buildSegments();
        drawSegments(canvas);
    }

    /**
     * Walks the per-day values in order. A non-missing day after a gap starts a new run, and the
     * previous run is copied into segments at that moment; the last run is added at the final
     * index. E.g. a, b, -1, c gives [a, b] and [c], while empty or all-missing input gives no
     * runs.
     */
    public final void buildSegments() {
        if (segments != null && segments.size() > 0) {
            segments.clear();
        }
        segments = new ArrayList<>();
        ArrayList<ChartPoint> points = new ArrayList<>();
        boolean lineBreak = true;
        for (int i = 0; i < sleepDatas.getPerDayValues().size(); i++) {
            if (sleepDatas.getPerDayValues().get(i).getyValue() != -1) {
                // Same mapping as drawSeries: each day is centred in its label slot, and y rises
                // from AXIS_HIGHT by its distance from the minimum value.
                float x = PADDING_START + xEachLabelDist * i + xHalfLabelDist;
                float y = AXIS_HIGHT - Math.abs(sleepDatas.getPerDayValues().get(i).getyValue()
                        - sleepDatas.getMinValue()) * yEachValueDist;
                if (lineBreak) {
                    if (points.size() > 0) {
                        // A copy is stored because points is cleared and reused for the next run.
                        segments.add((ArrayList<ChartPoint>) points.clone());
                    }
                    points.clear();
                    lineBreak = false;
                }
                points.add(new ChartPoint(x, y));
            } else {
                lineBreak = true;
            }
            if (i == sleepDatas.getPerDayValues().size() - 1) {
                if (points.size() > 0) {
                    segments.add(points);
                }
            }
        }
    }

    /**
     * x/y pair in canvas coordinates; a non-static inner class, so each instance belongs to a
     * chart instance.
     */
    public class ChartPoint {
        public float x, y;

        public ChartPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * Runs of more than five points are thinned: the first and last points are kept, and each
     * group of five interior points (indices 1 to 5, 6 to 10, and so on) becomes its mean.
     * Interior points after the last full group are not added, so an 8-point run becomes the first
     * point, the mean of points 1 to 5, and the last point. Shorter runs are kept as they are.
     */
    public final void drawSegments(Canvas canvas) {
        ArrayList<ChartPoint> groupPoints = new ArrayList<>();
        for (int i = 0; i < segments.size(); i++) {
            ArrayList<ChartPoint> points = segments.get(i);
            if (points.size() > 5) {
                int sumX = 0, sumY = 0;
                for (int j = 0; j < points.size(); j++) {
                    if (j == 0) {
                        groupPoints.add(points.get(j));
                    } else if (j == points.size() - 1) {
                        groupPoints.add(points.get(j));
                    } else {
                        sumX += points.get(j).getX();
                        sumY += points.get(j).getY();
                        if (j % 5 == 0) { // 每5个取一个均值
                            groupPoints.add(new ChartPoint(CalculateUtils.divToFloat(sumX, 5.0, 2),
                                    CalculateUtils.divToFloat(sumY, 5.0, 2)));
                            sumX = 0;
                            sumY = 0;
                        }
                    }
                }
            } else {
                groupPoints.addAll(points);
            }
            // The thinned copy replaces the run so segments holds what is drawn, and groupPoints
            // is cleared for the next run.
            segments.set(i, (ArrayList<ChartPoint>) groupPoints.clone());
            groupPoints.clear();
        }

        Path path = new Path();
        for (int i = 0; i < segments.size(); i++) {
            // A lone point cannot form a path, so it is drawn as a 1 dp dot, shifted left when it
            // would cross the plot's right edge so it stays radius plus margin inside.
            if (segments.get(i).size() == 1) {
                float radius = SizeUtils.dp2px(1);
                if (segments.get(i).get(0).getX() + radius + margin > PADDING_START + mWidth) {
                    canvas.drawCircle(PADDING_START + mWidth - radius - margin, segments.get(i).get(0).getY(),
                            radius, contentPaint);
                } else {
                    canvas.drawCircle(segments.get(i).get(0).getX(), segments.get(i).get(0).getY(),
                            radius, contentPaint);
                }
            } else {
                // Starting each run with moveTo keeps separate runs from being joined across gaps.
                for (int j = 0; j < segments.get(i).size(); j++) {
                    if (j == 0) {
                        path.moveTo(segments.get(i).get(j).getX(), segments.get(i).get(j).getY());
                    } else {
                        path.lineTo(segments.get(i).get(j).getX(), segments.get(i).get(j).getY());
                    }
                }
                canvas.drawPath(path, contentPaint);
            }
        }
    }

    /**
     * Draws the average as a full-width line, then either a single dot for one day or the thin
     * daily polyline, passing every day's slot to drawDateLabels. The path is drawn when a missing
     * day is reached and once more at the end, and the next non-missing day opens a new subpath.
     */
    public final void drawSeries(Canvas canvas) {
        canvas.drawLine(PADDING_START, AXIS_HIGHT - Math.abs(sleepDatas.getAvgValue() - sleepDatas.getMinValue()) * yEachValueDist,
                PADDING_START + mWidth, AXIS_HIGHT - Math.abs(sleepDatas.getAvgValue() - sleepDatas.getMinValue()) * yEachValueDist, brokenPaint);
        int lastYear = -1, lastMonth = -1;
        Calendar calendar = Calendar.getInstance();
        if (dataNum == 1) {
            float x = PADDING_START + xHalfLabelDist;
            float y = AXIS_HIGHT;
            if (sleepDatas.getPerDayValues().get(0).getyValue() == -1) {
                // A single missing day is shown as a dot 1 dp above the axis instead of at a
                // value.
                y -= SizeUtils.dp2px(1);
            } else {
                y -= (sleepDatas.getPerDayValues().get(0).getyValue() - sleepDatas.getMinValue()) * yEachValueDist;
            }
            canvas.drawCircle(x, y, SizeUtils.dp2px(1), linePaint);
            // Index 0 takes the first-label branch, which always draws both month and year.
            drawDateLabels(canvas, PADDING_START + xHalfLabelDist, -1, -1, calendar, 0);
        } else {
            Path path = new Path();
            boolean lineBreak = true;
            for (int i = 0; i < dataNum; i++) {
                float xVal = PADDING_START + xEachLabelDist * i + xHalfLabelDist;
                // The returned year and month are passed back in, so each call compares against
                // the last labelled month and year.
                int[] ms = drawDateLabels(canvas, xVal, lastYear, lastMonth, calendar, i);
                lastYear = ms[0];
                lastMonth = ms[1];
                if (sleepDatas.getPerDayValues().get(i).getyValue() != -1) {
                    if (lineBreak) {
                        path.moveTo(xVal, AXIS_HIGHT - Math.abs(
                                sleepDatas.getPerDayValues().get(i).getyValue()
                                        - sleepDatas.getMinValue()) * yEachValueDist);
                        lineBreak = false;
                    } else {
                        path.lineTo(xVal, AXIS_HIGHT - Math.abs(
                                sleepDatas.getPerDayValues().get(i).getyValue()
                                        - sleepDatas.getMinValue()) * yEachValueDist);
                    }
                } else {
                    canvas.drawPath(path, linePaint);
                    lineBreak = true;
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Converts the day at index into a 0-based month and a year. Index 0 always draws its month
     * name 30 dp below the axis and its year 45 dp below.
     */
    public final int[] drawDateLabels(Canvas canvas, float xVal, int lastYear, int lastMonth, Calendar calendar, int index) {
        calendar.setTimeInMillis(TimeUtils.string2Millis(sleepDatas.getPerDayValues().get(index).getSleepDay(), "yyyyMMdd"));
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        if (index == 0) {
            mTextPaint.setTextSize(xTextSize);
            canvas.drawText(monthNames[month], xVal, AXIS_HIGHT + SizeUtils.dp2px(30), mTextPaint);
            lastLabelX = xVal;
            mTextPaint.setTextSize(yTextSize);
            canvas.drawText(String.valueOf(year), xVal, AXIS_HIGHT + SizeUtils.dp2px(45), mTextPaint);
            lastYear = year;
            lastMonth = month;
        } else {
            // A later day is labelled only when its month differs from the last labelled month and
            // is a multiple of labelStep away from lastMonth + labelStep, with 0 read as 12. With
            // labelStep 2 after January (0), February gives |1-2| % 2 = 1 and is skipped, while
            // March gives 0 and is labelled.
            int tmM = (lastMonth + labelStep) % 12;
            tmM = tmM == 0 ? 12 : tmM;
            if (Math.abs(month - tmM) % labelStep == 0 && lastMonth != month) {
                mTextPaint.setTextSize(xTextSize);
                Rect rect = new Rect();
                mTextPaint.getTextBounds(monthNames[month], 0, monthNames[month].length(), rect);
                // Keeps month labels at least 30 dp apart, then pulls a label that would run past
                // the right edge back to half its width from that edge.
                if (lastLabelX + SizeUtils.dp2px(30) > xVal) {
                    xVal = lastLabelX + SizeUtils.dp2px(30);
                }
                if (xVal + rect.width() > PADDING_START + mWidth) {
                    xVal = PADDING_START + mWidth - rect.width() / 2;
                }
                canvas.drawText(monthNames[month], xVal, AXIS_HIGHT + SizeUtils.dp2px(30), mTextPaint);
                lastLabelX = xVal;
                lastMonth = month;
                // The year goes under a month label only when it differs from the last year drawn,
                // using the same right-edge clamp with the year's own width.
                if (lastYear != year) { // 标注年份
                    mTextPaint.setTextSize(yTextSize);
                    mTextPaint.getTextBounds(String.valueOf(year), 0, String.valueOf(year).length(), rect);
                    if (xVal + rect.width() > PADDING_START + mWidth) {
                        xVal = PADDING_START + mWidth - rect.width() / 2;
                    }
                    canvas.drawText(String.valueOf(year), xVal, AXIS_HIGHT + SizeUtils.dp2px(45), mTextPaint);
                    lastYear = year;
                }
            }
        }
        // When nothing is drawn the values come back unchanged, so lastMonth advances only on
        // labelled months.
        return new int[]{lastYear, lastMonth};
    }

    @Override
    public void initData(int pos) {
        switch (pos) {
            case 4:
                contentPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.comn_text_color_4e7cff));
                break;
            case 3:
                contentPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.comn_yellow_btn_bg));
                break;
            case 2:
                contentPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.primary_red_color2));
                break;
            case 1:
                contentPaint.setColor(MyApplication.getContext().getResources().getColor(R.color.primary_blue_color));
                break;
        }
        // Needs dataNum of at least 1 and day strings at the first and last index.
        String start = sleepDatas.getPerDayValues().get(0).getSleepDay();
        String end = sleepDatas.getPerDayValues().get(dataNum - 1).getSleepDay();
        // 时间范围与每月间隔X轴标记个数
        long startTime = TimeUtils.string2Millis(start, "yyyyMMdd");
        // Despite its name, endTime holds the span from the first to the last day in milliseconds.
        long endTime = TimeUtils.string2Millis(end, "yyyyMMdd") - startTime;
        // The span divided by 2.592E9 and rounded up gives labelNum, at least 1, and labelStep is
        // labelNum / 6 rounded up. E.g. a span of 1.0E10 ms gives about 3.9, so labelNum 4 and
        // labelStep 1, while a labelNum of 13 gives about 2.2 and labelStep 3.
        int calcMax = (int) Math.ceil(CalculateUtils.divToFloat(endTime, 2.592E9, 1));
        int labelNum = calcMax == 0 ? 1 : calcMax;
        labelStep = (int) Math.ceil(CalculateUtils.divToFloat(labelNum, 6.0, 1));
    }

    @Override
    public void initPaint() {
        super.initPaint();
        // Created here and coloured later by initData; the 50 dp CornerPathEffect rounds the
        // corners of the thinned polyline into curves.
        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setStyle(Paint.Style.STROKE);
        contentPaint.setStrokeWidth(SizeUtils.dp2px(3));
        contentPaint.setStrokeJoin(Paint.Join.ROUND);
        contentPaint.setPathEffect(new CornerPathEffect(SizeUtils.dp2px(50)));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // A width of 1 is one pixel, not dp, so this line stays hairline-thin on dense screens.
        linePaint.setStrokeWidth(1);
        linePaint.setColor(MyApplication.getContext().getResources().getColor(R.color.chart_bg_line_color));
    }
}
