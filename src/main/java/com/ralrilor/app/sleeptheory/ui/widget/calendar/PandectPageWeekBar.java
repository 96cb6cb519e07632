/*
 * Week header for the calendar: inflates its day cells from a layout, relabels them when the first
 * day of the week changes, and marks the selected date's cell as selected.
 */
package com.ralrilor.app.sleeptheory.ui.widget.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.ralrilor.app.sleeptheory.R;

public class PandectPageWeekBar extends WeekBar {
    /**
     * Index of the child marked selected; it starts at 0, so the first onDateSelected clears cell
     * 0.
     */
    public int selectedIndex;

    public PandectPageWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pandect_week_bar_item, this, true);
    }

    private String getWeekDayName(int index, int weekStart) {
        String weekName = "";
        String[] weekDays = getContext().getResources().getStringArray(R.array.day_of_week);
        // Maps cell index to array index by week start: 1 keeps it, 2 shifts forward one (6 wraps
        // to 0), and 0 or any other value shifts back one (0 wraps to 6). The array needs at least
        // seven entries.
        switch (weekStart) {
            case 1:
                weekName = weekDays[index];
                break;
            case 2:
                weekName = weekDays[index == 6 ? 0 : index + 1];
                break;
            case 0:
            default:
                weekName = weekDays[index == 0 ? 6 : index - 1];
        }
        return weekName;

    }

    @Override
    public void onWeekStartChange(int weekStart) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is cast to TextView, and each child index must be 0–6 for
            // getWeekDayName.
            final TextView weekName = (TextView) getChildAt(i);
            weekName.setText(getWeekDayName(i, weekStart));
        }
    }

    @Override
    public void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        getChildAt(selectedIndex).setSelected(false);
        int viewIndex = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(viewIndex).setSelected(true);
        selectedIndex = viewIndex;
    }
}
