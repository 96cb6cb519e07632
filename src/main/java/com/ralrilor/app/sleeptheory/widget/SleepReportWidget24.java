package com.ralrilor.app.sleeptheory.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.widget.utils.WidgetUtils;

/**
 * Implementation of App Widget functionality.
 */
public class SleepReportWidget24 extends AppWidgetProvider {



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // handleClick acts only on "start_sleep_action"; other broadcasts are handled by super
        // alone.
        WidgetUtils.handleClick(context, intent);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sleep_report_widget24);

        // The shared fill step keeps this layout's content in one place. refreshWidgetData repeats
        // the same two calls, so keep both in step.
        fillViews(context, views);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Fills the sleep-time block and the compact report. false means only the quality ring and
     * date are set, and sample values are never shown.
     */
    public static void fillViews(Context context, RemoteViews views) {
        // Request code 24 must match refreshWidgetData's call for this widget.
        WidgetUtils.initSleepTimeData(context, views, WidgetUtils.getTimeSub(), 24, SleepReportWidget24.class);
        WidgetUtils.initReportData(context, views, false);
    }
}
