/*
 * Tests the data tab end to end over nights written through the app's own managers: raw minute
 * samples, their resampled curve and the night's start-end row. Setup order matters. The server
 * starts once, RxJava io work runs in place so cache loads finish in line, settleStartup waits for
 * the startup reload on the AppExecutors pool, and each test closes the database afterwards.
 * openDataTab reloads SleepQualityCache before building Host, so nights inserted beforehand are
 * seen. UI updates that arrive later are waited for with waitFor, and resumed walks the fragment
 * managers to find the page the user would see.
 */
package com.ralrilor.app.sleeptheory.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.AppExecutors;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToSleepEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TrendChartEntity;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQuality;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.dao.Weather;
import com.ralrilor.app.sleeptheory.sql.manager.BaseMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityResultMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.sql.manager.WeatherMgr;
import com.ralrilor.app.sleeptheory.ui.report.fragment.PermissionResultListener;
import com.ralrilor.app.sleeptheory.ui.report.fragment.ReportDataFragment;
import com.ralrilor.app.sleeptheory.ui.report.fragment.ReportFragment;
import com.ralrilor.app.sleeptheory.ui.report.fragment.TrendFragment;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.ReportUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.share.ShareBean;
import com.ralrilor.app.sleeptheory.utils.share.SharePlatform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import me.yokeyword.fragmentation.SupportActivity;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

/** The data tab (report, statistics, trends, sharing) over nights stored through the app's own managers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ReportTabTest {

    /**
     * One hour in milliseconds, used to turn a night's length in hours into an end time.
     */
    static final long HOUR = 3600000L;

    /** The data tab alone, as the main screen's fragment holds it. */
    public static class Host extends SupportActivity {
        /**
         * Builds a bare FrameLayout with the fl_container id instead of inflating a layout, so
         * DataFragment is the only root.
         */
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fl_container);
            setContentView(container);
            loadRootFragment(R.id.fl_container, DataFragment.newInstance());
        }
    }

    public static class SleepRequests {
        /**
         * Counts ToSleepEvent posts received while this object is registered with EventBus.
         */
        int count;

        @Subscribe
        public void onToSleep(ToSleepEvent event) {
            count++;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
        // The cache loads on RxJava's io scheduler; run loads in place so each ends before the next step.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @Before
    public void settleStartup() throws Exception {
        // The app's start reloads the night cache on its executor; let that pass first.
        ThreadPoolExecutor pool = AppExecutors.getInstance().schedule();
        // Waits until the pool has finished at least one task and none is running; if that never
        // happens, waitFor gives up after 5 s and the test goes on.
        waitFor(() -> pool.getCompletedTaskCount() > 0 && pool.getActiveCount() == 0);
    }

    @After
    public void closeDatabase() {
        // Runs after every test so the next test starts with the database closed.
        new BaseMgr().closeDataBase();
    }

    static String day(Calendar c) {
        // Eight digits, year then month then day, formatted with Locale.US so the key does not
        // depend on the default locale; night() uses it as the sleepDay key.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    static Calendar daysAgo(int days) {
        // Keeps the current time of day; night() overwrites the time with the bedtime.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /** A night as the alarm screen saves it: minute samples, their resampled curve, the night's row. */
    static void night(Calendar date, int quality, float hours) {
        // The default bedtime is 23 * 60 = 1380 minutes, that is 23:00 on the given date.
        night(date, quality, hours, 23 * 60);
    }

    static void night(Calendar date, int quality, float hours, int bedtimeMinute) {
        String day = day(date);
        Calendar c = (Calendar) date.clone();
        // Bedtime is set on the same calendar date, so a small value lands after midnight of that
        // day: 90 gives hour 1 and minute 30, that is 01:30.
        c.set(Calendar.HOUR_OF_DAY, bedtimeMinute / 60);
        c.set(Calendar.MINUTE, bedtimeMinute % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        // The float is truncated to a whole number of milliseconds: 7.5 h gives 27 000 000 ms, so
        // 23:00 ends at 06:30.
        long end = start + (long) (hours * HOUR);
        // One sample per minute, start inclusive and end exclusive: 7.5 h gives 450 samples.
        for (long t = start; t < end; t += 60000L) {
            SleepQuality q = new SleepQuality();
            q.setSleepDay(day);
            q.setStartSleepTime(start);
            q.setTimestamp(t);
            // The audio value cycles through 20 to 49 with the minute count since the epoch.
            q.setAudioValue(20 + (t / 60000L) % 30);
            SleepQualityMgr.insertSleepQuality(q);
        }
        // Must come after the inserts: it reads back the day's samples, resamples them and stores
        // the result.
        SleepQualityResultMgr.insertSleepQualityList(AlarmUtils.optimizeReSampling(SleepQualityMgr.querySleepQuality(day)).getData());
        SleepQualityStartEndTime row = new SleepQualityStartEndTime(day, quality, start, end);
        // The deep-sleep time of every stored night is 2.5 h, which the report shows as "2.5h".
        row.setDpSleepTime(2.5);
        SleepQualityStartEndTimeMgr.insertSleepStartEndTime(row);
    }

    /**
     * Same polling as Host.await but at 10 ms steps; after 5 s it returns without failing and
     * leaves the failure to the caller's assertions.
     */
    static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.get() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth first through each fragment's child managers and returns the first fragment
     * of the type that is both resumed and user-visible, which picks a ViewPager's current page
     * over its neighbours.
     */
    static <T extends Fragment> T resumed(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed() && f.getUserVisibleHint()) return type.cast(f);
            // Only added fragments are searched for children; a fragment that is not added yields
            // null here.
            T inner = f.isAdded() ? resumed(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static Host openDataTab() {
        // Reloads the cache so nights inserted since the last load are shown; the new activity
        // reads it during setup.
        SleepQualityCache.initCache();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();
        return host;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ReportDataFragment reportPage(Host host, String quality) throws InterruptedException {
        ReportDataFragment[] page = new ReportDataFragment[1];
        // The page must also show the wanted quality, since another night may be shown first.
        // After 5 s without a match the last page found is returned and the caller's assertions
        // fail; only a missing page fails here.
        waitFor(() -> (page[0] = resumed(host.getSupportFragmentManager(), ReportDataFragment.class)) != null
                && quality.equals(text(page[0].getView(), R.id.vp_item_sleep_quality_tv)));
        assertNotNull(page[0]);
        return page[0];
    }

    /** The report cell of one kind (1 duration, 2 bedtime, 3 deep sleep, 4 wake time) as shown. */
    static String cell(ReportDataFragment page, int kind) {
        RecyclerView cells = page.getView().findViewById(R.id.report_data_rv);
        // Position in the list for each kind: duration, deep sleep, bedtime, wake time. Kind 3 is
        // at position 1, and an unknown kind returns null.
        int[] order = {1, 3, 2, 4};
        for (int i = 0; i < order.length; i++) {
            if (order[i] == kind) {
                // Reads cells straight from the laid-out list without calling clickRow, which
                // relies on all four rows fitting the 360 x 740 dp screen of the class's Config.
                return text(cells.findViewHolderForAdapterPosition(i).itemView, R.id.report_data_item_content);
            }
        }
        return null;
    }

    @Test
    public void reportShowsEachNightsQualityAndDurationOrTheEmptyState() throws Exception {
        Host empty = openDataTab();
        // With no nights stored, only the empty view shows; the pager and the share icon are
        // hidden.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.report_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.data_vp).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.share_iv).getVisibility());
        SleepRequests requests = new SleepRequests();
        EventBus.getDefault().register(requests);
        // The start-sleep button must post exactly one ToSleepEvent while the counter is
        // registered.
        empty.findViewById(R.id.start_sleep_tv).performClick();
        EventBus.getDefault().unregister(requests);
        assertEquals(1, requests.count);

        night(daysAgo(2), 72, 7f);
        night(daysAgo(1), 86, 7.5f);
        Host host = openDataTab();
        assertEquals(View.GONE, host.findViewById(R.id.report_empty).getVisibility());

        // The newest night opens first.
        ReportDataFragment newest = reportPage(host, "86");
        // Bedtime 23:00 plus 7.5 h gives a wake time of 06:30; the deep-sleep cell shows 2.5h.
        assertEquals("7.5h", cell(newest, 1));
        assertEquals("2.5h", cell(newest, 3));
        assertEquals("23:00", cell(newest, 2));
        assertEquals("06:30", cell(newest, 4));

        // The mood and the nap are edited on the report and stored with the night.
        newest.getView().findViewById(R.id.vp_item_icon_iv1).performClick();
        // Tapping the mood icon opens a dialog; choosing its first row stores mood 1 with the
        // night and shows the quality description.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.awake_mood_item_rv), 0);
        assertEquals(1, SleepQualityStartEndTimeMgr.getSleepQualityStartEndTime(day(daysAgo(1))).getSleepMood());
        assertEquals(View.VISIBLE, newest.getView().findViewById(R.id.vp_item_sleep_quality_desc_tv).getVisibility());
        newest.getView().findViewById(R.id.report_data_nap_time_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the nap picker without changing it stores 0.5 h, both on the screen and in
        // the night's row.
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_set_time_confirm_tv).performClick();
        assertEquals("0.5h", text(newest.getView(), R.id.report_data_nap_time_tv));
        assertEquals(0.5f, SleepQualityStartEndTimeMgr.getSleepQualityStartEndTime(day(daysAgo(1))).getNapSleepLong(), 0.001f);

        host.findViewById(R.id.report_data_left_iv).performClick();
        // The left arrow moves to the older night: 23:00 plus 7 h gives 06:00.
        ReportDataFragment older = reportPage(host, "72");
        assertEquals("7.0h", cell(older, 1));
        assertEquals("06:00", cell(older, 4));

        // A calendar day without a night takes the loading view away again.
        ReportFragment report = resumed(host.getSupportFragmentManager(), ReportFragment.class);
        com.haibin.calendarview.Calendar noNight = new com.haibin.calendarview.Calendar();
        noNight.setYear(daysAgo(3).get(Calendar.YEAR));
        // The calendar library counts months from 1, while java.util.Calendar counts from 0, hence
        // the +1.
        noNight.setMonth(daysAgo(3).get(Calendar.MONTH) + 1);
        noNight.setDay(daysAgo(3).get(Calendar.DAY_OF_MONTH));
        report.onCalendarSelect(noNight, true);
        // Selecting a date with no stored night must still end with the loading layout hidden.
        waitFor(() -> report.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, report.loadingLayout.getVisibility());
    }

    @Test
    public void statisticsCountTheStreakEndingAtTheLatestNight() throws Exception {
        // Seven nights, with a gap after the fourth: 9 to 6 days ago is the longest run of 4, and
        // 3 to 1 days ago is the current run of 3, which ends at the latest night.
        for (int ago : new int[]{9, 8, 7, 6, 3, 2, 1}) {
            night(daysAgo(ago), 80, 7f);
        }
        WeatherMgr.insertWeather(new Weather(day(daysAgo(2)), 80, 1, "20", "12", "8"));
        WeatherMgr.insertWeather(new Weather(day(daysAgo(1)), 60, 9, "18", "11", "7"));
        Host host = openDataTab();
        ((ViewPager) host.findViewById(R.id.data_vp)).setCurrentItem(1, false);
        // Page 1 of data_vp is statistics; waits until its night count reaches 7.
        waitFor(() -> text(host.findViewById(R.id.statistics_vp), R.id.pandect_all_sleep_day_nums_tv).equals("7"));

        View pandect = host.findViewById(R.id.statistics_vp);
        assertEquals("7", text(pandect, R.id.pandect_all_sleep_day_nums_tv));
        assertEquals("Current streak: 3 nights", text(pandect, R.id.has_insist_days_tv));
        assertEquals("Longest streak: 4 nights", text(pandect, R.id.longest_insist_days_tv));
        // Every night has quality 80, so the average is 80%.
        assertEquals("80%", text(pandect, R.id.pandect_avg_sleep_quality_tv));

        // The influence page sets each weather's nights against the others'.
        ((ViewPager) host.findViewById(R.id.statistics_vp)).setCurrentItem(1, false);
        // Page 1 of statistics_vp is the weather influence list, one row per stored weather.
        RecyclerView weather = host.findViewById(R.id.weather_influence_rv);
        waitFor(() -> weather.getAdapter().getItemCount() == 2);
        // Lays the list out so that view holders exist for the rows read below.
        clickRow(weather, 0);
        // +33.33% matches (80 − 60) / 60 and −25% matches (60 − 80) / 80, taking the values given
        // as the two Weather rows' second argument.
        assertEquals("+33.33%", text(weather.findViewHolderForAdapterPosition(0).itemView, R.id.weather_influence_tv));
        assertEquals("-25%", text(weather.findViewHolderForAdapterPosition(1).itemView, R.id.weather_influence_tv));
    }

    @Test
    public void reportShowsTheNightsWeatherOnceLocationIsAllowed() throws Exception {
        night(daysAgo(1), 86, 7.5f);
        WeatherMgr.insertWeather(new Weather(day(daysAgo(1)), 86, 9, "18", "11", "7"));
        Host host = openDataTab();
        View page = reportPage(host, "86").getView();
        View weatherRow = (View) page.findViewById(R.id.vp_item_weather_icon_iv).getParent();
        // Before location is granted, the night shows the permission request and hides the weather
        // row.
        assertEquals(View.VISIBLE, page.findViewById(R.id.vp_item_permission_request_part).getVisibility());
        assertEquals(View.GONE, weatherRow.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Calls the listener directly with an empty list instead of answering a system dialog; the
        // permissions are granted first, so any check made afterwards sees them.
        new PermissionResultListener(reportPage(host, "86")).onGranted(new ArrayList<>());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.vp_item_permission_request_part).getVisibility());
        assertEquals(View.VISIBLE, weatherRow.getVisibility());
        // The expected range uses the two temperatures given to the Weather above, lower one
        // first.
        assertTrue(text(page, R.id.vp_item_weather_content_tv), text(page, R.id.vp_item_weather_content_tv).endsWith("11-18°C"));
    }

    @Test
    public void trendsAverageTheNightsByWeek() throws Exception {
        // The first value is taken as last week's first day; a second night two days later and a
        // third six days before it fall within the 28 charted days.
        long[] lastWeek = ReportUtils.getLastWeekBeginEndTime();
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(lastWeek[0]);
        Calendar wednesday = (Calendar) monday.clone();
        wednesday.add(Calendar.DAY_OF_MONTH, 2);
        Calendar weekBefore = (Calendar) monday.clone();
        weekBefore.add(Calendar.DAY_OF_MONTH, -6);
        // Forty days back lies outside the 28-day chart and the two report weeks, so quality 99
        // must not change any average below.
        night(daysAgo(40), 99, 7f);
        // Bedtimes after midnight: 00:30, 01:00 and 01:30.
        night(weekBefore, 70, 6f, 30);
        // Bedtimes of 00:30, 01:00 and 01:30 fall after midnight on each night's date.
        night(monday, 80, 7f, 60);
        night(wednesday, 90, 8f, 90);
        // Trends are for members: the membership the server reported, as VipUtils keeps it.
        UserVipInfo membership = new UserVipInfo();
        // A cached, non-overdue membership makes the trend page show real data; the next assertion
        // checks that isExample is false.
        membership.id = "member";
        membership.vipType = 5;
        membership.isOverdue = false;
        VipUtils.cacheVipInfo(membership);
        Host host = openDataTab();

        // The week tab charts the last 28 days and averages the nights recorded in them.
        ((ViewPager) host.findViewById(R.id.data_vp)).setCurrentItem(2, false);
        // Page 2 of data_vp is trends; page 1 of trend_vp is the week tab.
        ShadowLooper.idleMainLooper();
        ((ViewPager) host.findViewById(R.id.trend_vp)).setCurrentItem(1, false);
        TrendFragment[] week = new TrendFragment[1];
        waitFor(() -> (week[0] = resumed(host.getSupportFragmentManager(), TrendFragment.class)) != null
                && week[0].trendType == TrendFragment.TREND_WEEK_TYPE && week[0].trendInfos.size() == 4);
        assertEquals(TrendFragment.TREND_WEEK_TYPE, week[0].trendType);
        assertFalse(week[0].trendData.isExample());
        TrendChartEntity quality = (TrendChartEntity) week[0].trendInfos.get(0).getT();
        assertEquals(28, quality.getPerDayValues().size());
        // Quality (70 + 80 + 90) / 3 = 80 and duration (6 + 7 + 8) / 3 = 7 over the three nights
        // within the 28 days.
        assertEquals(80f, quality.getAvgValue(), 0.001f);
        assertEquals(7f, ((TrendChartEntity) week[0].trendInfos.get(1).getT()).getAvgValue(), 0.001f);
        // The bedtime axis runs past midnight (01:00 is 25), and so does its average.
        assertEquals(25f, ((TrendChartEntity) week[0].trendInfos.get(2).getT()).getAvgValue(), 0.001f);

        // The weekly report compares last week with the week before.
        JsonObject report = JsonParser.parseString(ReportUtils.getH5Json()).getAsJsonObject();
        JsonObject avgQuality = report.getAsJsonObject("averageSleepQualityInfo");
        // In the JSON, thisWeek is the last full week: (80 + 90) / 2 = 85 and (7 + 8) / 2 = 7.5 h
        // over 2 nights; lastWeek holds only the 70 night.
        assertEquals("85.0", avgQuality.get("thisWeek").getAsString());
        assertEquals("70.0", avgQuality.get("lastWeek").getAsString());
        assertEquals("7.5", report.getAsJsonObject("averageSleepTimeInfo").get("thisWeek").getAsString());
        assertEquals("2", report.getAsJsonObject("sleepDaysInfo").get("thisWeek").getAsString());
        // weekData's quality array is indexed by weekday from the week's first day, so the
        // Wednesday night sits at index 2.
        assertEquals(80, report.getAsJsonObject("weekData").getAsJsonArray("quality").get(0).getAsInt());
        assertEquals(90, report.getAsJsonObject("weekData").getAsJsonArray("quality").get(2).getAsInt());
    }

    static void clickRow(RecyclerView list, int position) {
        // Measures at an exact 1080 px width with unbounded height, so every row is laid out and
        // has a view holder before it is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Dialog openShare(Host host) throws InterruptedException {
        host.findViewById(R.id.share_iv).performClick();
        // The share dialog may appear only after posted work, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void choose(Dialog dialog, int platform) {
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Finds the row whose ShareBean has the wanted platform; if no row matches, the test
            // fails with the platform number.
            if (((ShareBean) adapter.getItem(i)).getPlatform() == platform) {
                clickRow(list, i);
                return;
            }
        }
        throw new AssertionError("no platform " + platform);
    }

    @Test
    public void reportShareReachesTheChosenPlatform() throws Exception {
        night(daysAgo(1), 86, 7.5f);
        Host host = openDataTab();
        reportPage(host, "86");
        Application app = RuntimeEnvironment.getApplication();

        choose(openShare(host), SharePlatform.SHARE_KAKAO);
        ShadowLooper.idleMainLooper();
        // The first platform has no installed package, so choosing it shows a toast instead of
        // sharing.
        assertEquals("App not installed tip", text(ShadowToast.getLatestToast().getView(), android.R.id.message));

        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // Installing the package makes the next platform available, and it starts a view intent
        // with an image address.
        shadowOf(app.getPackageManager()).installPackage(line);
        choose(openShare(host), SharePlatform.SHARE_LINE);
        Intent[] started = new Intent[1];
        // This activity is started on the application, not on the host, so the shadow application
        // is polled.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertTrue(started[0].getDataString(), started[0].getDataString().startsWith("line://msg/image/"));

        choose(openShare(host), SharePlatform.SHARE_MORE);
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        android.net.Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        assertTrue(image.toString(), image.toString().startsWith("content://com.ralrilor.app.sleeptheory.utilcode.fileprovider/"));
    }
}
