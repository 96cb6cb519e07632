/*
 * Builds a report screen with weather and sleep-note lists and two weekly charts, a bar chart and
 * a line chart. init binds the views and sets up both lists. initData loads weather types and
 * sleep notes on a background executor and hands them to the adapters on the UI thread. Each time
 * the screen becomes visible, onSupportVisible reads VipUtils.vipIsOverdue on the executor; on
 * first load, or when that result changes, loadChartData rebuilds both chart entities and
 * refreshContent draws them on the UI thread. When the flag is false and cached report data
 * exists, the entities come from per-weekday averages gathered in weekBeans; otherwise fixed
 * sample values fill them.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.AppExecutors;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ChartXYInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.InfluenceChartEntity;
import com.ralrilor.app.sleeptheory.network.response.entity.model.WeekInfluenceBean;
import com.ralrilor.app.sleeptheory.sql.dao.SelectedSleepNote;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SelectedSleepNoteMgr;
import com.ralrilor.app.sleeptheory.sql.manager.WeatherMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.report.adapter.InfluenceEventAdapter;
import com.ralrilor.app.sleeptheory.ui.report.adapter.InfluenceWeatherAdapter;
import com.ralrilor.app.sleeptheory.ui.widget.GridItemDecoration;
import com.ralrilor.app.sleeptheory.ui.widget.noxchart.NoxWeekInfluenceBarGraphChart;
import com.ralrilor.app.sleeptheory.ui.widget.noxchart.NoxWeekInfluenceLineChart;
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
import java.util.List;

/**
 * Also acts as the click listener for the upgrade layout bound in init.
 */
public class InfluenceFragment extends BaseFragment implements View.OnClickListener {

    public NoxWeekInfluenceBarGraphChart weekBarChart; //一周影响统计 - 柱状图
    public NoxWeekInfluenceLineChart weekLineChart; //一周影响统计 - 折线图
    public RecyclerView weatherRecyclerView; //影响 - 天气recyclerView
    public RecyclerView eventRecyclerView; //影响 - 事件recyclerView
    public InfluenceWeatherAdapter weatherAdapter; //影响 - 天气adapter
    public InfluenceEventAdapter eventAdapter; //影响 - 事件adapter
    public InfluenceChartEntity barChartEntity; //一周影响统计 - 柱状图数据实体
    public InfluenceChartEntity lineChartEntity; //一周影响统计 - 折线图数据实体
    public TextView weatherNotDataHint; //天气模块无数据提示View
    public TextView eventNotDataHint; //事件模块无数据提示View
    public TextView weekNotDataHint; //一周影响统计无数据提示View;
    public View weekInfluenceTopView;
    public ConstraintLayout openVipLayout;

    /**
     * Pattern used to parse each record's sleep day string before its weekday is read in
     * loadChartData.
     */
    private final static String YMD = "yyyyMMdd";
    /**
     * One bucket per weekday, indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday.
     * loadChartData clears it and refills it with exactly seven beans before addSleepRecord
     * indexes into it.
     */
    public ArrayList<WeekInfluenceBean> weekBeans = new ArrayList<>(7);
    /**
     * Weekday labels from resources, set inside initData's background task. Both chart builders
     * index it from 0 to 6, so it must be loaded before loadChartData runs.
     */
    public String[] dayOfWeekNames;
    /**
     * Forces the first onSupportVisible to build the charts even though isVip may still equal its
     * default.
     */
    public boolean firstLoad = true;
    /**
     * Holds the last result of VipUtils.vipIsOverdue, so onSupportVisible can skip rebuilding when
     * nothing changed. When true, loadChartData uses sample data and refreshContent shows the top
     * view, the hint and the upgrade layout.
     */
    public boolean isVip = false;

    public static InfluenceFragment newInstance() {
        return new InfluenceFragment();
    }

    /**
     * The layout manager refuses vertical scrolling, so the list lays out all its items and moves
     * with the enclosing page; items are spaced 10dp apart.
     */
    public final void initEventList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        eventRecyclerView.setLayoutManager(layoutManager);
        eventRecyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(10)));
        eventAdapter = new InfluenceEventAdapter();
        eventRecyclerView.setAdapter(eventAdapter);
    }

    /**
     * Plain larger-of-two. Because loadChartData starts its maxima at -1, the first real average
     * replaces that start whenever it is above -1.
     */
    public final float max(float a, float b) {
        return a < b ? b : a;
    }

    /**
     * Adds one night to a weekday bucket. Quality and duration accumulate as sums, and the start
     * and end stamps are appended, so the size of the awake list is the night count used for
     * averaging. dayOfWeek must be 0 to 6 and weekBeans must already hold seven beans, or get
     * throws IndexOutOfBoundsException.
     */
    public final void addSleepRecord(int dayOfWeek, int sleepQuality, float sleepTimeLong, long toSleepTime, long awakeTime) {
        WeekInfluenceBean weekBean = weekBeans.get(dayOfWeek);
        weekBean.setAllSleepQuality(weekBean.getAllSleepQuality() + sleepQuality);
        weekBean.setAllSleepTimeLong(weekBean.getAllSleepTimeLong() + sleepTimeLong);

        ArrayList<Long> toSleepTimeArray = weekBean.getToSleepTimeArray();
        // A bean without a list gets a fresh one, so the first record of a day is still kept.
        if (toSleepTimeArray == null) toSleepTimeArray = new ArrayList<>();
        toSleepTimeArray.add(toSleepTime);
        weekBean.setToSleepTimeArray(toSleepTimeArray);

        ArrayList<Long> awakeTimeArray = weekBean.getAwakeTimeArray();
        if (awakeTimeArray == null) awakeTimeArray = new ArrayList<>();
        awakeTimeArray.add(awakeTime);
        weekBean.setAwakeTimeArray(awakeTimeArray);

        weekBeans.set(dayOfWeek, weekBean);
    }

    /**
     * Smaller of two values, where -1 in the first argument means no value yet: (-1, 23.2) gives
     * 23.2, then (23.2, 22.8) gives 22.8.
     */
    public final float minIgnoreNone(float minA, float minB) {
        return  minA == -1 ? minB : minA > minB ? minB : minA;
    }

    /**
     * Fills both entities with fixed demonstration values instead of user data. These lists start
     * at dayOfWeekNames index 1 and put index 0 last, while loadChartData emits indexes 0 to 6 in
     * order. Both entities must be non-null and dayOfWeekNames must hold seven names.
     */
    public final void fillSampleChartData() {
        //一周影响统计 - 柱状图 - 设置左Y轴最大最小值
        barChartEntity.setLeftMaxValue(100);
        barChartEntity.setLeftMinValue(50);
        //一周影响统计 - 柱状图 - 设置右Y轴最大最小值
        barChartEntity.setRightMaxValue(9);
        barChartEntity.setRightMinValue(3);
        //一周影响统计 - 柱状图 - 设置左Y轴每天的数据
        ArrayList<ChartXYInfo> leftPerDayValues = new ArrayList<>();
        leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[1], 95));
        leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[2], 80));
        leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[3], 85));
        leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[4], 90));
        leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[5], 80));
        leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[6], 92));
        leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[0], 90));
        barChartEntity.setLeftPerDayValues(leftPerDayValues);
        //一周影响统计 - 柱状图 - 设置右Y轴每天的数据
        ArrayList<ChartXYInfo> rightPerDayValues = new ArrayList<>();
        rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[1], 8));
        rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[2], 7.5f));
        rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[3], 7.4f));
        rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[4], 8.5f));
        rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[5], 6.5f));
        rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[6], 7.8f));
        rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[0], 8));
        barChartEntity.setRightPerDayValues(rightPerDayValues);

        //一周影响统计 - 折线图 - 设置左右Y轴最大最小值
        lineChartEntity.setLeftMaxValue(21);
        // Here the line chart's minimum (27) is larger than its maximum (21), and the right
        // minimum 33 is above the right maximum 30. This matches loadChartData, which derives the
        // minimum from the latest average and the maximum from the earliest.
        lineChartEntity.setLeftMinValue(27);
        lineChartEntity.setRightMaxValue(30);
        lineChartEntity.setRightMinValue(33);
        //一周影响统计 - 折线图 - 设置左Y轴每天的数据
        ArrayList<ChartXYInfo> leftLineValues = new ArrayList<>();
        leftLineValues.add(new ChartXYInfo(dayOfWeekNames[1], 25.5f));
        leftLineValues.add(new ChartXYInfo(dayOfWeekNames[2], 24));
        leftLineValues.add(new ChartXYInfo(dayOfWeekNames[3], 23.5f));
        leftLineValues.add(new ChartXYInfo(dayOfWeekNames[4], 23.7f));
        leftLineValues.add(new ChartXYInfo(dayOfWeekNames[5], 23.5f));
        leftLineValues.add(new ChartXYInfo(dayOfWeekNames[6], 23.2f));
        leftLineValues.add(new ChartXYInfo(dayOfWeekNames[0], 22.8f));
        lineChartEntity.setLeftPerDayValues(leftLineValues);
        //一周影响统计 - 折线图 - 设置右Y轴每天的数据
        ArrayList<ChartXYInfo> rightLineValues = new ArrayList<>();
        rightLineValues.add(new ChartXYInfo(dayOfWeekNames[1], 31.8f));
        rightLineValues.add(new ChartXYInfo(dayOfWeekNames[2], 30.5f));
        rightLineValues.add(new ChartXYInfo(dayOfWeekNames[3], 30.8f));
        rightLineValues.add(new ChartXYInfo(dayOfWeekNames[4], 32.8f));
        rightLineValues.add(new ChartXYInfo(dayOfWeekNames[5], 30.8f));
        rightLineValues.add(new ChartXYInfo(dayOfWeekNames[6], 31.3f));
        rightLineValues.add(new ChartXYInfo(dayOfWeekNames[0], 31.8f));
        lineChartEntity.setRightPerDayValues(rightLineValues);

    }

    /**
     * 初始化影响模块-天气-List
     */
    public final void initWeatherList() {
        // Two-column grid that does not scroll itself, with 12dp spacing between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        weatherRecyclerView.setLayoutManager(gridLayoutManager);
        weatherRecyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(12)));
        weatherAdapter = new InfluenceWeatherAdapter();
        weatherRecyclerView.setAdapter(weatherAdapter);

    }

    /**
     * Rebuilds both chart entities from scratch. It runs on the background executor from
     * onSupportVisible, and refreshContent must run afterwards on the UI thread to draw the
     * result.
     */
    public final void loadChartData() {
        if (barChartEntity != null) barChartEntity = null;
        if (lineChartEntity != null) lineChartEntity = null;
        if (weekBeans.size() > 0) weekBeans.clear();

        barChartEntity = new InfluenceChartEntity();
        lineChartEntity = new InfluenceChartEntity();

        Calendar calendar = Calendar.getInstance();
        List<SleepQualityStartEndTime> hasReportSleepData
                = SleepQualityCache.getHasReportSleepQuality();
        // Real data is used only when the cache holds at least one record and isVip is false. A
        // non-empty list puts at least one record into some bucket, so the -1 extremes below are
        // always replaced.
        if (hasReportSleepData != null && hasReportSleepData.size() > 0 && !isVip) {
            // Seeds seven empty beans so that addSleepRecord can index any weekday.
            for (int i = 0; i < 7; i++) {
                weekBeans.add(new WeekInfluenceBean(new ArrayList<Long>(), new ArrayList<Long>()));
            }

            for (int i = 0; i < hasReportSleepData.size(); i++) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives a bucket index
                // from 0 to 6. Duration is the end stamp minus the start stamp.
                calendar.setTimeInMillis(TimeUtils.string2Millis(hasReportSleepData.get(i).getSleepDay(), YMD));
                addSleepRecord(calendar.get(Calendar.DAY_OF_WEEK) - 1,
                        hasReportSleepData.get(i).getSleepQuality(),
                        hasReportSleepData.get(i).getEndRecordTamp()
                                - hasReportSleepData.get(i).getStartRecordTamp(),
                        hasReportSleepData.get(i).getStartRecordTamp(),
                        hasReportSleepData.get(i).getEndRecordTamp());
            }
            ArrayList<ChartXYInfo> leftPerDayValues = new ArrayList<>();
            ArrayList<ChartXYInfo> rightPerDayValues = new ArrayList<>();
            ArrayList<ChartXYInfo> leftLineValues = new ArrayList<>();
            ArrayList<ChartXYInfo> rightLineValues = new ArrayList<>();

            // -1 marks "no value yet" for minIgnoreNone and max.
            float maxToSleepTime = -1;
            float minToSleepTime = -1;
            float maxAwakeTime = -1;
            float minAwakeTime = -1;
            // Bar values average over that weekday's nights. The quality sum is divided by the
            // night count to two decimals, so 170 over 2 nights gives 85.0. The total duration is
            // divided by the night count times 3,600,000 to one decimal, so 57,600,000 over 2
            // nights gives 8.0.
            for (int i = 0; i < weekBeans.size(); i++) {
                WeekInfluenceBean weekInfluenceBean = weekBeans.get(i);
                // A weekday with no nights gets -1 in all four series, so each series still holds
                // seven points in weekday order.
                if (weekInfluenceBean.getAwakeTimeArray() == null
                        || weekInfluenceBean.getAwakeTimeArray().size() <= 0) {
                    leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[i], -1));
                    rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[i], -1));
                    leftLineValues.add(new ChartXYInfo(dayOfWeekNames[i], -1));
                    rightLineValues.add(new ChartXYInfo(dayOfWeekNames[i], -1));
                    continue;
                }
                float avgToSleepLineY = TimeConvertUtils.avgTime(weekInfluenceBean.getToSleepTimeArray()); //平均入睡时间
                float avgWakeLineY = TimeConvertUtils.avgAwakeTime(weekInfluenceBean.getAwakeTimeArray()); //平均醒来时间
                // Bedtimes below 12 have 24 added, so 1.5 becomes 25.5 and lands after 23.0 on one
                // continuous scale; the 12 and 36 clamps below assume this scale.
                if (avgToSleepLineY < 12) avgToSleepLineY = 24 + avgToSleepLineY;
                // Tracks the extremes of the averages across weekdays, which set the line chart's
                // axis bounds further down.
                maxToSleepTime = max(maxToSleepTime, avgToSleepLineY);
                minToSleepTime = minIgnoreNone(minToSleepTime, avgToSleepLineY);
                maxAwakeTime = max(maxAwakeTime, avgWakeLineY);
                minAwakeTime = minIgnoreNone(minAwakeTime, avgWakeLineY);
                //一周影响统计 - 柱状图 - 设置左Y轴每天的数据
                leftPerDayValues.add(new ChartXYInfo(dayOfWeekNames[i], CalculateUtils.divToFloat(weekInfluenceBean.getAllSleepQuality(), weekInfluenceBean.getAwakeTimeArray().size(), 2)));
                //一周影响统计 - 柱状图 - 设置右Y轴每天的数据
                rightPerDayValues.add(new ChartXYInfo(dayOfWeekNames[i], CalculateUtils.divToFloat(weekInfluenceBean.getAllSleepTimeLong(), weekInfluenceBean.getAwakeTimeArray().size() * 3600000L, 1)));
                //一周影响统计 - 折线图 - 设置左Y轴每天的数据
                leftLineValues.add(new ChartXYInfo(dayOfWeekNames[i], avgToSleepLineY));
                //一周影响统计 - 折线图 - 设置右Y轴每天的数据
                rightLineValues.add(new ChartXYInfo(dayOfWeekNames[i], avgWakeLineY));
            }
            //一周影响统计 - 柱状图 - 设置左Y轴最大最小值
            barChartEntity.setLeftMaxValue(100);
            barChartEntity.setLeftMinValue(50);
            //一周影响统计 - 柱状图 - 设置左Y轴每天的数据
            barChartEntity.setLeftPerDayValues(leftPerDayValues);
            //一周影响统计 - 柱状图 - 设置右Y轴每天的数据
            barChartEntity.setRightPerDayValues(rightPerDayValues);
            //一周影响统计 - 柱状图 - 设置右Y轴最大最小值
            int minH = (int) (Math.floor(Collections.min(rightPerDayValues).getyValue()) - 1);
            barChartEntity.setRightMinValue(minH < 0 ? 0 : minH);
            barChartEntity.setRightMaxValue((int) (Math.ceil(Collections.max(rightPerDayValues).getyValue()) + 1));

            //一周影响统计 - 折线图 - 设置左Y轴每天的数据
            lineChartEntity.setLeftPerDayValues(leftLineValues);
            //一周影响统计 - 折线图 - 设置左Y轴最大最小值
            int leftMinValue = (int) Math.ceil(maxToSleepTime) + 2;
            leftMinValue = leftMinValue > 36 ? 36 : leftMinValue;
            int leftMaxValue = (int) Math.floor(minToSleepTime) - 2;
            leftMaxValue = leftMaxValue < 12 ? 12 : leftMaxValue;
            lineChartEntity.setLeftMinValue(leftMinValue);
            lineChartEntity.setLeftMaxValue(leftMaxValue);
            //一周影响统计 - 折线图 - 设置右Y轴最大最小值
            int maxSleepRadius = (int) Math.ceil(maxAwakeTime) + 2;
            int minSleepRadius = (int) Math.floor(minAwakeTime) - 2;
            //一周影响统计 - 折线图 - 设置右Y轴每天的数据
            lineChartEntity.setRightPerDayValues(rightLineValues);
            lineChartEntity.setRightMinValue(maxSleepRadius);
            lineChartEntity.setRightMaxValue(minSleepRadius);
        } else {
            // This branch also covers a null or empty cache.
            fillSampleChartData();
        }
    }

    /**
     * Must run on the UI thread. The top view, the no-data hint and the upgrade layout are visible
     * only when isVip is true. The bar chart is skipped when its entity is null, and the line
     * chart when its view is null.
     */
    public final void refreshContent() {
        weekInfluenceTopView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        weekNotDataHint.setVisibility(isVip ? View.VISIBLE : View.GONE);
        openVipLayout.setVisibility(isVip ? View.VISIBLE : View.GONE);
        if (barChartEntity != null) {
            weekBarChart.setData(barChartEntity, false);
        }
        if (weekLineChart != null) weekLineChart.setData(lineChartEntity, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_influence;
    }

    @Override
    public void init(View view) {
        // These lookups and the adapters created below must exist before initData's UI callback
        // runs, because that callback fills the adapters.
        weatherNotDataHint = view.findViewById(R.id.weather_not_data_hint_tv);
        eventNotDataHint = view.findViewById(R.id.event_not_data_hint_tv);
        weekInfluenceTopView = view.findViewById(R.id.week_influence_top_view);
        weekNotDataHint = view.findViewById(R.id.week_not_data_hint_tv);

        openVipLayout = view.findViewById(R.id.influence_open_vip_tv);
        // When a free trial is allowed, the upgrade text shows the trial length read from the
        // config key pro_time_config.
        if (VipUtils.isCanFreeTest()) {
            ((TextView)view.findViewById(R.id.open_pro_tv)).setText(MyApplication.getContext()
                    .getString(R.string.pro_free_test_day_num
                            , ConfigMgr.getInt("pro_time_config")));
        }
        openVipLayout.setOnClickListener(this);

        NestedScrollView scrollView = view.findViewById(R.id.influence_data_part);
        weatherRecyclerView = view.findViewById(R.id.weather_influence_rv);
        eventRecyclerView = view.findViewById(R.id.event_influence_rv);
        weekBarChart = view.findViewById(R.id.week_influence_top_chart);
        weekLineChart = view.findViewById(R.id.week_influence_line_chart);
        initWeatherList();
        initEventList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the labels, weather types and saved sleep notes off the main thread, then posts
        // only the adapter updates to the UI thread.
        AppExecutors.getInstance().schedule().execute(() -> {
            dayOfWeekNames = getResources().getStringArray(R.array.day_of_week);

            List<Integer> localWeatherTypes = new ArrayList<>();
            List<Integer> weatherTypes = WeatherMgr.getWeatherTypes();
            List<SelectedSleepNote> sleepNotes = SelectedSleepNoteMgr.queryAllSelectedSleepNote();
            // A first note with id -1 is dropped before display; a null or empty list skips the
            // check.
            if (sleepNotes != null && sleepNotes.size() > 0
                    && sleepNotes.get(0).getId() == -1) {
                sleepNotes.remove(0);
            }
            Activity activity = _mActivity;
            // If the fragment has lost its activity by the time the queries finish, nothing is
            // posted.
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                weatherAdapter.setWeatherTypes(weatherTypes);
                eventAdapter.setEvents(sleepNotes);
            });
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click on the same view id is still reported to the auto-track helper, but
        // does nothing else.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            //去开通PRO
            case R.id.influence_open_vip_tv:
                // Logs the upgrade event with source 3, then opens the member center from the
                // MainFragment found three parent levels up. The cast fails if the fragment
                // hierarchy is arranged differently.
                DataAnalytics.getInstance().sendEventLog(
                        EventProperty.REPORTPAGE_GETPRO.getId(),
                        new BundleWrapper().putSourceProperty(""+3));
                MainFragment mainFragment = (MainFragment) getParentFragment().getParentFragment().getParentFragment();
                VipUtils.skipToMemberCenter(mainFragment, "1");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Logs a screen view every time the page becomes visible, then checks the flag on the
     * executor. Charts are rebuilt and redrawn only on first load or when the flag flips, so
     * repeat visits do no chart work.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        DataAnalytics.getInstance().sendScreenViewLog(
                new BundleWrapper().putScreenView(EventProperty.STATISTICSPAGE.getId())
                        .putWhichProperty(""+2));
        AppExecutors.getInstance().schedule().execute(() -> {
            boolean isVipNow = VipUtils.vipIsOverdue();
            if (firstLoad || isVipNow != isVip) {
                firstLoad = false;
                isVip = isVipNow;
                loadChartData();
                Activity activity = _mActivity;
                // Skips the redraw when the fragment is detached. firstLoad is already false at
                // this point, so a later visit reloads only if the flag changes.
                if (activity == null) return;
                activity.runOnUiThread(() -> refreshContent());
            }

        });
    }
}
