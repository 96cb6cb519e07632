// Stand-in for CalendarView's WeekBar (com.haibin.calendarview isn't served): the row of weekday names above the month.
package com.haibin.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

/**
 * weekStart is the first column's java.util.Calendar day: 1 Sunday, 2 Monday, 7 Saturday. The
 * plain bar makes seven names itself; a subclass brings its own children.
 */
public class WeekBar extends LinearLayout {
    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Names the columns for the week start. */
    public void onWeekStartChange(int weekStart) {
        if (getChildCount() == 0) {
            for (int i = 0; i < 7; i++) {
                TextView name = new TextView(getContext());
                name.setGravity(Gravity.CENTER);
                name.setTextColor(0xFFFFFFFF);
                addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < getChildCount() && i < 7; i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setText(names[(weekStart - 1 + i) % 7 + 1]);
            }
        }
    }

    public void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** The column of the calendar's weekday. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return (calendar.dayOfWeek() - weekStart + 7) % 7;
    }
}
