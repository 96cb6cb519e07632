/*
 * Banner indicator that draws one circle per page in a row, optionally as a 1 dp ring in a stroke
 * colour, then draws a circle of the selected size and colour over the current page. onMeasure
 * recomputes the radii from the base indicator's config and sizes the view to the row; onDraw
 * places circles using maxRadius, which only onMeasure sets. With one page or none, both return
 * early, nothing is drawn and the base class's measured size stands.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;
import com.youth.banner.indicator.BaseIndicator;

public class NoxIndicator extends BaseIndicator {

    public Paint strokePaint;
    public boolean stroke=true;
    /**
     * Half of the configured normal width; set in the constructor and refreshed on each measure.
     */
    public float normalRadius;
    public float selectedRadius;
    /**
     * Larger of the two radii; used as the row's vertical centre and as the x offset of the first
     * circle so the biggest circle fits.
     */
    public float maxRadius;

    public NoxIndicator(Context context) {
        this(context, null);
    }

    public NoxIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalRadius = config.getNormalWidth() / 2f;
        selectedRadius = config.getSelectedWidth() / 2f;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // strokePaint keeps the default fill style, so it paints a full disc behind the normal
        // dot.
        strokePaint.setColor(context.getResources()
                .getColor(R.color.indicator_stroke_color_384077));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        mPaint.setColor(config.getNormalColor());

        for (int index = 0; index < count; index++) {
            // Stroke mode paints a disc in the stroke colour and a disc 1 dp smaller in the normal
            // colour on top, leaving a 1 dp ring.
            if(stroke){
                // Centres are spaced by normal width plus gap: with maxRadius 8, width 10 and
                // space 8 they fall at 8, 26 and 44.
                canvas.drawCircle( maxRadius + (config.getNormalWidth() + config.getIndicatorSpace()) * index, maxRadius, normalRadius, strokePaint);
                canvas.drawCircle( maxRadius + (config.getNormalWidth() + config.getIndicatorSpace()) * index, maxRadius, normalRadius-SizeUtils.dp2px(1), mPaint);
            }else {
                canvas.drawCircle( maxRadius + (config.getNormalWidth() + config.getIndicatorSpace()) * index, maxRadius, normalRadius, mPaint);
            }
        }

        mPaint.setColor(config.getSelectedColor());

        // The selected circle is drawn last so it covers the normal one at the current position.
        canvas.drawCircle( maxRadius + (config.getNormalWidth() + config.getIndicatorSpace()) * config.getCurrentPosition(), maxRadius, selectedRadius, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        normalRadius = config.getNormalWidth() / 2f;
        selectedRadius = config.getSelectedWidth() / 2f;

        //获取宽高需要取最大值比较
        maxRadius = Math.max(selectedRadius, normalRadius);

        //所有的空隙
        float space = config.getIndicatorSpace() * (float) (count - 1);
        //所有的点
        float radiusSum = (normalRadius * (count - 1) + maxRadius);
        //指示器宽度
        float width = space + radiusSum * 2;
        //指示器高度
        float height = maxRadius * 2;

        // With 3 pages, normal width 10, selected width 16 and space 8: space is 16, radiusSum is
        // 5 * 2 + 8 = 18, width 16 + 36 = 52 and height 16.
        setMeasuredDimension((int) width, (int) height);
    }

    /**
     * Takes effect on the next draw; this method does not invalidate.
     */
    public void setIsStroke(boolean stroke){
        this.stroke=stroke;
    }
}
