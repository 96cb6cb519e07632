/*
 * Draws month grid cells for the calendar library: each day number, a blue rounded marker with the
 * day's scheme text, and a filled circle for the selected day. Clicks reach the base handling only
 * for days that have an entry in SleepQualityCache's scheme map. Analytics tracking is reported
 * for every click.
 */
package com.ralrilor.app.sleeptheory.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import cn.addapp.pickers.util.DateUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoxMonthView extends MonthView {
    public Paint schemePaint = new Paint();
    /**
     * Baseline for scheme text, 44dp below the cell top, inside the 34dp–47dp marker drawn in
     * onDrawScheme.
     */
    public int schemeTextOffset;

    public NoxMonthView(Context context) {
        super(context);
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setFakeBoldText(false);
        schemeTextOffset = dp2px(getContext(), 44);
        schemePaint.setColor(MyApplication.getContext().getResources().getColor(R.color.primary_blue_color));
    }

    /**
     * 根据手机的分辨率从dp转化为px
     *
     * @param context  上下文
     * @param dpValue dp值
     * @return 变换成px的值
     */
     public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 点击日历，只有带数据的日期才响应
     * @param v 被点击的视图
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (getIndex() != null) {
            // The key is the year followed by fillZero of month and day, and must match how keys
            // in SleepQualityCache's scheme map are built; a day missing from the map never
            // reaches super.onClick, so tapping cannot select it.
            String key = getIndex().getYear() + DateUtils.fillZero(getIndex().getMonth()) + DateUtils.fillZero(getIndex().getDay());
            Calendar calendar = SleepQualityCache.getSchemeDates().get(key);
            if (calendar != null) {
                super.onClick(v);
            }
        }
        // Tracking runs whether or not the click was passed on.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // x arrives as the cell's left edge; this moves it to the cell's horizontal center.
        x = x + mItemWidth / 2;
        String text = calendar.getScheme();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Rect rect = new Rect();
        mSchemeLunarTextPaint.getTextBounds(text, 0, text.length(), rect);
        // A marker 20dp wide centered on x, from 34dp to 47dp below the cell top, with a 17dp
        // corner radius.
        RectF rectF = new RectF(x - dp2px(getContext(), 10), y + dp2px(getContext(), 34), x + dp2px(getContext(), 10), y + dp2px(getContext(), 47));
        canvas.drawRoundRect(rectF, dp2px(getContext(), 17), dp2px(getContext(), 17), schemePaint);
        canvas.drawText(text, x, y + schemeTextOffset, mSchemeLunarTextPaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // A 22dp-radius circle centered in the cell; scheme text is then drawn over it at the same
        // baseline as onDrawScheme.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, dp2px(getContext(), 22), mSelectedPaint);
        String txt = calendar.getScheme();
        if (!TextUtils.isEmpty(txt)) {
            canvas.drawText(txt, x + mItemWidth / 2, y + schemeTextOffset, mSelectedLunarTextPaint);
        }
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Day numbers are raised by a ninth of the cell height; the paint is chosen by selection
        // first, then scheme, then whether the day is in the shown month.
        int top = y - mItemHeight / 9;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}
