/*
 * Runs on the UI thread after a page selection. It sets the title to the selected record's sleep
 * day through millisToNextDayString, and marks each data arrow as "select" when the page is at
 * that end of the list. With 5 records, position 0 marks the left arrow and position 4 marks the
 * right one.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;

public class UpdateTitleTask implements Runnable {
    public final PageSelectTask task;
    public UpdateTitleTask(PageSelectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ReportFragment.getTitleDateText(task.listener.fragment).setText(TimeConvertUtils.millisToNextDayString(ReportFragment.getSleepRecords(task.listener.fragment).get(task.position).getSleepDay()));
        ReportFragment.getDataLeftView(task.listener.fragment).setImageResource(task.position == 0 ? R.drawable.pandect_left_select_icon : R.drawable.pandect_left_unselect_icon);
        ReportFragment.getDataRightView(task.listener.fragment).setImageResource(task.position == ReportFragment.getSleepRecords(task.listener.fragment).size() - 1 ? R.drawable.pandect_right_select_icon : R.drawable.pandect_right_unselect_icon);
    }
}
