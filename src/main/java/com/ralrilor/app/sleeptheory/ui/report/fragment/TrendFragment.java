/*
 * Builds four trend charts for one period: sleep quality, sleep duration, bedtime and wake time.
 * The period comes from the trendType argument. initData reads that type and sets up the list.
 * Each time the fragment becomes visible, a background task may run loadTrendData to pick a data
 * source, buildChartData to turn per-day records into four ReportTrendInfo entries, and
 * refreshViews to hand them to the adapter on the UI thread. vipOverdue and firstLoad are shared
 * between that task and the UI code. Data reloads on first show, and for non-day types whenever
 * the overdue state changes.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.AppExecutors;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ChartXYInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ReportTrendInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TrendChartEntity;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TrendDataInfo;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.report.adapter.ReportTrendAdapter;
import com.ralrilor.app.sleeptheory.ui.widget.GridItemDecoration;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TrendFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;

    //趋势图类型， 1本周级别，2本月级别，3半年级别，4历史级别
    public int trendType;

    /**
     * When the fragment has no arguments, trendType stays 0, which matches none of these
     * constants, so no data source is chosen and no charts are built.
     */
    public static final int TREND_DAY_TYPE = 1;
    public static final int TREND_WEEK_TYPE = 2;
    public static final int TREND_MONTH_TYPE = 3;
    public static final int TREND_ALL_TYPE = 4;

    public ReportTrendAdapter adapter;
    /**
     * Replaced by a new list on each successful build; when the loaded data is empty, the previous
     * list is kept and shown again.
     */
    public ArrayList<ReportTrendInfo> trendInfos = new ArrayList<>();
    public View notDataView;
    public ConstraintLayout openVipLayout;

    /**
     * The last overdue state seen by the background task. It is passed to the data loaders and to
     * every chart entry, and it controls whether the upgrade prompt is shown.
     */
    public boolean vipOverdue;
    public TrendDataInfo trendData;

    /**
     * Forces the first visible pass to load data even for the day type, which is loaded only once.
     */
    public boolean firstLoad = true;

    public static TrendFragment newInstance(int showType) {
        Bundle bundle = new Bundle();
        // The key must match the one initData reads.
        bundle.putInt("trendType", showType);
        TrendFragment instance = new TrendFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trend;
    }

    @Override
    public void init(View root) {
        recyclerView = root.findViewById(R.id.trend_rv);
        notDataView = root.findViewById(R.id.trend_not_data_view);
        openVipLayout = root.findViewById(R.id.trend_open_vip_tv);

        if (VipUtils.isCanFreeTest()) {
            TextView tvProFreeTestDay = root.findViewById(R.id.open_pro_tv);
            // The free-trial text is filled in with the day count stored under the
            // "pro_time_config" config key.
            tvProFreeTestDay.setText(MyApplication.getContext().getString(R.string.pro_free_test_day_num, ConfigMgr.getInt("pro_time_config")));
        }

        openVipLayout.setOnClickListener(this);
    }

    public final void loadTrendData() {
        if (trendData != null) {
            // Clearing the field first means that if trendType matches no case, trendData ends up
            // null and buildChartData does nothing.
            trendData = null;
        }
        switch (trendType) {
            //日趋势
            case TREND_DAY_TYPE:
                trendData = SleepQualityCache.getLastSevenData();
                break;
            //周趋势
            case TREND_WEEK_TYPE:
                int days = 28;
                trendData = SleepQualityStartEndTimeMgr.getBeforeCalendarDayData(days, vipOverdue);
                break;
            //月趋势
            case TREND_MONTH_TYPE:
                trendData = SleepQualityStartEndTimeMgr.getBeforeCalendarDayData(180, vipOverdue);
                break;
            //历史趋势
            case TREND_ALL_TYPE:
                // When overdue, the all-history view uses the same 180-day query as the month
                // view. Otherwise it uses the cached reported records, and falls back to the
                // 180-day query when that list is empty.
                if (vipOverdue) {
                    trendData = SleepQualityStartEndTimeMgr.getBeforeCalendarDayData(180, true);
                } else {
                    trendData = SleepQualityCache.getTrendHasReportSleepQuality();
                    if (trendData.getSleepQualityStartEndTimes().size() == 0) {
                        trendData = SleepQualityStartEndTimeMgr.getBeforeCalendarDayData(180, true);
                    }
                }
                break;
        }
    }

    public final void buildChartData() {
        if (trendData != null && trendData.getSleepQualityStartEndTimes() != null && trendData.getSleepQualityStartEndTimes().size() != 0) {
            // A fresh list each time, so the adapter never holds a list that is still being
            // filled.
            trendInfos = new ArrayList<>();
            TrendChartEntity qualityChartData = new TrendChartEntity();
            ArrayList<ChartXYInfo> qualityChartInfo = new ArrayList<ChartXYInfo>();
            TrendChartEntity sleepDurationChartData = new TrendChartEntity();
            ArrayList<ChartXYInfo> sleepDurationChartInfo = new ArrayList<ChartXYInfo>();

            //获取系统时间
            Calendar calendar = Calendar.getInstance();

            ArrayList<Integer> startRecordTimes = new ArrayList<>();
            ArrayList<ChartXYInfo> startTimeChartInfo = new ArrayList<>();
            TrendChartEntity startTimeChartData = new TrendChartEntity();

            ArrayList<Long> startRecordTamps = new ArrayList<>();
            ArrayList<Long> endRecordTamps = new ArrayList<>();

            ArrayList<Integer> endRecordTimes = new ArrayList<>();
            ArrayList<ChartXYInfo> endTimeChartInfo = new ArrayList<>();
            TrendChartEntity endTimeChartData = new TrendChartEntity();

            int recordDays = 0;// 记录了多少天
            int sleepQualityTotalValue = 0; //总值
            float sleepDurationMaxValue = 0;//最长睡眠时长
            float sleepDurationMinValue = 0;//最短睡眠时长
            float sleepDurationTotalValue = 0; //睡眠总时长

            //首先获取到每天的睡眠质量值
            for (int i = 0; i < trendData.getSleepQualityStartEndTimes().size(); i++) {
                //求和
                if (trendData.getSleepQualityStartEndTimes().get(i).getSleepQuality() > 0) {
                    // Only entries with quality above 0 count as recorded days. They feed the
                    // quality sum and the timestamps used for the average bed and wake times,
                    // while every entry still gets a chart point.
                    recordDays++;
                    sleepQualityTotalValue = sleepQualityTotalValue + trendData.getSleepQualityStartEndTimes().get(i).getSleepQuality();
                    startRecordTamps.add(trendData.getSleepQualityStartEndTimes().get(i).getStartRecordTamp());
                    endRecordTamps.add(trendData.getSleepQualityStartEndTimes().get(i).getEndRecordTamp());
                }
                ChartXYInfo chartXYInfo = new ChartXYInfo(trendData.getSleepQualityStartEndTimes().get(i).getSleepDay(), trendData.getSleepQualityStartEndTimes().get(i).getSleepQuality());
                qualityChartInfo.add(chartXYInfo);

                // Duration in hours is (end − start) ms divided by 3,600,000, to one decimal. For
                // example, 23:00 to 06:30 is 27,000,000 ms, which gives 7.5. A zero duration is
                // plotted as -1, the same value used below for a missing start or end time.
                float endRecordTimeHourFloat  = CalculateUtils.divToFloat(trendData.getSleepQualityStartEndTimes().get(i).getEndRecordTamp() - trendData.getSleepQualityStartEndTimes().get(i).getStartRecordTamp(), 3600D * 1000D, 1);
                ChartXYInfo sleepdurationChartXYInfo = new ChartXYInfo(trendData.getSleepQualityStartEndTimes().get(i).getSleepDay(), endRecordTimeHourFloat == 0 ? -1 : endRecordTimeHourFloat);
                sleepDurationChartInfo.add(sleepdurationChartXYInfo);

                //获取睡眠时长最大最小值
                float sleepDurationHour = endRecordTimeHourFloat;
                // The minimum is seeded from the first entry and the maximum starts at 0, and both
                // include zero-duration entries. The duration total sums every entry, while the
                // average later divides by recorded days only.
                if (i == 0) {
                    sleepDurationMinValue = sleepDurationHour;
                }
                sleepDurationTotalValue = sleepDurationTotalValue + sleepDurationHour;
                if (sleepDurationHour > sleepDurationMaxValue) {
                    sleepDurationMaxValue = sleepDurationHour;
                }
                if (sleepDurationHour < sleepDurationMinValue) {
                    sleepDurationMinValue = sleepDurationHour;
                }

                ChartXYInfo startXYInfo;
                int startRecordTimeHour = 0;
                int startRecordTimeMin = 0;
                if (trendData.getSleepQualityStartEndTimes().get(i).getStartRecordTamp() != 0) {
                    //设置睡眠时间的毫秒数，系统会把这些毫秒数据转换为日历字段的值
                    calendar.setTimeInMillis(trendData.getSleepQualityStartEndTimes().get(i).getStartRecordTamp());
                    startRecordTimeHour = calendar.get(Calendar.HOUR_OF_DAY);
                    startRecordTimeMin = calendar.get(Calendar.MINUTE);
                    // Hours before noon are shifted by 24 so that one night forms a continuous
                    // range from 12 to 35. For example, 01:30 becomes 25.5 and 23:00 stays 23.
                    if (startRecordTimeHour < 12) {
                        startRecordTimeHour = 24 + startRecordTimeHour;
                    }
                    startRecordTimes.add(startRecordTimeHour);
                } else {
                    startRecordTimeHour = -1;
                    startRecordTimeMin = -1;
                }
                //设置日期和值
                startXYInfo = new ChartXYInfo(trendData.getSleepQualityStartEndTimes().get(i).getSleepDay(), (startRecordTimeHour == -1 ? -1 : startRecordTimeHour + CalculateUtils.divToFloat(startRecordTimeMin, 60D, 2)));
                startTimeChartInfo.add(startXYInfo);


                ChartXYInfo endXYInfo;
                int endRecordTimeHour = 0;
                int endRecordTimeMin = 0;
                if (trendData.getSleepQualityStartEndTimes().get(i).getEndRecordTamp() != 0) {
                    //设置睡眠时间的毫秒数，系统会把这些毫秒数据转换为日历字段的值
                    calendar.setTimeInMillis(trendData.getSleepQualityStartEndTimes().get(i).getEndRecordTamp());
                    endRecordTimeHour = calendar.get(Calendar.HOUR_OF_DAY);
                    endRecordTimeMin = calendar.get(Calendar.MINUTE);
                    // Wake hours are not shifted and stay in the range 0 to 23.
                    endRecordTimes.add(endRecordTimeHour);
                } else {
                    endRecordTimeHour = -1;
                    endRecordTimeMin = -1;
                }
                //设置日期和值
                endXYInfo = new ChartXYInfo(trendData.getSleepQualityStartEndTimes().get(i).getSleepDay(), (endRecordTimeHour == -1 ? -1 : endRecordTimeHour + CalculateUtils.divToFloat(endRecordTimeMin, 60D, 2)));
                endTimeChartInfo.add(endXYInfo);
            }

            //计算睡眠质量平均值
            int averageDays = recordDays == 0 ? 1 : recordDays;
            // The quality axis is fixed from 50 to 100 whatever the data.
            qualityChartData.setMaxValue(100);
            qualityChartData.setMinValue(50);
            qualityChartData.setPerDayValues(qualityChartInfo);
            qualityChartData.setAvgValue(CalculateUtils.divToFloat(sleepQualityTotalValue, averageDays, 2));

            //计算入睡时间平均值
            int startUpStart = 12;
            int startUpEnd = 36;
            // The bedtime axis runs from the earliest hour minus 2 to the latest hour plus 2,
            // clamped to 12 and 36. For example, hours 23 and 25 give 21 to 27. With no start
            // times, the axis defaults to the full 12 to 36.
            if (startRecordTimes.size() > 0) {
                startUpEnd = Collections.max(startRecordTimes) + 2;
                if (startUpEnd > 36) {
                    startUpEnd = 36;
                }
                startUpStart = Collections.min(startRecordTimes) - 2;
                if (startUpStart < 12) {
                    startUpStart = 12;
                }
            }
            // The lower bound goes to setMaxValue and the upper bound to setMinValue; the
            // wake-time chart below is set the same way.
            startTimeChartData.setMaxValue(startUpStart);
            startTimeChartData.setMinValue(startUpEnd);
            float averageStartTime = TimeConvertUtils.avgTime(startRecordTamps);
            // The average is shifted past midnight like the per-day values, so it lands on the
            // same 12 to 36 scale.
            if (averageStartTime < 12) {
                averageStartTime = 24 + averageStartTime;
            }
            startTimeChartData.setAvgValue(averageStartTime);
            startTimeChartData.setPerDayValues(startTimeChartInfo);

            //计算起床时间平均值
            int wakeAwakeStart = 6;
            int wakeAwakeEnd = 9;
            if (endRecordTimes.size() > 0) {
                // The wake axis runs from the earliest hour minus 2, floored at 0, to the latest
                // hour plus 2, capped at 23. For example, hours 6 and 8 give 4 to 10. With no wake
                // times it defaults to 6 to 9.
                wakeAwakeStart = Collections.max(endRecordTimes) + 2;
                if (wakeAwakeStart > 23) {
                    wakeAwakeStart = 23;
                }
                wakeAwakeEnd = Collections.min(endRecordTimes) - 2;
                if (wakeAwakeEnd < 0) {
                    wakeAwakeEnd = 0;
                }
            }

            endTimeChartData.setMaxValue(wakeAwakeEnd);
            endTimeChartData.setMinValue(wakeAwakeStart);
            float averageEndTime = TimeConvertUtils.avgAwakeTime(endRecordTamps);
            endTimeChartData.setAvgValue(averageEndTime);
            endTimeChartData.setPerDayValues(endTimeChartInfo);

            // The duration axis is widened by one hour on each side and the low end never drops
            // below 0. For example, durations from 5.4 to 8.2 give an axis of 4 to 10.
            sleepDurationMinValue = Math.max(0, (int) (Math.floor(sleepDurationMinValue) - 1));
            sleepDurationChartData.setMaxValue((int) (Math.ceil(sleepDurationMaxValue) + 1));
            sleepDurationChartData.setMinValue((int) sleepDurationMinValue);
            float avgValue = CalculateUtils.divToFloat(sleepDurationTotalValue, averageDays, 1);
            sleepDurationChartData.setAvgValue(avgValue);
            sleepDurationChartData.setPerDayValues(sleepDurationChartInfo);

            // The first argument numbers the charts in list order: 1 quality, 2 duration, 3
            // bedtime, 4 wake time. Every entry carries the example flag from the data source and
            // the current overdue state.
            trendInfos.add(new ReportTrendInfo(1, trendType, trendData.isExample(), vipOverdue, qualityChartData));
            trendInfos.add(new ReportTrendInfo(2, trendType, trendData.isExample(), vipOverdue, sleepDurationChartData));
            trendInfos.add(new ReportTrendInfo(3, trendType, trendData.isExample(), vipOverdue, startTimeChartData));
            trendInfos.add(new ReportTrendInfo(4, trendType, trendData.isExample(), vipOverdue, endTimeChartData));
        }
    }

    public final void refreshViews() {
        if (_mActivity != null) {
            // Posted to the UI thread because it is called from the background executor. Nothing
            // happens while the fragment has no activity.
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The day view never shows the no-data view or the upgrade prompt. Other views
                    // show both only while the membership is overdue.
                    if (trendType == TREND_DAY_TYPE) {
                        notDataView.setVisibility(View.GONE);
                        openVipLayout.setVisibility(View.GONE);
                    } else {
                        notDataView.setVisibility(vipOverdue ? View.VISIBLE : View.GONE);
                        openVipLayout.setVisibility(vipOverdue ? View.VISIBLE : View.GONE);
                    }
                    adapter.setNewData(trendInfos);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key falls back to the day type. No arguments at all leaves trendType at 0.
            trendType = getArguments().getInt("trendType", TREND_DAY_TYPE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Spaces the list items 10dp apart.
        recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(10)));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReportTrendAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is dropped but still reported to tracking before returning.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.trend_open_vip_tv) {
            // The source property tells analytics which view the upgrade came from: "2" week, "1"
            // month, "0" all. The day type sends no event.
            switch (trendType) {
                case TREND_WEEK_TYPE:
                    DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_GETPRO.getId(),new BundleWrapper().putSourceProperty("2"));
                    break;
                case TREND_MONTH_TYPE:
                    DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_GETPRO.getId(),new BundleWrapper().putSourceProperty("1"));
                    break;
                case TREND_ALL_TYPE:
                    DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_GETPRO.getId(),new BundleWrapper().putSourceProperty("0"));
                    break;
            }
            // The member center is opened through the fragment three parent levels up, and only
            // when that ancestor is a MainFragment.
            if (getParentFragment().getParentFragment().getParentFragment() != null && getParentFragment().getParentFragment().getParentFragment() instanceof MainFragment) {
                VipUtils.skipToMemberCenter((MainFragment) getParentFragment().getParentFragment().getParentFragment(), "1");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each visible view logs a screen view, with the property "3" for day, "2" for week, "1"
        // for month and "0" for all.
        switch (trendType){
            case TREND_DAY_TYPE:
                DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.TRENDPAGE.getId()).putWhichProperty("3"));
                break;
            case TREND_WEEK_TYPE:
                DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.TRENDPAGE.getId()).putWhichProperty("2"));
                break;
            case TREND_MONTH_TYPE:
                DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.TRENDPAGE.getId()).putWhichProperty("1"));
                break;
            case TREND_ALL_TYPE:
                DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.TRENDPAGE.getId()).putWhichProperty("0"));
                break;
        }
        //首次加载，或非日趋势且会员状态变化时，重新加载数据并刷新UI
        AppExecutors.getInstance().schedule().execute(() -> {
            // This runs off the main thread and reads and writes vipOverdue and firstLoad there.
            // The day type passes this check only on its first show. Other types check the overdue
            // state every time and rebuild only when it changed or on the first load.
            if (firstLoad || trendType != TREND_DAY_TYPE) {
                boolean isvipOverdue = VipUtils.vipIsOverdue();
                if (firstLoad || isvipOverdue != vipOverdue) {
                    vipOverdue = isvipOverdue;
                    loadTrendData();
                    buildChartData();
                    refreshViews();
                }
                // Cleared after the first pass through the outer check. That pass always loads,
                // because firstLoad satisfies both conditions.
                firstLoad = false;
            }
        });
    }
}
