// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator isn't served): a rounded line that slides between titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The line spans the whole title (MODE_MATCH_EDGE) or just its text (MODE_WRAP_CONTENT), sits
 * yOffset above the bottom, and while swiping its left end follows startInterpolator and its
 * right end endInterpolator. Colors cycle by page and blend while swiping.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The library also has MODE_EXACTLY, with a fixed line width, and an xOffset; neither exists
     * here. setMode stores any value, where the library throws IllegalArgumentException for a mode
     * it does not know.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mRoundRadius;
    private float mYOffset;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private int[] mColors;
    private List<PositionData> mPositions;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        if (mColors != null && mColors.length > 0) {
            int current = mColors[Math.abs(position) % mColors.length];
            int next = mColors[Math.abs(position + 1) % mColors.length];
            mPaint.setColor((Integer) mEvaluator.evaluate(positionOffset, current, next));
        }
        // Past the last title both ends are clamped to that title, so on the last page the line
        // stays still. The library instead extrapolates a position beyond the row.
        PositionData from = mPositions.get(Math.max(0, Math.min(position, mPositions.size() - 1)));
        PositionData to = mPositions.get(Math.max(0, Math.min(position + 1, mPositions.size() - 1)));
        float fromLeft = mMode == MODE_WRAP_CONTENT ? from.contentLeft : from.left;
        float fromRight = mMode == MODE_WRAP_CONTENT ? from.contentRight : from.right;
        float toLeft = mMode == MODE_WRAP_CONTENT ? to.contentLeft : to.left;
        float toRight = mMode == MODE_WRAP_CONTENT ? to.contentRight : to.right;
        mRect.left = fromLeft + (toLeft - fromLeft) * mStartInterpolator.getInterpolation(positionOffset);
        mRect.right = fromRight + (toRight - fromRight) * mEndInterpolator.getInterpolation(positionOffset);
        mRect.bottom = getHeight() - mYOffset;
        mRect.top = mRect.bottom - mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(int... colors) {
        mColors = colors;
        if (colors != null && colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }
}
