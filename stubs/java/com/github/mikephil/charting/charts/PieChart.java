// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting isn't served): draws the slices of its data, with an optional hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Slices start at the top and go clockwise, each sized by its share of the total, with the data
 * set's slice space between them, drawn in the hole color. With the hole on, a circle of half the radius in the hole color
 * covers the middle. Shows nothing without data or with a zero total. Values, caption and legend
 * aren't drawn; rotation and tap highlights don't exist here.
 */
public class PieChart extends View {
    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Nothing is highlighted here, so there is nothing to clear or set. */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored here: the slices never turn, while MPAndroidChart lets the user rotate the pie by
     * dragging unless this is turned off.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Ignored here, since taps select nothing, while MPAndroidChart highlights the tapped slice
     * when this is on.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** No translucent ring is drawn round the hole. */
    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet() == null) {
            // Nothing at all is drawn here, not even the no-data message MPAndroidChart shows.
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntries().size(); i++) {
            total += Math.max(0, set.getEntries().get(i).getY());
        }
        if (total <= 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90f;
        int slices = 0;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float value = Math.max(0, set.getEntries().get(i).getY());
            if (value <= 0) {
                continue;
            }
            float sweep = 360f * value / total;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            start += sweep;
            slices++;
        }
        float space = set.getSliceSpace() * getResources().getDisplayMetrics().density;
        if (space > 0 && slices > 1) {
            gapPaint.setColor(holeColor);
            gapPaint.setStrokeWidth(space);
            start = -90f;
            for (int i = 0; i < set.getEntries().size(); i++) {
                float value = Math.max(0, set.getEntries().get(i).getY());
                if (value <= 0) {
                    continue;
                }
                double angle = Math.toRadians(start);
                canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle), gapPaint);
                start += 360f * value / total;
            }
        }
        if (drawHole) {
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius / 2f, slicePaint);
        }
    }
}
