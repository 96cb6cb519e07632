/*
 * Shows the sleep reports as one ViewPager page per cached record, along with a month calendar and
 * arrow buttons for moving between days. onLazyInitView loads the records and builds the pager. It
 * then limits the calendar to the first and last sleep day and opens the newest page. Page changes
 * flow through PageChangeListener and PageSelectTask, which post back here to scroll the calendar
 * and retitle the page. A calendar click looks the day up on a worker thread and moves the pager.
 * A sticky EventBus result event can also raise a report dialog.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.util.SPUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CheckReportResultEvent;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.report.DialogUtil;
import com.ralrilor.app.sleeptheory.ui.report.adapter.ReportDataFragmentPageAdapter;
import com.ralrilor.app.sleeptheory.utils.SleepAnimUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, View.OnTouchListener, CalendarView.OnMonthChangeListener {

    /**
     * Refilled in onLazyInitView and read by background tasks. Index 0 is used as the first day
     * and the last index as the last day, so the list must stay ordered from oldest to newest.
     */
    public List<SleepQualityStartEndTime> sleepRecords = new ArrayList<>();

    public CalendarLayout calendarLayout;

    public View bottomPartView;

    public CalendarView calendarView;

    public TextView titleDateText;

    public TextView calendarDateText;

    public ImageView calendarLeftView;
    public ImageView calendarRightView;

    public ImageView dataLeftView;
    public ImageView dataRightView;

    public ConstraintLayout calendarPartLayout;

    public ReportDataFragmentPageAdapter pageAdapter;

    public ViewPager viewPager;

    public ConstraintLayout loadingLayout;

    // Accessors used by the page-change tasks
    public static List<SleepQualityStartEndTime> getSleepRecords(ReportFragment fragment) {
        return fragment.sleepRecords;
    }

    public static SupportActivity getCalendarActivity(ReportFragment fragment) {
        return fragment._mActivity;
    }

    public static ViewPager getViewPager(ReportFragment fragment) {
        return fragment.viewPager;
    }

    public static CalendarView getCalendarView(ReportFragment fragment) {
        return fragment.calendarView;
    }

    public static SupportActivity getScrollActivity(ReportFragment fragment) {
        return fragment._mActivity;
    }

    public static SupportActivity getTitleCheckActivity(ReportFragment fragment) {
        return fragment._mActivity;
    }

    public static TextView getTitleDateText(ReportFragment fragment) {
        return fragment.titleDateText;
    }

    public static ImageView getDataLeftView(ReportFragment fragment) {
        return fragment.dataLeftView;
    }

    public static ImageView getDataRightView(ReportFragment fragment) {
        return fragment.dataRightView;
    }

    public static SupportActivity getTitleActivity(ReportFragment fragment) {
        return fragment._mActivity;
    }

    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }

    /**
     * Binds the views and wires up the click, touch, month-change and select listeners. The
     * calendar header starts at the calendar view's current year and month until onMonthChange
     * replaces it.
     */
    @Override
    public void init(View view) {
        loadingLayout = view.findViewById(R.id.report_loading);
        calendarLeftView = view.findViewById(R.id.report_calendar_left_iv);
        calendarRightView = view.findViewById(R.id.report_calendar_right_iv);
        calendarLeftView.setOnClickListener(this);
        calendarRightView.setOnClickListener(this);

        dataLeftView = view.findViewById(R.id.report_data_left_iv);
        dataLeftView.setOnClickListener(this);
        dataRightView = view.findViewById(R.id.report_data_right_iv);
        dataRightView.setOnClickListener(this);

        viewPager = view.findViewById(R.id.report_vp);

        titleDateText = view.findViewById(R.id.report_title_date_tv);
        titleDateText.setOnClickListener(this);
        calendarLayout = view.findViewById(R.id.report_calendar_layout);
        bottomPartView = view.findViewById(R.id.calendar_bottom_part_cl);
        bottomPartView.setOnClickListener(this);
        calendarDateText = view.findViewById(R.id.report_calendar_date_tv);
        calendarLayout.setOnTouchListener(this);
        calendarView = view.findViewById(R.id.calendarView);
        calendarPartLayout = view.findViewById(R.id.report_calendar_part_cl);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarDateText.setText(getString(R.string.year_month, String.valueOf(calendarView.getCurYear()),
                String.valueOf(calendarView.getCurMonth())));


    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * day is a yyyyMMdd key. The lookup runs on a worker thread. The loading view is hidden once
     * the lookup finishes, after a matching record moves the pager.
     */
    public final void scrollToSleepDay(final String day) {
        // The record lookup goes to the database, so it runs on its own thread. Only the pager
        // move and the loading view go back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final SleepQualityStartEndTime qualityStartEndTime = SleepQualityStartEndTimeMgr.getSleepQualityStartEndTime(day);
                // An empty list means there are no pages to move to, so the record counts as not
                // found even if the lookup returned one.
                final boolean found = qualityStartEndTime != null && !sleepRecords.isEmpty();
                final int index = found ? sleepRecords.indexOf(qualityStartEndTime) : -1;
                // If the fragment has lost its activity, nothing is posted, and the loading view
                // keeps whatever state it had.
                if (_mActivity != null) {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (found) {
                                viewPager.setCurrentItem(index, false);
                            }
                            dismissLoadingView();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * getChildFragmentManager needs the fragment to be attached, so a detached fragment returns
     * before building anything. Each call adds another PageChangeListener to the pager.
     */
    public final void initPager() {
        if (!isAdded()) {
            return;
        }
        pageAdapter = new ReportDataFragmentPageAdapter(getChildFragmentManager());
        pageAdapter.setList(sleepRecords);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(ReportFragment.this));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showLoadingView();
        // EventBus rejects a second registration of the same subscriber, so the check lets this
        // run again on later lazy inits. Because the subscription is sticky, the last posted
        // CheckReportResultEvent is delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Replaces the list contents rather than appending to them.
        sleepRecords.clear();
        sleepRecords.addAll(SleepQualityCache.getAllSleepQuality());
        // The pager must have its adapter before setCurrentItem below can select a page.
        initPager();
        if (sleepRecords.isEmpty()) {
            //初始化当前pager
            viewPager.setCurrentItem(0, false);
        } else {
            // sleepDay is a yyyyMMdd string. It is split at characters 0-4, 4-6 and 6 onward, so a
            // month of "03" parses to 3. These bounds become the only days the calendar allows.
            String minDay = sleepRecords.get(0).getSleepDay();
            String max = sleepRecords.get(sleepRecords.size() - 1).getSleepDay();
            calendarView.setRange(Integer.valueOf(minDay.substring(0, 4)), Integer.valueOf(minDay.substring(4, 6)), Integer.valueOf(minDay.substring(6)),
                    Integer.valueOf(max.substring(0, 4)), Integer.valueOf(max.substring(4, 6)), Integer.valueOf(max.substring(6)));
            calendarView.setSchemeDate(SleepQualityCache.getSchemeDates());
            // Opens the newest record. With 5 records, that is index 4.
            viewPager.setCurrentItem(sleepRecords.size() - 1, false);

            // With one record, the pager is already at index 0, and ViewPager fires no
            // onPageSelected for the item it already shows. The title and both end-of-range arrows
            // are therefore set here instead of by UpdateTitleTask.
            if (sleepRecords.size() == 1) {
                titleDateText.setText(TimeConvertUtils.millisToNextDayString(sleepRecords.get(0).getSleepDay()));
                dataLeftView.setImageResource(R.drawable.pandect_left_select_icon);
                dataRightView.setImageResource(R.drawable.pandect_right_select_icon);
            }
        }
        dismissLoadingView();
    }

    /**
     * Unregisters together with the view, so that no event reaches a fragment whose views are
     * gone. onLazyInitView registers again if it runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Returning true consumes every touch on the calendar layout, so the layout's own touch
     * handling never sees it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_calendar_left_iv:
                calendarView.scrollToPre();
                break;
            case R.id.report_calendar_right_iv:
                calendarView.scrollToNext();
                break;
            // The data arrows keep the pager within 0 to size - 1. With 3 records shown at index
            // 2, the right arrow does nothing. The false argument jumps without the scroll
            // animation.
            case R.id.report_data_left_iv:
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                }
                break;
            case R.id.report_data_right_iv:
                if (viewPager.getCurrentItem() < sleepRecords.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                }
                break;
            case R.id.report_title_date_tv:
                toggleCalendarPart();
                break;
            // Tapping the area below the calendar only closes the calendar panel. It never opens
            // it.
            case R.id.calendar_bottom_part_cl:
                if (calendarPartLayout.getVisibility() == View.VISIBLE) {
                    calendarPartLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // The click is reported to the analytics helper after every case, including default.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The entry animation plays only when the panel is shown. Hiding it is immediate.
     */
    public final void toggleCalendarPart() {
        if (calendarPartLayout.getVisibility() == View.VISIBLE) {
            calendarPartLayout.setVisibility(View.GONE);
        } else {
            calendarPartLayout.setVisibility(View.VISIBLE);
            SleepAnimUtils.topInAnim(getContext(), calendarPartLayout);
        }

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Only a click (isClick true) closes the panel and starts a lookup. A selection made without a
     * click changes nothing here.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (isClick) {
            calendarPartLayout.setVisibility(View.GONE);
            showLoadingView();
            // Builds the yyyyMMdd key that scrollToSleepDay and the record lookup use, from the
            // year followed by the zero-filled month and day.
            scrollToSleepDay(calendar.getYear() + DateUtils.fillZero(calendar.getMonth()) + DateUtils.fillZero(calendar.getDay()));
        }
    }

    /**
     * Updates the month header, and marks an arrow with its "select" icon when the shown month is
     * the first or last month of the range set in onLazyInitView.
     */
    @Override
    public void onMonthChange(int year, int month) {
        calendarDateText.setText(MyApplication.getContext().getString(R.string.year_month, String.valueOf(year),
                String.valueOf(month)));
        calendarLeftView.setImageResource(year == calendarView.getMinRangeCalendar().getYear() && month == calendarView.getMinRangeCalendar().getMonth() ?
                R.drawable.pandect_left_select_icon : R.drawable.pandect_left_unselect_icon);
        calendarRightView.setImageResource((year == calendarView.getMaxRangeCalendar().getYear() && month == calendarView.getMaxRangeCalendar().getMonth()) ?
                R.drawable.pandect_right_select_icon : R.drawable.pandect_right_unselect_icon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReportResult(CheckReportResultEvent event) {
        if (event != null) {
            long ignoreTime = SPUtils.getInstance().getLong("report_tips_ignore_time");
            // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which is one week and still fits in an int.
            // If the report tips were ignored less than a week ago, no dialog is shown.
            if (System.currentTimeMillis() - ignoreTime > 7 * 24 * 3600 * 1000) {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTimeInMillis(event.getStarTime());
                // The hour comes from the event's start time in the device's default time zone.
                int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
                // Below quality 75 the dialog shows at once. Otherwise it shows only when sleep
                // started between 03:00 and 11:59, so a 04:30 start with quality 80 still shows
                // it.
                if (event.getQuality() < 75) {
                    //睡眠质量偏低的弹框
                    DialogUtil.showReportDialog(getMainFragment(), 1);
                } else if (hour > 2 && hour < 12) {
                    //报告中看到不积极睡眠
                    DialogUtil.showReportDialog(getMainFragment(), 1);
                }
            }


        }

    }


    /**
     * Assumes this fragment sits two levels below a MainFragment. Otherwise the cast or the parent
     * lookup throws.
     */
    public final MainFragment getMainFragment() {
        return ((MainFragment) getParentFragment().getParentFragment());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.REPORTPAGE.getId()));
    }


    /**
     * Passes the current title text to the top child report page, but only when that page is a
     * ReportDataFragment. Any exception is printed and otherwise ignored.
     */
    public void share() {
        try {
            String title = titleDateText.getText().toString();
            if (getTopChildFragment() instanceof ReportDataFragment) {
                ((ReportDataFragment) getTopChildFragment()).shareReport(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * loadingLayout is null before init runs, so both loading methods check it first. They only
     * switch between GONE and VISIBLE.
     */
    public void showLoadingView() {
        ViewGroup loadingLayout = this.loadingLayout;
        if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        ViewGroup loadingLayout = this.loadingLayout;
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }
}
