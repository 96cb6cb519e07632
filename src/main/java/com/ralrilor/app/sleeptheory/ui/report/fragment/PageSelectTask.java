/*
 * Handles one report page selection. It takes the selected record's start time and turns it into a
 * Calendar. It then posts ScrollCalendarTask and UpdateTitleTask to the fragment's activity, so
 * the calendar and the title follow the pager. Both posted tasks reach back to the fragment
 * through this task's listener and the fragment's static accessors.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;

import java.util.Calendar;

public class PageSelectTask implements Runnable {
    public final PageChangeListener listener;
    public final int position;

    public PageSelectTask(PageChangeListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        if (ReportFragment.getSleepRecords(listener.fragment).size() > 0) {
            // position is a pager index, and it lines up with the record index because initPager
            // builds the adapter from this same list.
            final SleepQualityStartEndTime qualityStartEndTime = ReportFragment.getSleepRecords(listener.fragment).get(position);
            //日历滚动到该item
            long time = qualityStartEndTime.getStartRecordTamp() == 0 ? qualityStartEndTime.getNapStartTimeTemp() :
                    qualityStartEndTime.getStartRecordTamp();
            // A start stamp of 0 counts as having no recorded start, so the nap start time is used
            // in its place before adjustMillis runs.
            time = TimeConvertUtils.adjustMillis(time);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            // With no attached activity there is no UI thread to post to, so the calendar scroll
            // is skipped.
            if (ReportFragment.getCalendarActivity(listener.fragment) != null) {
                ReportFragment.getScrollActivity(listener.fragment).runOnUiThread(new ScrollCalendarTask(this, calendar));

            }

        }
        // The title and arrow update is posted whether or not any records were loaded.
        if (ReportFragment.getTitleCheckActivity(listener.fragment) != null) {
            ReportFragment.getTitleActivity(listener.fragment).runOnUiThread(new UpdateTitleTask(this));
        }
    }
}
