// Stand-in for CalendarView's CalendarLayout (com.haibin.calendarview isn't served): the vertical frame around a CalendarView and what sits below it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // It only stacks its children and does no month-to-week folding on drag.
        setOrientation(VERTICAL);
    }
}
