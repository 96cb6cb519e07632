/*
 * Shows the last seven days of sleep in a Nox7DaysChart. initData copies the first cached page of
 * records, reverses it and walks back from today one day at a time. On each day it compares the
 * head of the list with that day as a yyyyMMdd string, uses the record on a match and adds a -1
 * placeholder on a miss. If no day matched, or the cache was empty, a fixed sample week is drawn
 * faded with the empty-report text. init binds the lateinit views, so it must run before initData.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.widget.noxchart.Nox7DaysChart
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils

import java.util.Calendar

class LastReportFragment : BaseFragment() {

    private lateinit var chartReport: Nox7DaysChart
    private lateinit var emptyReportTv: TextView


    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_last_report
    }

    override fun init(view: View?) {
        view?.run {
            chartReport = findViewById(R.id.chart_report)
            emptyReportTv = findViewById(R.id.empty_report_tv)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        /*显示图表*/
        val sleepQualityList = ArrayList<SleepQualityStartEndTime>()
        val cachedList = SleepQualityCache.getFirstPageSleepQuality()
        sleepQualityList.addAll(cachedList)
        // The loop only ever looks at and removes the head of the list, so records are matched
        // only when the reversed list runs newest first.
        sleepQualityList.reverse()
        var realDataCount = 0
        if (sleepQualityList.size > 0) {
            val calendar = Calendar.getInstance()
            val chartData = ArrayList<Nox7DaysChart.Entry>()
            // Pass 0 is today and pass 6 is six days ago, because the calendar steps back one day
            // at the end of each pass.
            for (i in 0..6) {
                //当缓存列表为空，或者当前日期不等于缓存记录的日期，填充默认记录
                val dataStr = TimeUtils.millis2String(calendar.timeInMillis, "yyyyMMdd")
                val historyData = if (sleepQualityList.size > 0) {
                    sleepQualityList[0]
                } else {
                    null
                }
                val daysAgoStr = TimeConvertUtils.millisToWeekString(calendar.timeInMillis)
                // A record is used only when it matches a day exactly. If the head record is for
                // yesterday, today gets a placeholder and the next pass matches and removes that
                // record.
                if (historyData != null && dataStr == historyData.sleepDay) {
                    val sleepDegree = historyData.sleepQuality
                    // Start and end become offsets from the start of their own day, the same form
                    // hoursToMillis gives the sample data.
                    val startTime = millisIntoDay(historyData.startRecordTamp)
                    val endTime = millisIntoDay(historyData.endRecordTamp)
                    chartData.add(
                        Nox7DaysChart.Entry(
                            daysAgoStr,
                            sleepDegree,
                            startTime,
                            endTime
                        )
                    )
                    sleepQualityList.removeAt(0)
                    realDataCount++
                } else {
                    // A value of -1 for quality, start and end marks a day with no record.
                    chartData.add(Nox7DaysChart.Entry(daysAgoStr, -1, -1, -1))
                }
                calendar.add(Calendar.DATE, -1)

            }
            if (realDataCount != 0) {
                // The entries were built newest first, so reversing puts them in oldest-to-newest
                // order before they are set on the chart.
                chartData.reverse()
                chartReport.setData(chartData)
            } else {
                emptyReportTv.setText(R.string.no_data_for_the_last_seven_days)
            }
        }
        // This also covers an empty cache, where the block above is skipped entirely.
        if (realDataCount == 0) {
            showSampleData()
        }
    }

    private fun showSampleData() {
        val chartData = java.util.ArrayList<Nox7DaysChart.Entry>()
        // The labels run from index 4 and wrap around to 3, so the seven sample entries use every
        // label once in the order 4, 5, 6, 0, 1, 2, 3.
        val daysAgoStrList = resources.getStringArray(R.array.day_of_week)
        val data = Nox7DaysChart.Entry(
            daysAgoStrList[4], 82,
            hoursToMillis(23.23f), hoursToMillis(8.36f)
        )
        chartData.add(data)

        chartData.add(
            Nox7DaysChart.Entry(
                daysAgoStrList[5], 85,
                hoursToMillis(23f), hoursToMillis(8.0f)
            )
        )

        chartData.add(
            Nox7DaysChart.Entry(
                daysAgoStrList[6], 89, hoursToMillis(23.42f), hoursToMillis(
                    8f
                )
            )
        )

        chartData.add(
            Nox7DaysChart.Entry(
                daysAgoStrList[0], 86, hoursToMillis(23f), hoursToMillis(
                    9f
                )
            )
        )

        chartData.add(
            Nox7DaysChart.Entry(
                daysAgoStrList[1], 89,
                hoursToMillis(23f), hoursToMillis(8.51f)
            )
        )

        chartData.add(
            Nox7DaysChart.Entry(
                daysAgoStrList[2], 90, hoursToMillis(
                    23.55f
                ), hoursToMillis(8.95f)
            )
        )

        chartData.add(
            Nox7DaysChart.Entry(
                daysAgoStrList[3], 92, hoursToMillis(
                    23f
                ), hoursToMillis(8.12f)
            )
        )


        emptyReportTv.visibility = View.VISIBLE
        chartReport.setData(chartData)
        // The reduced alpha sets the sample chart apart, with the empty-report text shown over it.
        chartReport.alpha = 0.35f
    }

    private fun hoursToMillis(hours: Float): Long {
        // The fraction is a fraction of an hour, not minutes. For example, 23.23f gives 23.23 ×
        // 3,600,000 = 83,628,000 ms, which is about 23:14.
        return (hours * DateUtils.HOUR_IN_MILLIS).toLong()
    }

    private fun millisIntoDay(timeInMillis: Long): Long {
        // The result is the time elapsed since getStartMillis for that timestamp. A time two hours
        // after that start gives 7,200,000.
        return timeInMillis - TimeConvertUtils.getStartMillis(timeInMillis)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LastReportFragment {
            return LastReportFragment()
        }
    }
}
