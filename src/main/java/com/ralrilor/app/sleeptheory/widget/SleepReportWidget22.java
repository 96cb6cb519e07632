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
public class SleepReportWidget22 extends AppWidgetProvider {


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id is rebuilt from a fresh RemoteViews, so no earlier state carries over.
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
        // Every broadcast, update ones included, is forwarded here. handleClick ignores any action
        // other than "start_sleep_action", so standard updates pass through unaffected.
        WidgetUtils.handleClick(context, intent);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sleep_report_widget22);
        String timeSub = WidgetUtils.getTimeSub();
        // This layout gets only the sleep-time block and no report data. Request code 22 has to
        // match the one in refreshWidgetData.
        WidgetUtils.initSleepTimeData(context, views, timeSub, 22, SleepReportWidget22.class);



        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
