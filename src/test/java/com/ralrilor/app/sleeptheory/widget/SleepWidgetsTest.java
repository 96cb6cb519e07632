/*
 * The first test stores a bedtime 150 minutes ahead and a night from 50 minutes before today's
 * midnight to 06:40, then loads SleepQualityCache. It has the shadow AppWidgetManager create the
 * large and compact report widgets, then checks their texts, their layout bounds and their quality
 * ring against one drawn from the report list's own layout. The second test clicks another
 * widget's start button and follows the started intents through SplashActivity to MainActivity.
 * Native graphics mode makes the ring bitmaps really drawn, so sameAs compares actual pixels.
 */
package com.ralrilor.app.sleeptheory.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.ui.activity.SplashActivity;
import com.ralrilor.app.sleeptheory.ui.widget.arc.ColorfulRingProgressView;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.ViewToImageHelper;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import stubserver.StubServer;

/** The home-screen widgets as the launcher drives them: an update from the stored data, and a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepWidgetsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow creates widgets from a provider class and a layout, and returns their inflated
     * views as a launcher would show them.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The quality ring as the report list draws it. */
    private Bitmap ring(int quality) {
        View item = LayoutInflater.from(app).inflate(R.layout.report_sleep_quality_item, null, false);
        ((ColorfulRingProgressView) item.findViewById(R.id.item_sleep_quality_crpv)).setPercent(quality);
        ((TextView) item.findViewById(R.id.item_sleep_quality_tv)).setText(String.valueOf(quality));
        // The bitmap is 71dp square. sameAs is false for bitmaps of different sizes, so this size
        // must match the widget's ring.
        return ViewToImageHelper.createBitmapByView(item, SizeUtils.dp2px(71), SizeUtils.dp2px(71));
    }

    @Test
    public void anUpdateShowsTheBedtimeCountdownAndLastNightsReport() throws Exception {
        Calendar bed = Calendar.getInstance();
        // 150 minutes ahead, so the countdown is 2h30. The check below accepts 2:29 to 2:31,
        // because the minute can change between here and the update.
        bed.add(Calendar.MINUTE, 150);
        ToSleepUtils.setToSleepStartTime(bed.get(Calendar.HOUR_OF_DAY), bed.get(Calendar.MINUTE));

        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Start is 23:10 of the previous day and end is 06:40 (400 minutes after midnight). The
        // night is therefore 50 + 400 = 450 minutes, shown as "7.5h".
        long start = midnight.getTimeInMillis() - 50 * 60_000L;
        long end = midnight.getTimeInMillis() + (6 * 60 + 40) * 60_000L;
        SleepQualityStartEndTimeMgr.insertSleepStartEndTime(
                new SleepQualityStartEndTime(start, end, new SimpleDateFormat("yyyyMMdd").format(start), 78, 1.8, 0, 0f, 0L, 0L, ""));
        SleepQualityCache.loadCache();
        // Waits up to 50 rounds of 100 ms, about 5 s, for the cache to list a reported night
        // before any widget is updated.
        for (int i = 0; i < 50 && SleepQualityCache.getHasReportSleepQuality().isEmpty(); i++) {
            Thread.sleep(100);
        }

        // Creating the widget has the provider's update run, and that update fills the views
        // checked below.
        int id = widgets.createWidget(SleepAndReportWidget.class, R.layout.sleep_and_report_widget);
        View widget = widgets.getViewFor(id);

        // the countdown to the stored bedtime, counted from "now" at the update: a minute either way
        String countdown = text(widget, R.id.widget_sleep_time_tv);
        assertTrue(countdown, Arrays.asList(app.getString(R.string.widget_time_content, 2, 29),
                app.getString(R.string.widget_time_content, 2, 30), app.getString(R.string.widget_time_content, 2, 31)).contains(countdown));
        assertEquals(app.getString(R.string.start_sleep), text(widget, R.id.widget_start_sleep_tv));

        assertEquals(app.getString(R.string.widget_last_sleep_date, TimeConvertUtils.millis2SleepDay(start)),
                text(widget, R.id.widget_last_report_title_tv));
        assertEquals("23:10", text(widget, R.id.widget_sleep_time_content_tv));
        assertEquals("06:40", text(widget, R.id.widget_awake_time_content_tv));
        assertEquals("7.5h", text(widget, R.id.widget_sleep_time_long_content_tv));
        assertEquals("1.8h", text(widget, R.id.widget_deep_sleep_long_content_tv));
        assertEquals(View.GONE, widget.findViewById(R.id.widget_example_hint).getVisibility());
        // A 7.5h night is expected to get the third entry of sleep_time_level.
        assertEquals(app.getResources().getStringArray(R.array.sleep_time_level)[2], text(widget, R.id.widget_sleep_time_long_tag_tv));

        // at its declared size every view it shows fits, the start button included
        int side = SizeUtils.dp2px(250);
        // Measures and lays out the view exactly at 250dp square, so the child bounds below are
        // real sizes.
        widget.measure(View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, side, side);
        for (int shownId : new int[]{R.id.widget_start_sleep_tv, R.id.widget_sleep_time_tv, R.id.widget_sleep_time_dis_tv,
                R.id.widget_sleep_quality_iv, R.id.widget_deep_sleep_long_content_tv, R.id.widget_deep_sleep_tag_tv}) {
            View shownView = widget.findViewById(shownId);
            Rect bounds = new Rect(0, 0, shownView.getWidth(), shownView.getHeight());
            ((ViewGroup) widget).offsetDescendantRectToMyCoords(shownView, bounds);
            assertTrue(bounds.toString(), bounds.height() > 0 && bounds.bottom <= side && bounds.right <= side);
        }

        Bitmap shown = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.widget_sleep_quality_iv)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(ring(78)));
        // Failing to match the 85 ring shows that the drawn ring depends on the score.
        assertFalse(shown.sameAs(ring(85)));

        // the compact widget shows the same night by its date and ring only
        View compact = widgets.getViewFor(widgets.createWidget(SleepReportWidget24.class, R.layout.sleep_report_widget24));
        assertEquals(text(widget, R.id.widget_last_report_title_tv), text(compact, R.id.widget_last_report_title_tv));
        // The compact widget must show the same date title and the identical ring bitmap.
        assertTrue(((BitmapDrawable) ((ImageView) compact.findViewById(R.id.widget_sleep_quality_iv)).getDrawable()).getBitmap().sameAs(shown));
    }

    @Test
    public void theStartSleepTapGoesThroughTheSplashToMainActivitysSleepPrepareJump() throws Exception {
        int id = widgets.createWidget(SleepReportWidget22.class, R.layout.sleep_report_widget22);
        widgets.getViewFor(id).findViewById(R.id.widget_start_sleep_tv).performClick();
        // Runs the tasks that the click posted, so the resulting start of an activity is recorded.
        ShadowLooper.idleMainLooper();

        // no activity is alive, so the app starts through its splash, which hands on to MainActivity
        Intent toSplash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        // create() runs onCreate. With this intent the splash must finish at once and pass the tap
        // on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).create().get();
        assertTrue(splash.isFinishing());
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The extra set by the widget's tap must survive the hop through the splash.
        assertEquals("start_to_sleep", toMain.getStringExtra("widget_skip_type"));
    }
}
