/*
 * Builds the trend cards of the sleep report, one card per ReportTrendInfo, each with a chart view
 * created in code and added under its title. The report type, 1 to 4, picks the title. The trend
 * type picks the chart class: 1 or 2 give a bar chart for report types 1 and 2 and a line chart
 * for 3 and 4, while 3 or 4 give NoxSleepQualityMonthChart for every report type. Each chart is
 * placed with fresh params from newChartLayoutParams and then gets its data, with the report type
 * as the second argument. Example items also show a hint text.
 */
package com.ralrilor.app.sleeptheory.ui.report.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ReportTrendInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TrendChartEntity;
import com.ralrilor.app.sleeptheory.ui.widget.noxchart.NoxBarGraphChart;
import com.ralrilor.app.sleeptheory.ui.widget.noxchart.NoxBaseChart;
import com.ralrilor.app.sleeptheory.ui.widget.noxchart.NoxLineChart;
import com.ralrilor.app.sleeptheory.ui.widget.noxchart.NoxSleepQualityMonthChart;

public class ReportTrendAdapter extends BaseQuickAdapter<ReportTrendInfo, BaseViewHolder> {

    /**
     * Each chart gets its own copy of these params (see newChartLayoutParams), so a change to it
     * reaches only charts added later. A height of 0, with the top tied to the title and the
     * bottom to the container, stretches the chart over the space below the title.
     */
    public ConstraintLayout.LayoutParams chartLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);

    public ReportTrendAdapter() {
        super(R.layout.report_trend_item);
        // dp2px scales by screen density, so on a screen with density 3.0 the right and top
        // margins become 21 and 75 pixels.
        chartLayoutParams.rightMargin = SizeUtils.dp2px(7);
        chartLayoutParams.topMargin = SizeUtils.dp2px(25);
        // topToBottom and bottomToBottom hold view ids: the chart's top sits below the title, and
        // its bottom sits on the item's container.
        chartLayoutParams.topToBottom = R.id.trend_item_title_tv;
        chartLayoutParams.bottomToBottom = R.id.trend_item_view_cl;
        chartLayoutParams.verticalWeight = 1;
    }

    /**
     * ConstraintLayout keeps a child's solver widget in its params, and the copy constructor
     * shares it, so the fields are copied into new params by hand.
     */
    private ConstraintLayout.LayoutParams newChartLayoutParams() {
        // Only the width, the height and the five fields below are copied, so any other field
        // later set on chartLayoutParams does not reach the charts.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(chartLayoutParams.width, chartLayoutParams.height);
        params.rightMargin = chartLayoutParams.rightMargin;
        params.topMargin = chartLayoutParams.topMargin;
        params.topToBottom = chartLayoutParams.topToBottom;
        params.bottomToBottom = chartLayoutParams.bottomToBottom;
        params.verticalWeight = chartLayoutParams.verticalWeight;
        return params;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ReportTrendInfo reportTrendInfo) {
        // Each bind adds a new chart to the container, so the holder is kept out of the recycled
        // pool; reusing it for another item would stack a second chart on the first.
        baseViewHolder.setIsRecyclable(false);
        ConstraintLayout viewContainer = baseViewHolder.getView(R.id.trend_item_view_cl);
        TextView titleView = baseViewHolder.getView(R.id.trend_item_title_tv);
        TextView exampleDataView = baseViewHolder.getView(R.id.trend_item_example_data_tv);
        // vipIsOver chooses between the two hint texts, and the chart below is added for example
        // items too.
        if (reportTrendInfo.isExample()) {
            exampleDataView.setVisibility(View.VISIBLE);
            if (reportTrendInfo.isVipIsOver()) {
                exampleDataView.setText(MyApplication.getContext().getString(R.string.report_empty_hint));
            } else {
                exampleDataView.setText(MyApplication.getContext().getString(R.string.trend_not_data_hint2));
            }

        } else {
            exampleDataView.setVisibility(View.GONE);
        }
        NoxBaseChart chart;
        // For report types 1 to 4, getT() must hold a TrendChartEntity, or the cast throws a
        // ClassCastException. A trend type outside 1 to 4 adds no chart but still sets the title,
        // while a report type outside 1 to 4 sets neither.
        switch (reportTrendInfo.getReportType()) {
            case 1:
                // The chart class depends only on whether the trend type is 1-2 or 3-4; the trend
                // type itself is never passed to the chart.
                switch (reportTrendInfo.getTrendType()) {
                    case 1:
                    case 2:
                        chart = new NoxBarGraphChart(getContext());
                        viewContainer.addView(chart, newChartLayoutParams());
                        chart.setData((TrendChartEntity) reportTrendInfo.getT(), 1);
                        break;
                    case 3:
                    case 4:
                        chart = new NoxSleepQualityMonthChart(getContext());
                        viewContainer.addView(chart, newChartLayoutParams());
                        chart.setData((TrendChartEntity) reportTrendInfo.getT(), 1);
                        break;
                }
                titleView.setText(MyApplication.getContext().getString(R.string.sleep_quality));
                break;
            case 2:
                switch (reportTrendInfo.getTrendType()) {
                    case 1:
                    case 2:
                        chart = new NoxBarGraphChart(getContext());
                        viewContainer.addView(chart, newChartLayoutParams());
                        // The second argument of setData is always the report type of the outer
                        // case, here 2.
                        chart.setData((TrendChartEntity) reportTrendInfo.getT(), 2);
                        break;
                    case 3:
                    case 4:
                        chart = new NoxSleepQualityMonthChart(getContext());
                        viewContainer.addView(chart, newChartLayoutParams());
                        chart.setData((TrendChartEntity) reportTrendInfo.getT(), 2);
                        break;
                }
                titleView.setText(MyApplication.getContext().getString(R.string.sleep_time));
                break;
            case 3:
                switch (reportTrendInfo.getTrendType()) {
                    case 1:
                    case 2:
                        // Report types 3 and 4 use a line chart for trend types 1 and 2, where
                        // report types 1 and 2 use the bar chart.
                        chart = new NoxLineChart(getContext());
                        viewContainer.addView(chart, newChartLayoutParams());
                        chart.setData((TrendChartEntity) reportTrendInfo.getT(), 3);
                        break;
                    case 3:
                    case 4:
                        chart = new NoxSleepQualityMonthChart(getContext());
                        viewContainer.addView(chart, newChartLayoutParams());
                        chart.setData((TrendChartEntity) reportTrendInfo.getT(), 3);
                        break;
                }
                titleView.setText(MyApplication.getContext().getString(R.string.goto_sleep_time));
                break;
            case 4:
                switch (reportTrendInfo.getTrendType()) {
                    case 1:
                    case 2:
                        chart = new NoxLineChart(getContext());
                        viewContainer.addView(chart, newChartLayoutParams());
                        chart.setData((TrendChartEntity) reportTrendInfo.getT(), 4);
                        break;
                    case 3:
                    case 4:
                        // Trend types 3 and 4 get the same month chart as every other report type,
                        // here fed with report type 4.
                        chart = new NoxSleepQualityMonthChart(getContext());
                        viewContainer.addView(chart, newChartLayoutParams());
                        chart.setData((TrendChartEntity) reportTrendInfo.getT(), 4);
                        break;
                }
                titleView.setText(MyApplication.getContext().getString(R.string.getup_time));
                break;
        }


    }


}
