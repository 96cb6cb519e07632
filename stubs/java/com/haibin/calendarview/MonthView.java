// Stand-in for CalendarView's MonthView (com.haibin.calendarview isn't served): one month's grid, drawn cell by cell by a subclass.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Six weeks of seven cells. For each cell: if it is the selected day, onDrawSelected, then
 * onDrawScheme when that returned true and the day has a scheme; else onDrawScheme when it has
 * one; then onDrawText. x and y are the cell's top-left corner. A click selects the day touched.
 */
public abstract class MonthView extends View implements View.OnClickListener {
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline that centres the day text in a cell, measured from the cell top. */
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = textPaint();
    protected Paint mOtherMonthTextPaint = textPaint();
    protected Paint mSchemeTextPaint = textPaint();
    protected Paint mSchemeLunarTextPaint = textPaint();
    protected Paint mSelectTextPaint = textPaint();
    protected Paint mSelectedLunarTextPaint = textPaint();
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CalendarView mOwner;
    private final List<Calendar> mDays = new ArrayList<>();
    private float mTouchX = -1;
    private float mTouchY = -1;

    public MonthView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    private static Paint textPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    void setup(CalendarView owner, int year, int month) {
        mOwner = owner;
        owner.applyStyle(this);
        mDays.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = (c.get(java.util.Calendar.DAY_OF_WEEK) - owner.getWeekStart() + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < 42; i++) {
            Calendar day = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            mDays.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = mOwner != null ? mOwner.getItemHeight() : 0;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * 6, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mOwner == null) {
            return;
        }
        mItemWidth = getWidth() / 7;
        mItemHeight = mOwner.getItemHeight();
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mDays.size(); i++) {
            Calendar day = mDays.get(i);
            Calendar scheme = mOwner.schemeOf(day);
            day.setScheme(scheme == null ? null : scheme.getScheme());
            boolean hasScheme = scheme != null;
            boolean selected = day.isCurrentMonth() && day.sameDay(mOwner.getSelected());
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            if (selected) {
                if (onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, day, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The day under the last touch, or null. */
    protected Calendar getIndex() {
        if (mItemWidth <= 0 || mItemHeight <= 0 || mTouchX < 0 || mTouchY < 0) {
            return null;
        }
        int column = (int) (mTouchX / mItemWidth);
        int row = (int) (mTouchY / mItemHeight);
        int index = row * 7 + column;
        if (column > 6 || index >= mDays.size()) {
            return null;
        }
        return mDays.get(index);
    }

    @Override
    public void onClick(View v) {
        Calendar day = getIndex();
        if (day != null && mOwner != null) {
            mOwner.onDayClicked(day);
        }
    }

    /** Draws the selected cell; true asks for onDrawScheme as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
