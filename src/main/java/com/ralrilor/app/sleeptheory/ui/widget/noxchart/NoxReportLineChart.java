/*
 * Draws a sleep report as a smooth curve over time above three horizontal bands, with hour labels
 * along the bottom. setData stores a timestamp-to-value map and clears the cached points. On the
 * next onDraw the plot height is derived from the label text size, initPoint turns the map into
 * hour labels and points, and the draw methods render bands, labels and curve, or a centred
 * no-data message. Sizes are set only by onMeasure in EXACTLY mode, and point positions are
 * computed once, so they reflect the sizes at the first draw after setData.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrilor.app.sleeptheory.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NoxReportLineChart extends View {

    /**
     * Drawing area set by onMeasure: chartWidth excludes leftOffset and rightOffset, and
     * chartHeight is the full view height. Both stay 0 until a measure pass in EXACTLY mode.
     */
    public float chartHeight, chartWidth;
    /**
     * Recomputed on every onDraw as chartHeight minus twice the height of "00:00". Bands, curve
     * and the bottom grid line fit between 0 and this value, leaving room underneath for the time
     * labels.
     */
    public float plotBottom; // plot 边界

    //path 线条
    public Path curvePath = new Path();
    //画笔
    public Paint curvePaint, stagePaint, gridPaint;
    public TextPaint labelPaint, emptyPaint;

    /**
     * One dp in whole pixels. Stroke widths, bar gaps and the 1.5-unit curve margin are multiples
     * of it.
     */
    public final int unitPx = dpToPx(1);

    /**
     * The band bars and their names sit inside leftOffset, and every data x position starts at
     * leftOffset.
     */
    public int leftOffset = dpToPx(40),
            rightOffset = dpToPx(16);

    /**
     * Built from data by initPoint. x is a canvas position, but y is stored as a distance measured
     * up from plotBottom, and each point carries its timestamp key. Emptied by setData.
     */
    public List<Point> points = new ArrayList<>();
    /**
     * Timestamps in milliseconds mapped to values, iterated in insertion order. Min and max are
     * taken separately, so the order only decides which consecutive pairs the curve joins.
     */
    public LinkedHashMap<Long, Float> data = new LinkedHashMap<>();
    /**
     * Pairs of canvas x for an hour mark and its "HH:00" text; filled by initPoint and cleared by
     * setData.
     */
    public List<Pair<Float, String>> timeLabels = new ArrayList<>();
    /**
     * Width of "00:00" in labelPaint, measured in onDraw and used to centre each time label on its
     * x.
     */
    public int labelWidth; // 每个标签宽度

    /**
     * Uses the system display metrics rather than this view's context and truncates toward zero;
     * e.g. 40 dp at density 2.75 gives 110 px.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }


    public NoxReportLineChart(Context context) {
        this(context, null);
    }

    public NoxReportLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxReportLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * @param point point
     * @return y
     */
    public final float toCanvasY(Point point) {
        // Reverses the storage used by initPoint: a y stored as plotBottom - 1.5u - s comes back
        // as 1.5u + s, measured down from the top.
        return plotBottom - point.getY();
    }

    /**
     * 初始化Paint
     */
    public final void initPaints() {
        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setColor(ContextCompat.getColor(getContext(), R.color.menu_select_text_color));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(unitPx * 3);

        stagePaint = new Paint();
        stagePaint.setAntiAlias(true);
        stagePaint.setStyle(Paint.Style.STROKE);
        stagePaint.setStrokeWidth(unitPx * 4);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(unitPx);
        gridPaint.setColor(Color.parseColor("#2B3366"));
        // The dash and gap lengths of 8 are raw pixels, not dp.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.primary_gray_color));
        // Text sizes are in sp, so they follow the system font scale; labelPaint is also measured
        // in onDraw to size the plot.
        labelPaint.setTextSize(spToPx(10));
        labelPaint.setTextAlign(Paint.Align.LEFT);

        emptyPaint = new TextPaint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(ContextCompat.getColor(getContext(), R.color.primary_gray_color));
        emptyPaint.setTextSize(spToPx(14));
        emptyPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 绘制曲线
     *
     * @param canvas Canvas
     */
    public final void drawCurve(Canvas canvas) {
        // Reset first so that repeated onDraw calls do not stack old segments onto the path.
        curvePath.reset();
        // With fewer than two points the loop does not run and an empty path is drawn.
        for (int i = 0; i < points.size() - 1; i++) {
            Point p1, p2, controlPoint1, controlPoint2;

            Point p01 = points.get(i);
            p1 = new Point(Point.xOf(p01), toCanvasY(p01));

            Point p0 = points.get(i + 1);
            p2 = new Point(Point.xOf(p0), toCanvasY(p0));

            controlPoint1 = new Point();
            controlPoint2 = new Point();

            // curve
            float mx = (Point.xOf(p1) + Point.xOf(p2)) / 2;
            Point.setXOf(controlPoint1, mx);
            Point.setYOf(controlPoint1, Point.yOf(p1));
            Point.setXOf(controlPoint2, mx);
            Point.setYOf(controlPoint2, Point.yOf(p2));

            curvePath.moveTo(Point.xOf(p1), Point.yOf(p1));
            curvePath.cubicTo(
                    Point.xOf(controlPoint1), Point.yOf(controlPoint1),
                    Point.xOf(controlPoint2), Point.yOf(controlPoint2),
                    Point.xOf(p2), Point.yOf(p2));
        }
        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * Translates the canvas so StaticLayout, which lays out from the origin, puts the text top at
     * y and wraps it to availableWidth; save and restore undo the translation for later draws.
     */
    public final void drawLabel(Canvas canvas, float y, String text, int availableWidth) {
        canvas.save();
        canvas.translate(0, y);
        final StaticLayout textLayout = new StaticLayout(text, labelPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.f, 0.f, false);
        textLayout.draw(canvas);
        canvas.restore();
    }


    public final int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Each label's left edge sits half a label width left of its mark, with its baseline on
     * chartHeight, the bottom edge of the view.
     */
    public final void drawTimeLabels(Canvas canvas) {
        int n = timeLabels.size();
        for (int i = 0; i < n; i++) {
            Pair<Float, String> label = timeLabels.get(i);
            // At ten or more labels only even indices are drawn; e.g. 12 labels draw indices 0, 2,
            // 4, 6, 8 and 10.
            if (n >= 10) {
                if (i % 2 == 0) {
                    canvas.drawText(label.second, label.first - labelWidth / 2, chartHeight, labelPaint);
                }
            } else {
                canvas.drawText(label.second, label.first - labelWidth / 2, chartHeight, labelPaint);
            }
        }
    }

    /**
     * Splits the plot height into three bands starting at 0, 2/5 and 4/5 of plotBottom. Each band
     * gets a coloured bar 6 dp left of the data area and a dashed line across the data width at
     * its top, and a final dashed line closes the bottom. The first two bars stop 2 dp short of
     * the next band, leaving visible gaps.
     */
    public final void drawStageAxes(Canvas canvas) {
        float x = leftOffset - unitPx * 6;
        stagePaint.setColor(Color.parseColor("#165D03"));
        canvas.drawLine(x, 0, x, plotBottom * 2 / 5 - unitPx * 2, stagePaint);
        canvas.drawLine(x, 0, leftOffset + chartWidth, 0, gridPaint);
        stagePaint.setColor(Color.parseColor("#7B6F01"));
        canvas.drawLine(x, plotBottom * 2 / 5, x, plotBottom * 4 / 5 - unitPx * 2, stagePaint);
        canvas.drawLine(x, plotBottom * 2 / 5, leftOffset + chartWidth, plotBottom * 2 / 5, gridPaint);
        stagePaint.setColor(Color.parseColor("#621D37"));
        canvas.drawLine(x, plotBottom * 4 / 5, x, plotBottom, stagePaint);
        canvas.drawLine(x, plotBottom * 4 / 5, leftOffset + chartWidth, plotBottom * 4 / 5, gridPaint);
        canvas.drawLine(x, plotBottom, leftOffset + chartWidth, plotBottom, gridPaint);
        // Band names start at each band's top and wrap to the width left of the bars minus 2 dp.
        drawLabel(canvas, 0, getContext().getString(R.string.depth_sleep), (int) x - unitPx * 2);
        drawLabel(canvas, plotBottom * 2 / 5, getContext().getString(R.string.sleep), (int) x - unitPx * 2);
        drawLabel(canvas, plotBottom * 4 / 5, getContext().getString(R.string.sleep_awake), (int) x - unitPx * 2);
    }

    /**
     * Relies on chartWidth and plotBottom already being set, which onDraw does first. Null or
     * empty data adds nothing.
     */
    public void initPoint() {
        if (data != null && data.size() > 0) {
            ArrayList<Float> sleepDataList = new ArrayList<>(data.values());
            ArrayList<Long> timeList = new ArrayList<>(data.keySet());

            // miny sits 2% below the smallest value. ry is the span from miny to the maximum,
            // replaced by 1 when that span is zero (e.g. all values 0) so the scaling never
            // divides by zero.
            final float miny = Collections.min(sleepDataList) * 0.98f;
            final float maxy = Collections.max(sleepDataList) - miny;
            final float ry = maxy == 0 ? 1 : maxy;

            final long minx = Collections.min(timeList);
            final long maxx = Collections.max(timeList);

            // Hour marks start one hour after the earliest timestamp's hour and stop before the
            // latest; e.g. 22:40 to 06:10 gives 23:00 through 06:00, eight labels.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(minx);
            // 设置为整点
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.HOUR, 1);
            while (calendar.getTimeInMillis() < maxx) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                long time = calendar.getTimeInMillis();
                // x is linear in time across chartWidth from leftOffset; the text uses
                // HOUR_OF_DAY, so it is on a 24-hour clock.
                float x = leftOffset + chartWidth * (time - minx) / (maxx - minx);
                timeLabels.add(new Pair<>(x, String.format("%02d:00", hour)));
                calendar.add(Calendar.HOUR, 1);
            }

            for (Map.Entry<Long, Float> entry : data.entrySet()) {
                final float cx = leftOffset + chartWidth * (entry.getKey() - minx) / (maxx - minx);
                final float cy = (entry.getValue() - miny);
                Point p = new Point();
                p.setX(cx);
                // Scales the value's offset into plotBottom minus 3 units, leaving 1.5 units clear
                // at each end, so after toCanvasY larger values land lower. E.g. plotBottom 200, 1
                // px per unit, values 10 to 20: miny 9.8, ry 10.2, and 20 is stored as 1.5, drawn
                // at canvas y 198.5.
                p.setY(plotBottom - unitPx * 1.5f - (cy * (plotBottom - unitPx * 3)) / ry);
                p.setData(entry.getKey());
                points.add(p);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Label metrics come first because plotBottom, and through it initPoint, depends on them.
        super.onDraw(canvas);
        Rect rect = new Rect();
        labelPaint.getTextBounds("00:00", 0, 5, rect);
        int labelHeight = rect.height();
        labelWidth = rect.width();
        plotBottom = chartHeight - labelHeight * 2;

        // Points are rebuilt only when empty, i.e. after setData; later draws reuse them even if
        // the size has changed.
        if (points.size() == 0) {
            initPoint();
        }
        drawStageAxes(canvas);
        drawTimeLabels(canvas);
        // Bands and time labels are drawn even without points, and the no-data text is centred on
        // the data area.
        if (points.size() > 0) {
            drawCurve(canvas);
        } else {
            canvas.drawText(getContext().getString(R.string.no_data_night_report),
                    chartWidth / 2 + leftOffset,
                    chartHeight / 2,
                    emptyPaint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        float heightVal = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Outside EXACTLY mode, the size from an earlier pass is kept (0 on the first pass). The
        // measured width is chartWidth plus both offsets.
        if (widthMode == MeasureSpec.EXACTLY) {
            chartWidth = widthVal - leftOffset - rightOffset;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            chartHeight = heightVal;
        }
        setMeasuredDimension((int) (chartWidth + leftOffset + rightOffset), (int) chartHeight);
    }


    /**
     * Keeps the map by reference and clears both caches so the next onDraw runs initPoint again;
     * null shows the no-data text.
     */
    public void setData(LinkedHashMap<Long, Float> data) {
        points.clear();
        timeLabels.clear();
        this.data = data;
        invalidate();
    }

    /**
     * Mutable point for stored positions and path math; the static xOf, setXOf, yOf and setYOf
     * accessors read and write the public fields directly, and each setter returns the value
     * written.
     */
    public static class Point {
        public float x, y;
        public Object data;

        public Point() {
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public Object getData() {
            return data;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public static float yOf(Point p) {
            return p.y;
        }

        public static float setYOf(Point p, float y) {
            p.y = y;
            return y;
        }

        public static float xOf(Point p) {
            return p.x;
        }

        public static float setXOf(Point p, float x) {
            p.x = x;
            return x;
        }
    }
}
