/*
 * A text view that shrinks its font until the text fits its width, never going below a minimum
 * size and never above the size it had at construction. It rescales when its width changes and
 * whenever its text changes. Candidate sizes are found by binary search and measured with a
 * scratch Paint copied from the view's own paint.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrilor.app.sleeptheory.R;

public class AutoScaleTextView extends AppCompatTextView {

    public Paint paint;
    public float minTextSize;
    public float originalTextSize;


    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.AutoScaleTextView, defStyleAttr, 0);
        // The minimum comes from the first styleable attribute in pixels and defaults to 10 px;
        // the constructor's text size becomes the upper bound.
        minTextSize = typedArray.getDimension(0, 10f);
        typedArray.recycle();
        originalTextSize = getTextSize();
    }

    public final void autoScaleText(String text, int totalWidth) {
        // Before the first layout the width is 0, so calls from text changes are skipped until
        // onSizeChanged supplies a width.
        if (totalWidth > 0 && text != null && text.length() != 0) {
            int availableWidth = totalWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = originalTextSize;
            paint.set(this.getPaint());
            paint.setTextSize(trySize);
            float widthNeeded = paint.measureText(text);
            if (widthNeeded <= (float) availableWidth) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize); // 还原原始字号
            } else {
                // Example: an original size of 40 px and a minimum of 10 px give gaps of 30, 15,
                // 7.5, 3.75, 1.875, 0.94 and 0.47, so six measurements. The lower bound um is the
                // largest size seen to fit and is the one applied; it stays at the minimum if
                // nothing tried fits.
                float um = minTextSize; //最小字号
                float um2 = trySize;//最大字号
                // 二分法搜索合适字号
                while (um2 - um > 0.5f) {
                    trySize = (um + um2) / 2;
                    paint.setTextSize(trySize);
                    widthNeeded = paint.measureText(text);
                    if (widthNeeded < (float) availableWidth) {
                        um = trySize;
                    } else {
                        um2 = trySize;
                    }
                }

                setTextSize(TypedValue.COMPLEX_UNIT_PX, um);
            }
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes trigger a rescale, since height does not affect the fit.
        if (w != oldw) {
            autoScaleText(getText().toString(), w);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        autoScaleText(text.toString(), getWidth());
    }

    /**
     * Takes effect at the next rescale; the current size is not recomputed.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
