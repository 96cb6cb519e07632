/*
 * Plays whole nights through AlarmActivity on an instrumented app whose clock follows
 * Robolectric's, and checks what the app stores, schedules, posts and uploads. A fake microphone
 * source reads the static amplitude and counts its reads, and hear() uses that count to hand it a
 * new level. phone() sets the clock and alarm behaviour before each test, open() builds the
 * activity that close() tears down, and idle() and waitFor() move time forward or wait for work
 * from other threads. The class runs its own StubServer on a free port so the last test can read
 * the uploads from its state map.
 */
package com.ralrilor.app.sleeptheory.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.keep_alive.DeskService;
import com.ralrilor.app.sleeptheory.keep_alive.MusicForegroundService;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CheckReportResultEvent;
import com.ralrilor.app.sleeptheory.sql.dao.SelectedSleepNote;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQuality;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.SelectedSleepNoteMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityResultMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.ui.activity.AlarmActivity;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.NotifyBroadcast;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.ui.sleep.services.FloatWindowService;
import com.ralrilor.app.sleeptheory.ui.widget.CustomSlideToUnlockView;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.yhd.mediaplayer.MediaPlayerHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The night as the phone lives it: AlarmActivity recording from the microphone, the alarm, the
 * reminders. The app's package is instrumented so its clock reads (System.currentTimeMillis) follow
 * Robolectric's clock, which is set to the wall clock and moves as the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralrilor.app.sleeptheory")
public class NightTest {
    /**
     * 20·log10(100) = 40, the level between loud stretches.
     */
    private static final short QUIET = 100; // 40 dB
    /**
     * Written by the test thread and read by the thread that fills the recorder's buffers, hence
     * volatile.
     */
    private static volatile short amplitude = QUIET;
    /**
     * Counts buffers the fake microphone has filled; hear() waits on it.
     */
    private static final AtomicInteger reads = new AtomicInteger();

    private Application app;
    private ActivityController<AlarmActivity> alarm;

    /**
     * Its state map records what the app uploaded.
     */
    private static StubServer server;
    /**
     * The property value from before this class, restored by serverOff.
     */
    private static String otherServer;

    /** A stand-in server of this sandbox (this class's own config), so the test can read what it got. */
    @BeforeClass
    public static void server() throws Exception {
        otherServer = System.getProperty("sleeptheory.server");
        // Port 0 lets the system pick a free port, read back through port().
        server = StubServer.start(0);
        // Points the app at this class's server for every test here.
        System.setProperty("sleeptheory.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void serverOff() {
        if (otherServer == null) {
            System.clearProperty("sleeptheory.server");
        } else {
            System.setProperty("sleeptheory.server", otherServer);
        }
        // Stopped after restoring the property so later classes reach their own server.
        server.stop();
    }

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        // Moves Robolectric's clock ahead by wall time minus uptime, so uptimeMillis equals
        // currentTimeMillis and times taken from either agree.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        // Alarms set through AlarmManager then fire by themselves once the idled clock passes
        // them, which the alarm and reminder tests rely on.
        ShadowAlarmManager.setAutoSchedule(true);
        AlarmSingleton.alarmSingleton = null; // the process of the previous test is gone
        FloatWindowService filter = Robolectric.buildService(FloatWindowService.class).create().get();
        // A bind to FloatWindowService returns this created service's binder, so the activity's
        // connection gets a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatWindowService.class), filter.onBind(null));
    }

    @After
    public void close() {
        if (alarm != null) {
            // Takes the activity through its teardown in order before the next test.
            alarm.pause().stop().destroy();
        }
    }

    private AlarmActivity open(boolean record) {
        // sleep_type 0, and whether the night records from the microphone.
        Intent intent = new Intent(app, AlarmActivity.class).putExtra("sleep_type", 0).putExtra("if_record", record);
        alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
        return alarm.get();
    }

    private static void idle(Duration d) {
        // Runs the main looper while moving the clock forward by d, so posted work and due alarms
        // within d run.
        ShadowLooper.idleMainLooper(d.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so results
        // posted there arrive; the final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The microphone hears this level until the next call; returns once the recorder has read it. */
    private static void hear(short level) throws InterruptedException {
        // Any buffer filled from now on carries the new level.
        amplitude = level;
        int seen = reads.get();
        // Waits for two more reads: the read in progress may still use the old level, the next one
        // uses the new one; it gives up after about 1 s.
        for (int i = 0; i < 500 && reads.get() < seen + 2; i++) {
            Thread.sleep(2);
        }
    }

    private static float db(short level) {
        // For example, 1700 gives 20·log10(1700) ≈ 64.6 dB.
        return (float) (20 * Math.log10(level));
    }

    @Test
    public void nightRecordedFromTheMicIsSavedWithItsMoodAndBackedUp() throws Exception {
        // The activity records only with the microphone permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    // An interrupted read returns no samples.
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // Alternating signs make a square wave whose peak is the level.
                    buffer[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                }
                // Counted after the buffer is full, so a counted read always carries the level set
                // before it.
                reads.incrementAndGet();
                return size;
            }
        });
        // The day key for the night's rows, taken before the activity starts.
        String day = AlarmUtils.getSleepStartTime(false);
        AlarmActivity activity = open(true);

        // the foreground service with its notification lasts as long as the night
        Intent desk = shadowOf(app).getNextStartedService();
        // The first service the night starts is DeskService.
        assertEquals(DeskService.class.getName(), desk.getComponent().getClassName());
        // Building that service from its start intent shows it posts a foreground notification.
        assertNotNull(shadowOf(Robolectric.buildService(DeskService.class, desk).create().get()).getLastForegroundNotification());

        // 61 minutes: a loud half and a quiet half each; each minute keeps its loudest level
        short[] loud = new short[61];
        // Each minute is half loud and half quiet, so the stored minute value can only be the loud
        // level.
        for (int minute = 0; minute < loud.length; minute++) {
            // (m·7) mod 11 runs over 0..10, so levels range from 300 to 7300, all above QUIET and
            // within a short; minute 5 gives 300 + 700·2 = 1700.
            loud[minute] = (short) (300 + 700 * ((minute * 7) % 11));
            hear(loud[minute]);
            idle(Duration.ofSeconds(30));
            hear(QUIET);
            idle(Duration.ofSeconds(30));
        }
        List<SleepQuality> samples = SleepQualityMgr.querySleepQuality(day);
        // One stored sample per minute, 61 in all.
        assertEquals(loud.length, samples.size());
        for (int minute = 0; minute < loud.length; minute++) {
            // Each stored value is that minute's peak in dB.
            assertEquals(db(loud[minute]), samples.get(minute).getAudioValue(), 0.01f);
        }

        // hold the finish button for 3 s, then pick the first mood
        activity.findViewById(R.id.alarm_finish_bgn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A press without a release is a hold; 4 s covers the 3 s the button needs.
        idle(Duration.ofSeconds(4));
        RecyclerView moods = ShadowDialog.getLatestDialog().findViewById(R.id.awake_mood_item_rv);
        moods.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // The dialog's list is not laid out by itself in the test, so it gets a size here; without
        // it there is no child to click.
        moods.layout(0, 0, 600, 300);
        // The first mood is stored as 1.
        moods.getChildAt(0).performClick();

        // A sticky event that is set once the night's report is done.
        waitFor(() -> EventBus.getDefault().getStickyEvent(CheckReportResultEvent.class) != null);
        SleepQualityStartEndTime night = SleepQualityStartEndTimeMgr.getSleepQualityStartEndTime(day);
        assertEquals(1, night.getSleepMood());
        assertEquals(samples.get(0).getStartSleepTime(), night.getStartRecordTamp());
        // The 61 minutes of recording make the night at least an hour long.
        assertTrue(night.getEndRecordTamp() - night.getStartRecordTamp() >= 3_600_000L);
        assertTrue(night.getSleepQuality() >= 60 && night.getSleepQuality() <= 100);
        // The night's curve is stored as 20 resampled points.
        assertEquals(20, SleepQualityResultMgr.querySleepQualityResultByStartTime(night.getStartRecordTamp()).size());
        SelectedSleepNote noEvent = SelectedSleepNoteMgr.querySelectedSleepNoteById(-1L);
        // The note row with id -1 holds the average score of nights without events; with one night
        // it equals this score.
        assertEquals(night.getSleepQuality(), noEvent.getNotEventAvgSleepQuality(), 0.01f);
        // After the mood the app moves on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the backup: the minutes go to object storage, then the night to the app's server
        String folder = "sleepData/android/" + new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(day));
        Map<String, Object> state = server.state;
        // The server writes its state on its own thread, so every read holds its lock;
        // app.sleepData arrives last, after the object upload.
        waitFor(() -> {
            synchronized (state) {
                return state.get("app.sleepData") != null;
            }
        });
        byte[] object = null;
        synchronized (state) {
            // The last stored object whose key contains the folder is the one used.
            for (Map.Entry<String, byte[]> e : ((Map<String, byte[]>) state.get("oss.objects")).entrySet()) {
                if (e.getKey().contains(folder)) {
                    object = e.getValue();
                }
            }
        }
        // The object is a UTF-8 JSON array with one entry per minute.
        JsonArray backup = new Gson().fromJson(new String(object, StandardCharsets.UTF_8), JsonArray.class);
        assertEquals(loud.length, backup.size());
        // Entry 5 is minute 5, db(1700) ≈ 64.6.
        assertEquals(db(loud[5]), backup.get(5).getAsJsonObject().get("value").getAsFloat(), 0.01f);
        synchronized (state) {
            // app.sleepData maps to lists of records; the first record of the first list is this
            // night.
            Map<String, Object> sent = (Map<String, Object>) ((List<?>) ((Map<?, ?>) state.get("app.sleepData")).values().iterator().next()).get(0);
            assertEquals(night.getSleepQuality(), ((Number) sent.get("score")).intValue());
            assertEquals(1, ((Number) sent.get("mood")).intValue());
        }
    }

    @Test
    public void alarmRingsAtItsTimeSnoozeMovesItAndTheSlideStopsIt() throws Exception {
        SPUtils.getInstance().put("music_ringing_position", 3); // "In The Forest", the asset "In the forest.mp3"
        SPUtils.getInstance().put("putoff_hint_position", 2); // 15 minutes
        // Every media source reports 1000 ms and prepares without delay, so the ring tone can
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // After phone() this equals the wall clock.
        long now = SystemClock.uptimeMillis();
        Calendar wake = Calendar.getInstance();
        // Wakes two hours from now, kept as hour and minute.
        wake.setTimeInMillis(now + 2 * 3_600_000L);
        int hour = wake.get(Calendar.HOUR_OF_DAY);
        int minute = wake.get(Calendar.MINUTE);
        AlarmUtils.putAlarmTime(hour, minute);
        // end is the alarm's own time; ring is the start of the light-sleep window before it.
        long end = AlarmUtils.getEndTime(hour, minute);
        long ring = AlarmUtils.getLightSleepEndTime(hour, minute);
        assertTrue(ring > end - 15 * 60_000L && ring <= end); // the light-sleep window, 15 min by default

        AlarmActivity activity = open(false);
        // Schedules the ring through AlarmManager.
        AlarmSingleton.getInstance().setAlarm(ring, activity);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(ring, alarms.peekNextScheduledAlarm().triggerAtTime);
        Vibrator vibrator = app.getSystemService(Vibrator.class);

        // Stops one second before the ring.
        idle(Duration.ofMillis(ring - SystemClock.uptimeMillis() - 1000));
        assertFalse(shadowOf(vibrator).isVibrating());
        // Two more seconds pass the ring by one.
        idle(Duration.ofSeconds(2));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(MediaPlayerHelper.getInstance().getMediaPlayer().isPlaying());

        // The snooze button stops the vibration and schedules the ring again.
        activity.findViewById(R.id.sleep_again_tv).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        long snooze = SystemClock.uptimeMillis() + 15 * 60_000L;
        // A tolerance of 1 s allows for rounding in the rescheduled time.
        assertEquals(snooze, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
        // The snoozed alarm rings again after the 15 minutes.
        idle(Duration.ofMinutes(15));
        assertTrue(shadowOf(vibrator).isVibrating());

        // slide the thumb across the lock
        CustomSlideToUnlockView lock = activity.findViewById(R.id.wake_up_tv);
        // A width above 0 shows the lock was laid out; moving to that width drags the thumb across
        // it.
        int width = lock.rootLayout.getWidth();
        assertTrue(width > 0);
        lock.slideView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        lock.slideView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width, 10, 0));
        lock.slideView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, width, 10, 0));
        idle(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(MediaPlayerHelper.getInstance().getMediaPlayer().isPlaying());
        // Stopping the alarm leaves nothing scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endingTheNightAfterTheProcessRestartedStillCancelsItsAlarm() {
        AlarmActivity activity = open(false);
        // An alarm one hour ahead.
        AlarmSingleton.getInstance().setAlarm(System.currentTimeMillis() + 3_600_000L, activity);
        AlarmSingleton.alarmSingleton = null; // the process that set the alarm is gone

        // hold the finish button for 3 s
        activity.findViewById(R.id.alarm_finish_bgn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(Duration.ofSeconds(4));
        // The cancel does not depend on the singleton instance that set the alarm.
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }

    @Test
    public void eachReminderPostsItsNotification() throws Exception {
        long now = SystemClock.uptimeMillis();
        // The regular reminder at 21:05, and the breathe reminder at 22:07 in the preferences.
        ToSleepUtils.setRegularlyReminderHourAndMinute(21, 5);
        SPUtils.getInstance().put("breathe_reminder_hour", 22);
        SPUtils.getInstance().put("breathe_reminder_minter", 7);
        // The reminders fire at 1, 2 and 3 minutes; the 4-minute idle passes all three.
        AlarmSingleton.getInstance().setGotoSleepReminder(now + 60_000L, app, false);
        AlarmSingleton.getInstance().setBreatheReminder(now + 120_000L, app);
        AlarmSingleton.getInstance().setNapReminder(now + 180_000L, app);
        idle(Duration.ofMinutes(4));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification toSleep = shadowOf(notifications).getNotification(NotifyUtils.SLEEP_HINT_NOTIFYID);
        // The text carries the stored time formatted as HH:mm.
        assertEquals(app.getString(R.string.ontime_reminder_content, "21:05"), toSleep.extras.getString(Notification.EXTRA_TEXT));
        Notification breathe = shadowOf(notifications).getNotification(NotifyUtils.BREATHE_HINT_NOTIFYID);
        assertEquals(app.getString(R.string.breathe_hint_des, "22:07"), breathe.extras.getString(Notification.EXTRA_TEXT));
        Notification nap = shadowOf(notifications).getNotification(NotifyUtils.NAP_REMINDER_NOTIFYID);
        assertEquals(app.getString(R.string.nap_reminder_notification_title), nap.extras.getString(Notification.EXTRA_TITLE));

        // a tap opens the app; the music notification's close action stops the music service
        toSleep.contentIntent.send();
        // The tap's activity start happens while the looper idles.
        idle(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // An explicit broadcast to NotifyBroadcast with the close action.
        app.sendBroadcast(new Intent(app, NotifyBroadcast.class).setAction(NotifyUtils.CLOSE_MUSIC_ACTION));
        idle(Duration.ofSeconds(1));
        // The close action stops MusicForegroundService.
        assertEquals(MusicForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
