/*
 * Builds an all-time sleep summary tab from cached sleep records. When the fragment is first
 * lazily shown, a worker thread reads the reported days and quality records from SleepQualityCache
 * and computes streaks, quality-band counts, average sleep length and average bed and get-up times
 * into fields. It then posts updateUIData to the UI thread, which reads those fields to fill the
 * text views, the pie chart and a calendar bounded by the first and last record. The arrow buttons
 * page the calendar, and onMonthChange greys out an arrow at either end of that range.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.haibin.calendarview.CalendarView;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.widget.arc.ColorfulRingProgressView;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.ContinuDaysUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class PandectFragment extends BaseFragment implements CalendarView.OnMonthChangeListener, View.OnClickListener {
    private TextView totalSleepDaysText;
    private ColorfulRingProgressView avgSleepQualityRing;
    private TextView avgSleepQualityText;
    private TextView avgSleepHourText;
    private TextView avgGetUpTimeText;
    private TextView avgGoToSleepTimeText;
    private TextView veryGoodText;
    private TextView betterText;
    private TextView ordinaryText;
    private TextView lowText;
    /**
     * Number of cached quality records; zero makes updateUIData inflate the no-data stub instead
     * of filling the views.
     */
    private int recordCount;
    private int veryGoodCount;
    private int betterCount;
    private int ordinaryCount;
    private int lowCount;
    private float avgSleepHours;
    private String avgGetUpTime, avgGoToSleepTime;
    private ViewStub notDataStub;
    private CalendarView calendarView;
    private ImageView calendarLeftArrow;
    private ImageView calendarRightArrow;
    private TextView hasInsistDaysText;
    private TextView longestInsistDaysText;
    private TextView calendarYearMonthText;
    private PieChart sleepQualityChart;
    /**
     * Two-element result of ContinuDaysUtils.getContinuousDay: index 0 fills the
     * has_insist_day_num text and index 1 the longest_insist_day_num text.
     */
    private int[] insistDays;
    /**
     * yyyyMM integers taken from the first six characters of the first and last record's sleep
     * day; both stay 0 when there are no records.
     */
    private int minMonth, maxMonth;

    public static PandectFragment newInstance() {
        PandectFragment fragment = new PandectFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pandect;
    }

    /**
     * The runnable posted by updateUIData uses every view bound here, and this fragment is
     * registered here as the calendar's month listener and the arrows' click listener.
     */
    @Override
    public void init(View rootView) {
        totalSleepDaysText = rootView.findViewById(R.id.pandect_all_sleep_day_nums_tv);
        sleepQualityChart = rootView.findViewById(R.id.pandect_sleep_quality_distribute_pc);
        veryGoodText = rootView.findViewById(R.id.pandect_very_good_tv);
        betterText = rootView.findViewById(R.id.pandect_better_tv);
        ordinaryText = rootView.findViewById(R.id.pandect_ordinary_tv);
        lowText = rootView.findViewById(R.id.pandect_low_tv);
        avgSleepQualityRing = rootView.findViewById(R.id.pandect_avg_sleep_quality_crpv);
        avgSleepQualityText = rootView.findViewById(R.id.pandect_avg_sleep_quality_tv);
        avgSleepHourText = rootView.findViewById(R.id.pandect_avg_sleep_hour_long_content_tv);
        avgGoToSleepTimeText = rootView.findViewById(R.id.avg_gotosleep_time_content_tv);
        avgGetUpTimeText = rootView.findViewById(R.id.avg_getup_time_content_tv);
        notDataStub = rootView.findViewById(R.id.pandect_not_data_vs);
        calendarYearMonthText = rootView.findViewById(R.id.pandect_calendar_ym_tv);
        calendarView = rootView.findViewById(R.id.pandect_cv);
        calendarView.setOnMonthChangeListener(this);
        calendarLeftArrow = rootView.findViewById(R.id.pandect_calendar_left_iv);
        calendarLeftArrow.setOnClickListener(this);
        calendarRightArrow = rootView.findViewById(R.id.pandect_calendar_right_iv);
        calendarRightArrow.setOnClickListener(this);
        hasInsistDaysText = rootView.findViewById(R.id.has_insist_days_tv);
        longestInsistDaysText = rootView.findViewById(R.id.longest_insist_days_tv);
    }

    /**
     * Left empty; loading happens in onLazyInitView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showLoading();
        // Cache reads and aggregation run off the main thread and leave their results in fields
        // for the UI runnable.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<String> hasDays = SleepQualityCache.getHasReportSleepDay();
                insistDays = ContinuDaysUtils.getContinuousDay(hasDays);
                List<SleepQualityStartEndTime> pandectSleepDatas = SleepQualityCache.getHasReportSleepQuality();
                recordCount = pandectSleepDatas.size();
                List<Long> goToSleepTimes = new ArrayList<>();
                List<Long> getupTimes = new ArrayList<>();
                // Despite the name, this sums raw timestamp differences; the division below treats
                // them as milliseconds.
                long totalSleepHours = 0;
                // With no records, the averages stay at their defaults, and updateUIData shows the
                // no-data stub instead.
                if (!pandectSleepDatas.isEmpty()) {
                    for (int i = 0; i < pandectSleepDatas.size(); i++) {
                        SleepQualityStartEndTime sleepQualityStartEndTime = pandectSleepDatas.get(i);
                        totalSleepHours = totalSleepHours + (sleepQualityStartEndTime.getEndRecordTamp() - sleepQualityStartEndTime.getStartRecordTamp());
                        goToSleepTimes.add(sleepQualityStartEndTime.getStartRecordTamp());
                        getupTimes.add(sleepQualityStartEndTime.getEndRecordTamp());
                        // Bands: 90 to 100 is very good, 80 up to 90 is better, 60 up to 80 is
                        // ordinary, and anything else, including scores above 100, counts as low.
                        if (sleepQualityStartEndTime.getSleepQuality() <= 100 && sleepQualityStartEndTime.getSleepQuality() >= 90) {
                            veryGoodCount++;
                        } else if (sleepQualityStartEndTime.getSleepQuality() < 90 && sleepQualityStartEndTime.getSleepQuality() >= 80) {
                            betterCount++;
                        } else if (sleepQualityStartEndTime.getSleepQuality() < 80 && sleepQualityStartEndTime.getSleepQuality() >= 60) {
                            ordinaryCount++;
                        } else {
                            lowCount++;
                        }
                    }
                    // Divides by the record count times 3,600,000 ms per hour, e.g. nights of 8 h
                    // and 7 h sum to 54,000,000 ms over 7,200,000, giving 7.5.
                    avgSleepHours = CalculateUtils.divToFloat(totalSleepHours, (pandectSleepDatas.size() * 3600000L), 1);
                    // The same averaging helper is used for both get-up and bed times.
                    avgGetUpTime = TimeConvertUtils.avgGotoSleepTime(getupTimes);
                    avgGoToSleepTime = TimeConvertUtils.avgGotoSleepTime(goToSleepTimes);
                }
                // Called even for an empty list so that the no-data stub is shown and loading is
                // dismissed.
                updateUIData(pandectSleepDatas);
            }
        }.start();
    }

    /**
     * Only a StatisticsFragment parent shows loading; any other parent makes this a no-op.
     */
    private void showLoading() {
        if (getParentFragment() instanceof StatisticsFragment) {
            ((StatisticsFragment) getParentFragment()).showLoading();
        }
    }

    private void dismissLoading() {
        if (getParentFragment() instanceof StatisticsFragment) {
            ((StatisticsFragment) getParentFragment()).dismissLoading();
        }
    }

    private void setInsistDaysText() {
        // Without a two-element result, the streak views keep their layout text.
        if (insistDays == null || insistDays.length != 2) return;
        // Html.fromHtml lets markup in the string resource style the inserted number.
        hasInsistDaysText.setText(Html.fromHtml(MyApplication.getContext().getString(R.string.has_insist_day_num, String.valueOf(insistDays[0]))));
        longestInsistDaysText.setText(Html.fromHtml(MyApplication.getContext().getString(R.string.longest_insist_day_num, String.valueOf(insistDays[1]))));
    }

    /**
     * Takes the first element as the earliest day and the last as the latest, so the list must be
     * ordered by sleep day; days are parsed as yyyyMMdd.
     */
    private void initCalendar(List<SleepQualityStartEndTime> pandectSleepDatas) {
        if (pandectSleepDatas == null || pandectSleepDatas.size() <= 0) return;
        String minData = pandectSleepDatas.get(0).getSleepDay();
        String maxData = pandectSleepDatas.get(pandectSleepDatas.size() - 1).getSleepDay();
        minMonth = Integer.valueOf(minData.substring(0, 6));
        maxMonth = Integer.valueOf(maxData.substring(0, 6));
        calendarView.setRange(Integer.valueOf(minData.substring(0, 4)), Integer.valueOf(minData.substring(4, 6)), Integer.valueOf(minData.substring(6)),
                Integer.valueOf(maxData.substring(0, 4)), Integer.valueOf(maxData.substring(4, 6)), Integer.valueOf(maxData.substring(6)));
        // Marks the days carrying scheme data on the calendar.
        calendarView.setSchemeDate(SleepQualityCache.getPandectSchemeDatas());
        // Opens the calendar on the latest recorded day.
        calendarView.scrollToCalendar(Integer.valueOf(maxData.substring(0, 4)), Integer.valueOf(maxData.substring(4, 6)), Integer.valueOf(maxData.substring(6)));
    }

    /**
     * Each entry is paired with the color at the same index, so the order is very good, better,
     * ordinary, low.
     */
    private void chartSetData(int verygoodCent, int bbetterCent, int oOrdinCent, int llowCent) {
        ArrayList<PieEntry> entries1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        entries1.add(new PieEntry(verygoodCent));
        colors.add(Color.parseColor("#4455d3"));
        entries1.add(new PieEntry(bbetterCent));
        colors.add(Color.parseColor("#f8c401"));
        entries1.add(new PieEntry(oOrdinCent));
        colors.add(Color.parseColor("#f65064"));
        entries1.add(new PieEntry(llowCent));
        colors.add(Color.parseColor("#afb8fb"));

        // The legend is disabled in chartInit, so this label is not displayed.
        PieDataSet dataSet = new PieDataSet(entries1, "图表名称");
        dataSet.setSliceSpace(2f);

        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);

        // Slice values are hidden; the percentages appear in the text views instead.
        pieData.setDrawValues(false);
        sleepQualityChart.setData(pieData);
        sleepQualityChart.highlightValues(null);
        sleepQualityChart.invalidate();
    }

    private void chartInit() {
        // The hole is given the same color as the chart background, so the pie draws as a ring.
        sleepQualityChart.getDescription().setEnabled(false);
        sleepQualityChart.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.new_primary_photo_bg_color));
        sleepQualityChart.setRotationEnabled(false);
        sleepQualityChart.setHighlightPerTapEnabled(false);
        sleepQualityChart.setTransparentCircleAlpha(0);
        sleepQualityChart.setDrawHoleEnabled(true);
        sleepQualityChart.setHoleColor(MyApplication.getContext().getResources().getColor(R.color.new_primary_photo_bg_color));
        sleepQualityChart.getLegend().setEnabled(false);
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Zero-pads the month (3 becomes 03) so that year plus month forms the same yyyyMM integer
        // as minMonth and maxMonth.
        String monthStr = (month < 10 ? "0" : "") + month;
        calendarYearMonthText.setText(year + "." + monthStr);
        int dataM = Integer.valueOf(year + monthStr);
        // When the range covers a single month, both arrows end up disabled.
        calendarLeftArrow.setEnabled(dataM == minMonth ? false : true);
        calendarRightArrow.setEnabled(dataM == maxMonth ? false : true);
    }

    private void updateUIData(List<SleepQualityStartEndTime> list) {
        // With no host activity, nothing is posted, so the views are never filled.
        if (_mActivity != null) {
            _mActivity.runOnUiThread(() -> {
                setInsistDaysText();
                chartInit();
                initCalendar(list);
                if (recordCount > 0) {
                    totalSleepDaysText.setText(String.valueOf(recordCount));
                    // The average quality comes from the database manager by column name, not from
                    // the cached list.
                    int sleepQuality = SleepQualityStartEndTimeMgr.getAvgSleepQuality("SLEEP_QUALITY");
                    avgSleepQualityRing.setPercent(Float.valueOf(sleepQuality));
                    avgSleepQualityText.setText(sleepQuality + "%");
                    avgSleepHourText.setText(avgSleepHours + "h");
                    avgGetUpTimeText.setText(avgGetUpTime);
                    avgGoToSleepTimeText.setText(avgGoToSleepTime);
                    // Each share is a two-decimal ratio times 100, e.g. 4 records with 2 very
                    // good, 1 better and 1 ordinary give 50, 25 and 25.
                    int verygoodCent = (int) (CalculateUtils.div(Double.valueOf(veryGoodCount), Double.valueOf(recordCount), 2) * 100);
                    int bbetterCent = (int) (CalculateUtils.div(Double.valueOf(betterCount), Double.valueOf(recordCount), 2) * 100);
                    int oOrdinCent = (int) (CalculateUtils.div(Double.valueOf(ordinaryCount), Double.valueOf(recordCount), 2) * 100);
                    // Low is the remainder rather than lowCount's own ratio, so the four shares
                    // sum to 100; in the example above it is 0.
                    int llowCent = 100 - verygoodCent
                            - bbetterCent
                            - oOrdinCent;
                    veryGoodText.setText(MyApplication.getContext().getString(R.string.sleep_quality_very_good_p, verygoodCent));
                    betterText.setText(MyApplication.getContext().getString(R.string.sleep_quality_better_p, bbetterCent));
                    ordinaryText.setText(MyApplication.getContext().getString(R.string.sleep_quality_ordinary_p, oOrdinCent));
                    // rounded shares can add up to more than 100, so the shown remainder is kept at 0 or above
                    lowText.setText(MyApplication.getContext().getString(R.string.sleep_quality_low_p, llowCent < 0 ? 0 : llowCent));
                    chartSetData(verygoodCent,
                            bbetterCent,
                            oOrdinCent,
                            llowCent);
                } else {
                    // A ViewStub can be inflated only once; a second call throws, so this branch
                    // expects to run once per view.
                    notDataStub.inflate();
                }
                // Runs on both branches, so the parent's loading indicator is cleared either way.
                dismissLoading();
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within ClickUtil's window are ignored.
        if (ClickUtil.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.pandect_calendar_left_iv:
                // Pages within the range set by initCalendar; onMonthChange then updates the
                // arrows and the title.
                calendarView.scrollToPre();
                break;
            case R.id.pandect_calendar_right_iv:
                calendarView.scrollToNext();
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Logs a statistics screen view each time this tab becomes visible, not only on first
        // display.
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.STATISTICSPAGE.getId()).putWhichProperty("1"));
    }
}
