/*
 * Draws month grid cells with plain day numbers, a small blue dot for days that have a scheme, and
 * no selection mark.
 */
package com.ralrilor.app.sleeptheory.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

public class PandectPageMonthView extends MonthView {
    public Paint schemePaint = new Paint();


    public PandectPageMonthView(Context context) {
        super(context);
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setFakeBoldText(false);
        schemePaint.setColor(MyApplication.getContext().getResources().getColor(R.color.primary_blue_color));
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // A 3dp-radius dot, 2dp right of the cell center and 25dp below the cell top.
        canvas.drawCircle(x + mItemWidth / 2 + SizeUtils.dp2px(2), y + SizeUtils.dp2px(22) + SizeUtils.dp2px(3), SizeUtils.dp2px(3), schemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing, so the selected day gets no highlight of its own.
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Numbers are raised by a sixth of the cell height; only whether the day is in the shown
        // month picks the paint, so scheme and selection leave the number unchanged.
        int top = y - mItemHeight / 6;
        if (calendar.isCurrentMonth()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mOtherMonthTextPaint);
        }
    }
}
