/*
 * Runs on the UI thread to move the report calendar to a record's day. java.util.Calendar months
 * start at zero, so one is added before scrollToCalendar.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import java.util.Calendar;

public class ScrollCalendarTask implements Runnable {
    public final PageSelectTask task;
    public final Calendar calendar;
    public ScrollCalendarTask(PageSelectTask task, Calendar calendar) {
        this.task = task;
        this.calendar = calendar;
    }

    @Override
    public void run() {
        ReportFragment.getCalendarView(task.listener.fragment).scrollToCalendar(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

    }
}
