// Part of the stand-in for AndroidPicker (cn.addapp.pickers isn't served): a flat wheel of text rows that snaps to one.
package cn.addapp.pickers.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows offset rows above and below the selected one. Dragging scrolls the rows; on release the
 * wheel glides and snaps to the nearest row and tells the listener.
 */
public class WheelView extends View {
    public interface OnSelectedListener {
        void onSelected(int index);
    }

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private int offset = 1;
    private int itemHeight;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x99FFFFFF;
    private boolean lineVisible = true;
    private int lineColor = 0x33FFFFFF;
    private float scrollY;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settle;
    private OnSelectedListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = dp(40);
        textPaint.setTextSize(sp(20));
        linePaint.setStrokeWidth(dp(1));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private float sp(float v) {
        return v * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setItems(List<String> newItems, int index) {
        items.clear();
        items.addAll(newItems);
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        scrollY = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setItemHeightDp(int heightDp) {
        itemHeight = dp(heightDp);
        scrollY = selectedIndex * itemHeight;
        requestLayout();
    }

    public void setTextSizeSp(float size) {
        textPaint.setTextSize(sp(size));
        requestLayout();
    }

    public void setTextColors(int selected, int unselected) {
        selectedColor = selected;
        unselectedColor = unselected;
        invalidate();
    }

    public void setLine(boolean visible, int color) {
        lineVisible = visible;
        lineColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String s : items) {
            widest = Math.max(widest, textPaint.measureText(s));
        }
        int w = (int) widest + dp(24);
        int h = itemHeight * (2 * offset + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerTop = (getHeight() - itemHeight) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (itemHeight - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float top = centerTop + i * itemHeight - scrollY;
            if (top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            boolean centered = Math.abs(top - centerTop) < itemHeight / 2f;
            textPaint.setColor(centered ? selectedColor : unselectedColor);
            canvas.drawText(items.get(i), getWidth() / 2f, top + baseline, textPaint);
        }
        if (lineVisible) {
            linePaint.setColor(lineColor);
            canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
            canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY = clamp(scrollY + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float target = clamp(scrollY - velocity * 0.25f);
                settleTo(Math.round(target / itemHeight));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float clamp(float y) {
        return Math.max(0, Math.min(y, (items.size() - 1) * itemHeight));
    }

    private void settleTo(int index) {
        final int target = Math.max(0, Math.min(index, items.size() - 1));
        settle = ValueAnimator.ofFloat(scrollY, target * itemHeight);
        settle.setDuration(250);
        settle.setInterpolator(new DecelerateInterpolator());
        settle.addUpdateListener(a -> {
            scrollY = (float) a.getAnimatedValue();
            invalidate();
        });
        settle.start();
        scrollY = target * itemHeight;
        if (target != selectedIndex) {
            selectedIndex = target;
            if (listener != null) {
                listener.onSelected(target);
            }
        }
    }
}
