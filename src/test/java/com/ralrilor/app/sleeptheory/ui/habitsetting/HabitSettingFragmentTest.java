/*
 * Walks the first-run path under Robolectric: splash, then skipping the introduction, then the
 * three habit pages, then OK, which leads to MainActivity. It then checks the stored times and the
 * AlarmManager alarms. Preferences and the alarm holder are cleared before the test, and the
 * database is closed around it, so state from other tests in the JVM does not leak in. Pickers are
 * set directly and each page change gets one second of looper time.
 */
package com.ralrilor.app.sleeptheory.ui.habitsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.manager.BaseMgr;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.ui.login.fragment.IntroductionFragment;
import com.ralrilor.app.sleeptheory.ui.activity.SplashActivity;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.WakeUpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The habit pages after the introduction: the times chosen are stored and the reminders set. */
@RunWith(RobolectricTestRunner.class)
public class HabitSettingFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
        closeDatabase();
    }

    /** Clears what earlier tests in this JVM left in the preferences and the alarm holder. */
    @Before
    public void setUp() {
        SPUtils.getInstance().clear();
        // Dropping the held instance makes the alarm singleton be built again for this test's
        // application.
        AlarmSingleton.alarmSingleton = null;
    }

    @After
    public void tearDown() {
        closeDatabase();
    }

    static void closeDatabase() {
        new BaseMgr().closeDataBase();
    }

    @Test
    public void chosenTimesAreStoredAndRemindersSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server's guide-to-VIP switch is turned off once it came, so OK leads to the main screen.
        for (int i = 0; i < 50 && ConfigMgr.getInt("pro_first_show_config") != 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Overwriting the value afterwards keeps the late server answer from setting it back.
        ConfigMgr.put("pro_first_show_config", 0);
        // The same main/launcher intent that a home-screen launch delivers to SplashActivity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Six seconds of looper time lets the splash move on to the introduction fragment before
        // its skip button is used.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ((IntroductionFragment) splash.getTopFragment()).getView().findViewById(R.id.introduction_skip_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HabitSettingFragment habit = (HabitSettingFragment) splash.getTopFragment();

        Habit1Fragment page1 = (Habit1Fragment) habit.fragments.get(0);
        // Bedtime 23:30 and wake-up 7:15 are set straight on the pickers, without scrolling.
        page1.toSleepPicker.setSelectedItem(23, 30);
        page1.wakeUpPicker.setSelectedItem(7, 15);
        page1.nextStepTv.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Habit2Fragment page2 = (Habit2Fragment) habit.fragments.get(1);
        // Nap at 13:00. The stored reminder checked below is ten minutes earlier, 12:50.
        page2.napPicker.setSelectedItem(13, 0);
        page2.nextStepTv.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Index 2 is the third page, reached by the two next-step clicks.
        assertEquals(2, habit.viewPager.getCurrentItem());
        Habit3Fragment page3 = (Habit3Fragment) habit.fragments.get(2);
        // The summary page shows the bedtime picked on page 1.
        assertEquals("23:30", page3.sleepTimeContentTv.getText().toString());
        page3.okTv.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(23, ToSleepUtils.getToSleepStartTime()[0]);
        assertEquals(30, ToSleepUtils.getToSleepStartTime()[1]);
        assertEquals(7, WakeUpUtils.getWeakUpHourAndMin()[0]);
        assertEquals(15, WakeUpUtils.getWeakUpHourAndMin()[1]);
        assertEquals(12, NapUtils.getNapReminderHour());
        assertEquals(50, NapUtils.getNapReminderMinute());

        // Robolectric only records the start, so MainActivity is built below from the captured
        // intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The alarms are read only after MainActivity has started, since they are checked after it
        // runs.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar c = Calendar.getInstance();
            // Hour and minute are joined without zero padding, so 12:50 reads "12:50" and 23:00
            // reads "23:0".
            c.setTimeInMillis(alarm.getTriggerAtMs());
            times.add(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
        }
        // The nap reminder 10 min before 13:00; the bedtime one is the stored 23:15 less the 15 min
        // ReminderUtils takes off.
        assertTrue(times.toString(), times.contains("12:50"));
        assertTrue(times.toString(), times.contains("23:0"));
    }
}
