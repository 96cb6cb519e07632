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
public class SleepAndReportWidget extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id gets its own RemoteViews, built the same way refreshWidgetData builds them.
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
        // super goes first so the standard widget broadcasts still reach onUpdate and onDeleted.
        // handleClick then acts only on "start_sleep_action" and ignores every other action.
        WidgetUtils.handleClick(context, intent);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sleep_and_report_widget);

        // Request code 44 must match the one refreshWidgetData uses for this widget, so both paths
        // build the same click PendingIntent.
        WidgetUtils.initSleepTimeData(context, views, WidgetUtils.getTimeSub(), 44, SleepAndReportWidget.class);

        // true selects the detailed report. When no report exists yet, it fills sample values and
        // shows the example hint.
        WidgetUtils.initReportData(context, views, true);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
