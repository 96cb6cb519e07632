/*
 * Draws a static wave of 17 evenly spaced vertical bars whose offsets follow a symmetric zigzag,
 * with the two peak bars in yellow and the rest in gray. The constructor prepares the paints, the
 * empty rectangles and the dp-based sizes. onMeasure derives the bar width and the two vertical
 * bounds from the measured width and baseHeight. onDraw recomputes every rectangle from
 * currentHeight on each pass. refreshView stores a new height given in dp and triggers a redraw,
 * and the difference between that height and baseHeight scales how far the bars spread.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;

public class NoxSleepWaveView extends View {
    public Paint grayPaint;
    public Paint yellowPaint;

    public int barWidth;
    /**
     * These defaults are raw numbers; initPaints replaces baseHeight and barGap with the pixel
     * values of 30 dp and 14 dp.
     */
    public int baseHeight = 30;

    /**
     * The rectangles are allocated once in initBars and reused in every onDraw through set, so
     * drawing creates no new objects.
     */
    public RectF bar1;
    public RectF bar2;
    public RectF bar3;
    public RectF bar4;
    public RectF bar5;
    public RectF bar6;
    public RectF bar7;
    public RectF bar8;
    public RectF bar9;
    public RectF bar10;
    public RectF bar11;
    public RectF bar12;
    public RectF bar13;
    public RectF bar14;
    public RectF bar15;
    public RectF bar16;
    public RectF bar17;

    public int barCount = 17;
    public int barGap = 14;
    public int measuredWidth;
    /**
     * Target height in pixels; it equals baseHeight after construction, which makes every bar
     * offset zero.
     */
    public float currentHeight;
    public int topBound;
    public int bottomBound;
    public NoxSleepWaveView(Context context) {
        this(context, null);
    }

    public NoxSleepWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxSleepWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints(context);
    }

    public final void initBars() {
        bar1 = new RectF();
        bar2 = new RectF();
        bar3 = new RectF();
        bar4 = new RectF();
        bar5 = new RectF();
        bar6 = new RectF();
        bar7 = new RectF();
        bar8 = new RectF();
        bar9 = new RectF();
        bar10 = new RectF();
        bar11 = new RectF();
        bar12 = new RectF();
        bar13 = new RectF();
        bar14 = new RectF();
        bar15 = new RectF();
        bar16 = new RectF();
        bar17 = new RectF();
    }

    public final void initPaints(Context context) {
        grayPaint = new Paint();
        grayPaint.setColor(context.getResources().getColor(R.color.wave_view_gray_color));
        grayPaint.setStyle(Paint.Style.FILL);

        yellowPaint = new Paint();
        yellowPaint.setColor(context.getResources().getColor(R.color.primary_yellow_color));
        yellowPaint.setStyle(Paint.Style.FILL);

        // The bars must exist before the first onDraw, which calls set on each of them.
        initBars();

        barGap = SizeUtils.dp2px(14);
        baseHeight = SizeUtils.dp2px(30);
        // Starting equal to baseHeight gives singleAdd 0 in onDraw, so all bars are drawn with the
        // same edges until refreshView is called.
        currentHeight = baseHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int meausredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int centerY = meausredHeight / 2;
        // The width is split into 17 bars and 16 gaps, and integer division drops any remainder.
        // Example: 1080 px wide with a 42 px gap gives (1080 - 42*16)/17 = 408/17 = 24 px per bar,
        // and the last bar ends at 16*24 + 16*42 + 24 = 1080.
        barWidth = (measuredWidth - barGap * (barCount - 1)) / barCount;
        // Both bounds come from baseHeight rather than the measured height, so they sit at
        // baseHeight plus and minus 9 dp, in pixels, whatever the view's size.
        topBound = baseHeight + SizeUtils.dp2px(9);
        bottomBound = baseHeight - SizeUtils.dp2px(9);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This is a pixel difference, not a ratio; it is negative when currentHeight is below
        // baseHeight, which reverses the direction the edges move.
        float percent = currentHeight - baseHeight;
        // Dividing by 8 makes the peak bars, which are offset by 4 steps at each edge, move each
        // edge by half the difference. Example: base 90 px and current 114 px give a difference of
        // 24 and singleAdd 3, so bars 5 and 13 shift each edge by 12 px.
        float singleAdd = percent / 4 / 2;

        // Bar i starts at x = i*(barWidth+barGap). Its edge offsets follow
        // 0,1,2,3,4,3,2,1,0,1,2,3,4,3,2,1,0 steps of singleAdd, added to topBound and subtracted
        // from bottomBound. So bars 1, 9 and 17 never move, and bars 5 and 13 move the most.
        bar1.set(barWidth * 0 + barGap * 0, topBound, barWidth * 0 + barGap * 0 +barWidth, bottomBound);
        bar2.set(barWidth * 1 + barGap * 1, topBound + singleAdd, barWidth * 1 + barGap * 1 +barWidth, bottomBound - singleAdd);
        bar3.set(barWidth * 2 + barGap * 2, topBound + 2 * singleAdd, barWidth * 2 + barGap * 2 +barWidth, bottomBound - 2 * singleAdd);
        bar4.set(barWidth * 3 + barGap * 3, topBound + 3 * singleAdd, barWidth * 3 + barGap * 3 +barWidth, bottomBound - 3 * singleAdd);
        bar5.set(barWidth * 4 + barGap * 4, topBound + 4 * singleAdd, barWidth * 4 + barGap * 4 +barWidth, bottomBound - 4 * singleAdd);
        bar6.set(barWidth * 5 + barGap * 5, topBound + 3 * singleAdd, barWidth * 5 + barGap * 5 +barWidth, bottomBound - 3 * singleAdd);
        bar7.set(barWidth * 6 + barGap * 6, topBound + 2 * singleAdd, barWidth * 6 + barGap * 6 +barWidth, bottomBound - 2 * singleAdd);
        bar8.set(barWidth * 7 + barGap * 7, topBound + 1 * singleAdd, barWidth * 7 + barGap * 7 +barWidth, bottomBound - 1 * singleAdd);
        bar9.set(barWidth * 8 + barGap * 8, topBound, barWidth * 8 + barGap * 8 +barWidth, bottomBound);
        bar10.set(barWidth * 9 + barGap * 9, topBound + 1 * singleAdd, barWidth * 9 + barGap * 9 +barWidth, bottomBound - 1 * singleAdd);
        bar11.set(barWidth * 10 + barGap * 10, topBound + 2 * singleAdd, barWidth * 10 + barGap * 10 +barWidth, bottomBound - 2 * singleAdd);
        bar12.set(barWidth * 11 + barGap * 11, topBound + 3 * singleAdd, barWidth * 11 + barGap * 11 +barWidth, bottomBound - 3 * singleAdd);
        bar13.set(barWidth * 12 + barGap * 12, topBound + 4 * singleAdd, barWidth * 12 + barGap * 12 +barWidth, bottomBound - 4 * singleAdd);
        bar14.set(barWidth * 13 + barGap * 13, topBound + 3 * singleAdd, barWidth * 13 + barGap * 13 +barWidth, bottomBound - 3 * singleAdd);
        bar15.set(barWidth * 14 + barGap * 14, topBound + 2 * singleAdd, barWidth * 14 + barGap * 14 +barWidth, bottomBound - 2 * singleAdd);
        bar16.set(barWidth * 15 + barGap * 15, topBound + 1 * singleAdd, barWidth * 15 + barGap * 15 +barWidth, bottomBound - 1 * singleAdd);
        bar17.set(barWidth * 16 + barGap * 16, topBound, barWidth * 16 + barGap * 16 +barWidth, bottomBound);

        // Only the two bars with the largest offset, bar5 and bar13, use the yellow paint.
        canvas.drawRect(bar1, grayPaint);
        canvas.drawRect(bar2, grayPaint);
        canvas.drawRect(bar3, grayPaint);
        canvas.drawRect(bar4, grayPaint);
        canvas.drawRect(bar5, yellowPaint);
        canvas.drawRect(bar6, grayPaint);
        canvas.drawRect(bar7, grayPaint);
        canvas.drawRect(bar8, grayPaint);
        canvas.drawRect(bar9, grayPaint);
        canvas.drawRect(bar10, grayPaint);
        canvas.drawRect(bar11, grayPaint);
        canvas.drawRect(bar12, grayPaint);
        canvas.drawRect(bar13, yellowPaint);
        canvas.drawRect(bar14, grayPaint);
        canvas.drawRect(bar15, grayPaint);
        canvas.drawRect(bar16, grayPaint);
        canvas.drawRect(bar17, grayPaint);
    }

    public void refreshView(float height) {
        // height is given in dp and converted here. invalidate schedules onDraw, which rebuilds
        // every rectangle from the new value; no new measure is needed because onMeasure does not
        // read currentHeight.
        currentHeight = SizeUtils.dp2px(height);
        invalidate();
    }
}
