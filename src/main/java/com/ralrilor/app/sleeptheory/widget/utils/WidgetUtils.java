/*
 * Fills the home-screen widgets' RemoteViews and handles their clicks. Each provider's update path
 * calls initSleepTimeData with the text from getTimeSub, and the two larger widgets also call
 * initReportData, which draws the latest sleep-quality ring into a bitmap and fills report fields
 * through setSleepReportViews or setLastReportViews. refreshWidgetData repeats those same calls
 * for every placed instance of all three providers, so the app can redraw them outside the widget
 * update cycle. The shared MyApplication.isSleeping flag decides whether the widgets show the
 * alarm countdown or the time-to-bed countdown. The button's broadcast comes back through each
 * provider's onReceive into handleClick.
 */
package com.ralrilor.app.sleeptheory.widget.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.ui.activity.SplashActivity;
import com.ralrilor.app.sleeptheory.ui.widget.arc.ColorfulRingProgressView;
import com.ralrilor.app.sleeptheory.utils.ReportTagUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.SystemHelper;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.ViewToImageHelper;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.ralrilor.app.sleeptheory.widget.SleepAndReportWidget;
import com.ralrilor.app.sleeptheory.widget.SleepReportWidget22;
import com.ralrilor.app.sleeptheory.widget.SleepReportWidget24;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class WidgetUtils {
    /**
     * Writes a full report into the widget. time and deepTime are hours used only to pick tags,
     * while timeContent and deepTimeTimeLong are the display strings. Each of the four tags gets a
     * label from a ReportTagUtils array and a danger, general or good background.
     */
    public static void setSleepReportViews(RemoteViews views, float time, String timeContent, double deepTime, String deepTimeTimeLong, String startSleepTime, String awakeTime, String sleepDate, Bitmap bitmap, boolean showTest) {
        // Any exception silently ends the method, so fields already set before the failure keep
        // their new values and the rest keep their old ones.
        try {

            views.setViewVisibility(R.id.widget_example_hint, showTest ? View.VISIBLE : View.GONE);
            views.setTextViewText(R.id.widget_last_report_title_tv, MyApplication.getContext().getString(R.string.widget_last_sleep_date, sleepDate));

            views.setImageViewBitmap(R.id.widget_sleep_quality_iv, bitmap);
            views.setTextViewText(R.id.widget_sleep_time_long_content_tv, timeContent);
            views.setTextViewText(R.id.widget_sleep_time_content_tv, startSleepTime);
            views.setTextViewText(R.id.widget_deep_sleep_long_content_tv, deepTimeTimeLong);
            views.setTextViewText(R.id.widget_awake_time_content_tv, awakeTime);

            // The "--" text means there is no real report. All four tags are hidden and the method
            // returns before any tag text is chosen.
            if (TextUtils.equals("--", timeContent)) {
                views.setViewVisibility(R.id.widget_sleep_time_long_tag_tv, View.GONE);
                views.setViewVisibility(R.id.widget_sleep_time_tag_tv, View.GONE);
                views.setViewVisibility(R.id.widget_deep_sleep_tag_tv, View.GONE);
                views.setViewVisibility(R.id.widget_awake_time_tag_tv, View.GONE);

                return;
            }


            views.setViewVisibility(R.id.widget_sleep_time_long_tag_tv, View.VISIBLE);
            // For total sleep, under 6 hours is danger with label 0, 6 up to 7 is general with
            // label 1, and 7 or more is good with label 2. For example, 6.5 hours gets the general
            // tag.
            if (time < 6) {
                views.setTextViewText(R.id.widget_sleep_time_long_tag_tv, ReportTagUtils.sleepLevels[0]);
                views.setInt(R.id.widget_sleep_time_long_tag_tv, "setBackgroundResource", R.drawable.shape_report_danger_2dp);

            } else if (time >= 6 && time < 7) {
                views.setTextViewText(R.id.widget_sleep_time_long_tag_tv, ReportTagUtils.sleepLevels[1]);
                views.setInt(R.id.widget_sleep_time_long_tag_tv, "setBackgroundResource", R.drawable.shape_report_general_2dp);

            } else {
                views.setTextViewText(R.id.widget_sleep_time_long_tag_tv, ReportTagUtils.sleepLevels[2]);
                views.setInt(R.id.widget_sleep_time_long_tag_tv, "setBackgroundResource", R.drawable.shape_report_good_2dp);

            }

            views.setViewVisibility(R.id.widget_sleep_time_tag_tv, View.VISIBLE);
            // The tag depends on the hour parsed from the start time. Below 2 is general with
            // label 1, 2 to 11 is danger with label 2, and any other hour is good with label 0.
            // The sample "23:58" gives hour 23, so it gets the good tag.
            int h = ReportTagUtils.getHour(startSleepTime);
            if (h < 2) {
                views.setTextViewText(R.id.widget_sleep_time_tag_tv, ReportTagUtils.sleepStartLevels[1]);
                views.setInt(R.id.widget_sleep_time_tag_tv, "setBackgroundResource", R.drawable.shape_report_general_2dp);

            } else if (h >= 2 && h < 12) {
                views.setTextViewText(R.id.widget_sleep_time_tag_tv, ReportTagUtils.sleepStartLevels[2]);
                views.setInt(R.id.widget_sleep_time_tag_tv, "setBackgroundResource", R.drawable.shape_report_danger_2dp);

            } else {
                views.setTextViewText(R.id.widget_sleep_time_tag_tv, ReportTagUtils.sleepStartLevels[0]);
                views.setInt(R.id.widget_sleep_time_tag_tv, "setBackgroundResource", R.drawable.shape_report_good_2dp);

            }

            views.setViewVisibility(R.id.widget_deep_sleep_tag_tv, View.VISIBLE);
            // For deep sleep, under 1 hour is danger, 1 up to 1.5 is general, and 1.5 or more is
            // good. The sample 2.5 hours falls in the good band.
            if (deepTime < 1) {
                views.setTextViewText(R.id.widget_deep_sleep_tag_tv, ReportTagUtils.sleepLevels[0]);
                views.setInt(R.id.widget_deep_sleep_tag_tv, "setBackgroundResource", R.drawable.shape_report_danger_2dp);

            } else if (deepTime >= 1 && deepTime < 1.5) {
                views.setTextViewText(R.id.widget_deep_sleep_tag_tv, ReportTagUtils.sleepLevels[1]);
                views.setInt(R.id.widget_deep_sleep_tag_tv, "setBackgroundResource", R.drawable.shape_report_general_2dp);

            } else {
                views.setTextViewText(R.id.widget_deep_sleep_tag_tv, ReportTagUtils.sleepLevels[2]);
                views.setInt(R.id.widget_deep_sleep_tag_tv, "setBackgroundResource", R.drawable.shape_report_good_2dp);

            }

            views.setViewVisibility(R.id.widget_awake_time_tag_tv, View.VISIBLE);
            int awakeH = ReportTagUtils.getHour(awakeTime);
            // The wake hour maps 4–5 to general with label 1, 6–7 to good with label 2, 8–9 to
            // general with label 3, and 10–17 to danger with label 4. Every other hour, 0–3 and
            // 18–23, falls to danger with label 0. The sample "07:30" gives hour 7 and the good
            // tag.
            if (awakeH >= 4 && awakeH < 6) {
                views.setTextViewText(R.id.widget_awake_time_tag_tv, ReportTagUtils.sleepAwakeLevels[1]);
                views.setInt(R.id.widget_awake_time_tag_tv, "setBackgroundResource", R.drawable.shape_report_general_2dp);

            } else if (awakeH >= 6 && awakeH < 8) {
                views.setTextViewText(R.id.widget_awake_time_tag_tv, ReportTagUtils.sleepAwakeLevels[2]);
                views.setInt(R.id.widget_awake_time_tag_tv, "setBackgroundResource", R.drawable.shape_report_good_2dp);

            } else if (awakeH >= 8 && awakeH < 10) {
                views.setTextViewText(R.id.widget_awake_time_tag_tv, ReportTagUtils.sleepAwakeLevels[3]);
                views.setInt(R.id.widget_awake_time_tag_tv, "setBackgroundResource", R.drawable.shape_report_general_2dp);

            } else if (awakeH >= 10 && awakeH < 18) {
                views.setTextViewText(R.id.widget_awake_time_tag_tv, ReportTagUtils.sleepAwakeLevels[4]);
                views.setInt(R.id.widget_awake_time_tag_tv, "setBackgroundResource", R.drawable.shape_report_danger_2dp);

            } else {
                views.setTextViewText(R.id.widget_awake_time_tag_tv, ReportTagUtils.sleepAwakeLevels[0]);
                views.setInt(R.id.widget_awake_time_tag_tv, "setBackgroundResource", R.drawable.shape_report_danger_2dp);

            }
        }catch (Exception e){
        }

    }
    /**
     * Compact form used when the detailed report is not wanted. It sets only the dated title and
     * the ring bitmap and leaves the other report views as the layout defines them.
     */
    public static void setLastReportViews(RemoteViews views, Bitmap bitmap, String sleepDate){
        views.setTextViewText(R.id.widget_last_report_title_tv, MyApplication.getContext().getString(R.string.widget_last_sleep_date, sleepDate));
        views.setImageViewBitmap(R.id.widget_sleep_quality_iv,bitmap);
    }


    /**
     * Builds the countdown text. While sleeping it counts to the alarm time saved in SPUtils, and
     * otherwise to the start time from ToSleepUtils. If no alarm was saved, the -1 defaults are
     * passed on unchanged.
     */
    public static String getTimeSub() {

        int alarmHour;
        int alarmMinute;
        if (MyApplication.isSleeping) {
            alarmHour = SPUtils.getInstance().getInt("alarm_hour", -1);
            alarmMinute = SPUtils.getInstance().getInt("alarm_minute", -1);
        } else {

            int[] toSleepStartTime = ToSleepUtils.getToSleepStartTime();
            alarmHour = toSleepStartTime[0];
            alarmMinute = toSleepStartTime[1];
        }

        int hour = 0;
        int mins = 0;
        long sleepTimeDur = ToSleepUtils.getSleepTimeDur(alarmHour, alarmMinute);
        // The duration is in milliseconds. For 27,900,000 ms, dividing by 3,600,000 gives 7 hours,
        // and the remainder 1,800,000 divided by 60,000 gives 30 minutes.
        hour = (int) (sleepTimeDur / (1000 * 60 * 60));
        mins = (int) ((sleepTimeDur % (1000 * 60 * 60)) / (1000 * 60));
        return MyApplication.getContext().getString(R.string.widget_time_content, hour, mins);
    }

    /**
     * Only the "start_sleep_action" broadcast set up in initSleepTimeData is acted on. Every other
     * intent that reaches a provider's onReceive passes through with no effect. All exceptions are
     * swallowed.
     */
    public static void handleClick(Context context, Intent intent) {
        try {

            if (TextUtils.equals("start_sleep_action", intent.getAction())) {
                DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_WIDGET2);
                // A non-empty activity list means the app already has activities. While sleeping,
                // the app is brought to the front. Otherwise MainActivity opens with the
                // start_to_sleep extra. With no activities, SplashActivity is launched with the
                // same extra.
                if (ActivityUtils.getActivityList().size() > 0) {
                    if (MyApplication.isSleeping) {
                        SystemHelper.setTopApp(context);
                    } else {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        // The context here is normally the receiver's, not an Activity. Starting
                        // an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                        // throws, and the catch below would swallow that.
                        if (!(context instanceof Activity)) {
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent2.putExtra("widget_skip_type", "start_to_sleep");
                        context.startActivity(intent2);
                    }

                } else {
                    Intent intent2 = new Intent(context, SplashActivity.class);
                    intent2.putExtra("widget_skip_type", "start_to_sleep");
                    if (!(context instanceof Activity)) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent2);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Redraws every placed instance of the three widget providers. The layouts, request codes and
     * showTest values here must stay the same as each provider's own updateWidget, or a refresh
     * would show different content from a system update.
     */
    public static void refreshWidgetData(Context context) {
        if (context == null){return;}
        try {

            // Computed once so every instance shows the same countdown from a single read of the
            // state.
            String timeSub = WidgetUtils.getTimeSub();

            // 原生小组件更新方式
            // First find out rather a widget is created, if there are no widgets, no need to update
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, SleepReportWidget22.class));
            // getAppWidgetIds returns an empty array when no widget of that class is placed, so
            // that provider is skipped.
            if (appWidgetIds != null && appWidgetIds.length > 0) {

                // There may be multiple widgets active, so update all of them
                for (int appWidgetId : appWidgetIds) {
                    // A new RemoteViews is built for each instance, because updateAppWidget
                    // replaces the whole view set and not only the changed fields.
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.sleep_report_widget22);
                    WidgetUtils.initSleepTimeData(context, remoteViews, timeSub, 22, SleepReportWidget22.class);
                    manager.updateAppWidget(appWidgetId, remoteViews);
                }
            }
            // First find out rather a widget is created, if there are no widgets, no need to update
            int[] appWidgetIds24 = manager.getAppWidgetIds(new ComponentName(context, SleepReportWidget24.class));
            if (appWidgetIds24 != null && appWidgetIds24.length > 0) {

                // There may be multiple widgets active, so update all of them
                for (int appWidgetId : appWidgetIds24) {
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.sleep_report_widget24);
                    WidgetUtils.initSleepTimeData(context, remoteViews, timeSub, 24, SleepReportWidget24.class);
                    // The 2x4 widget gets only the ring and date (showTest false). The larger
                    // widget below gets the full report with the sample fallback (showTest true).
                    WidgetUtils.initReportData(context, remoteViews, false);
                    manager.updateAppWidget(appWidgetId, remoteViews);
                }
            }
            // First find out rather a widget is created, if there are no widgets, no need to update
            int[] appWidgetAll = manager.getAppWidgetIds(new ComponentName(context, SleepAndReportWidget.class));
            if (appWidgetAll != null && appWidgetAll.length > 0) {

                // There may be multiple widgets active, so update all of them
                for (int appWidgetId : appWidgetAll) {
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.sleep_and_report_widget);
                    WidgetUtils.initSleepTimeData(context, remoteViews, timeSub, 44, SleepAndReportWidget.class);
                    WidgetUtils.initReportData(context, remoteViews, true);
                    manager.updateAppWidget(appWidgetId, remoteViews);
                }
            }


        }catch (Exception e){
            // Unlike the other methods here, failures are logged, but they still abort any widgets
            // not yet updated.
            e.printStackTrace();
        }
    }

    /**
     * A custom ring view cannot be placed in RemoteViews, which only carries certain framework
     * views. So the report item is inflated off-screen, filled, and rendered into a 71dp square
     * bitmap that is sent as an image.
     */
    public static void initReportData(Context context, RemoteViews views, boolean showTest) {
        try {
            LayoutInflater inflate = LayoutInflater.from(context);
            View reportView = inflate.inflate(R.layout.report_sleep_quality_item, null, false);
            ColorfulRingProgressView progressView = reportView.findViewById(R.id.item_sleep_quality_crpv);
            TextView tvSleepQuality = reportView.findViewById(R.id.item_sleep_quality_tv);
            List<SleepQualityStartEndTime> hasReportSleepQuality = SleepQualityCache.getHasReportSleepQuality();

            // With no stored report, a sample score of 85 is drawn. The large widget then shows a
            // full sample night dated one day back and makes the example hint visible. The compact
            // one shows the "not available" date.
            if (hasReportSleepQuality.size() == 0) {
                progressView.setPercent(85);
                tvSleepQuality.setText("85");
                Bitmap bitmap = ViewToImageHelper.createBitmapByView(reportView, SizeUtils.dp2px(71), SizeUtils.dp2px(71));
                if (showTest) {
                    setSleepReportViews(views, 8, "8h", 2.5, "2.5h", "23:58", "07:30", TimeConvertUtils.millis2SleepDay(System.currentTimeMillis() - 24 * 3600 * 1000), bitmap, true);
                } else {
                    setLastReportViews(views, bitmap, MyApplication.getContext().getString(R.string.not_available));
                }
            } else {
                // The last element of the cached list is the report that gets displayed.
                SleepQualityStartEndTime report = hasReportSleepQuality.get(hasReportSleepQuality.size() - 1);
                long startRecordTamp = report.getStartRecordTamp();
                String sleepDay = TimeConvertUtils.millis2SleepDay(startRecordTamp);

                // A negative quality is clamped to 0 for the ring percent, but the text still
                // shows the raw value.
                progressView.setPercent(report.getSleepQuality() < 0 ? 0 : report.getSleepQuality());
                tvSleepQuality.setText(String.valueOf(report.getSleepQuality()));
                Bitmap bitmap = ViewToImageHelper.createBitmapByView(reportView, SizeUtils.dp2px(71), SizeUtils.dp2px(71));

                if (showTest) {
                    long endRecordTamp = report.getEndRecordTamp();
                    // The record span is converted with 3,600,000 ms per unit, so a start and end
                    // 27,000,000 ms apart give 7.5. This is shown as "7.5h" and falls in the good
                    // band.
                    float sleepTime = TimeConvertUtils.millisToUnits(startRecordTamp, endRecordTamp, 1000 * 60 * 60);
                    double dpSleepHours = report.getDpSleepTime();


                    // The hours are rounded half-up to one decimal, so 1.84 is shown as "1.8h".
                    BigDecimal bigDecimal = new BigDecimal(dpSleepHours);
                    double dpSleepTime = bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue();
                    String startSleepTime = TimeUtils.millis2String(startRecordTamp, "HH:mm");
                    String endSleepTime = TimeUtils.millis2String(endRecordTamp, "HH:mm");
                    setSleepReportViews(views, sleepTime, sleepTime + "h", dpSleepTime, dpSleepTime + "h", startSleepTime, endSleepTime, sleepDay, bitmap, false);
                } else {
                    setLastReportViews(views, bitmap, sleepDay);
                }
            }
        }catch (Exception e){

        }

    }


    /**
     * Sets the countdown and start-sleep button for any widget layout that has these view ids.
     * requestCode is the per-widget number the callers pass (22, 24 or 44), and cls is the
     * provider that should receive the click.
     */
    public static void initSleepTimeData(Context context, RemoteViews views, String timeSub, int requestCode, Class cls) {
        try {
            // The intent names the provider class explicitly, so the broadcast goes to that
            // provider's onReceive and then to handleClick.
            Intent intent = new Intent(context, cls);
            intent.setAction("start_sleep_action");
            // FLAG_UPDATE_CURRENT reuses any matching pending intent and updates its extras.
            // FLAG_IMMUTABLE is required for pending intents on newer Android versions.
            PendingIntent sleepStartPendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_start_sleep_tv, sleepStartPendingIntent);

            views.setTextViewText(R.id.widget_sleep_time_tv, timeSub);
            // While sleeping, the icon, caption, button text, button background and text color all
            // switch to the wake-up set. Otherwise they show the go-to-sleep set, so the widget's
            // two states always stay consistent with one another.
            views.setImageViewResource(R.id.widget_night_iv, MyApplication.isSleeping ? R.drawable.widget_sun_icon : R.drawable.widget_night_icon);
            views.setTextViewText(R.id.widget_sleep_time_dis_tv, MyApplication.getContext().getString(MyApplication.isSleeping ? R.string.widget_awake_time_str : R.string.widget_sleep_time_str));
            views.setTextViewText(R.id.widget_start_sleep_tv, MyApplication.getContext().getString(MyApplication.isSleeping ? R.string.close_clock : R.string.start_sleep));
            views.setInt(R.id.widget_start_sleep_tv, "setBackgroundResource", MyApplication.isSleeping ? R.drawable.comn_blue_round_25_btn_bg : R.drawable.comn_yellow_round_btn_bg);

            views.setTextColor(R.id.widget_start_sleep_tv, MyApplication.getContext().getResources().getColor(MyApplication.isSleeping ? R.color.comn_white_text_color : R.color.primary_btn_text_color));
        }catch (Exception e){

        }

    }


}
