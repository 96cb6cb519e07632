/*
 * Runs MainActivity under Robolectric with the stub server, and checks the Sleep tab's first page
 * and the screens it opens. These are the habit times and time left, the last night's chart, the
 * 21-day plan reward, the rating dialog and the discount card. They also include sleep preparation
 * up to starting AlarmActivity, the blue-light overlay service and liking a help action. SPUtils
 * is cleared before each test and main builds a fresh activity, so whatever a test stores has to
 * be in place before main. Network results are awaited by polling the main looper, and some tests
 * read the server back through the app's own services.
 */
package com.ralrilor.app.sleeptheory.ui.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.NetworkBase;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HabitChangeEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;
import com.ralrilor.app.sleeptheory.network.service.HelpActionService;
import com.ralrilor.app.sleeptheory.network.service.Plan21Service;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.PlanRecommendMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.activity.AlarmActivity;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.BlueLightFilterFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.DiscountFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.HelpActionDetailFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.HelpActionFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.Plan21Fragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.SleepPrepareFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.services.FloatWindowService;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.HelpActionConfig;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.WakeUpUtils;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The Sleep tab and the screens it opens, driven from MainActivity as the app shows them. */
@RunWith(RobolectricTestRunner.class)
public class SleepTabTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    /**
     * Set by main, so it is only read after main has run.
     */
    private MainActivity activity;

    /** SPUtils keeps its store across tests; each test starts as a fresh install. */
    @Before
    public void freshSettings() {
        SPUtils.getInstance().clear();
    }

    private MainFragment main() {
        // setup takes the activity through create, start and resume; the idle lets its fragments
        // load.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity.findFragment(MainFragment.class);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Network answers arrive on the main looper; waits for them up to 5 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 50 passes of a 100 ms sleep followed by a one-second idle, about 5 s of wall time;
        // the assert fails without a message if done never holds.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String hhmm(Calendar c) {
        // Two-digit 24-hour time, for example 07:05, in the form the page's time views use.
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Test
    public void firstPageShowsTheHabitTimesAndTheTimeLeft() throws Exception {
        // Bedtime two and a half hours from now (whole minutes), wake-up eight hours after it.
        Calendar bed = Calendar.getInstance();
        // 150 minutes ahead; the current seconds remain in the Calendar, so the time left is
        // matched as either 02:29 or 02:30.
        bed.add(Calendar.MINUTE, 150);
        Calendar wake = (Calendar) bed.clone();
        // Adding 8 hours rolls over into the next day when needed; only the hour and minute are
        // stored.
        wake.add(Calendar.HOUR_OF_DAY, 8);
        ToSleepUtils.setToSleepStartTime(bed.get(Calendar.HOUR_OF_DAY), bed.get(Calendar.MINUTE));
        WakeUpUtils.setWeakUpHourAndMin(wake.get(Calendar.HOUR_OF_DAY), wake.get(Calendar.MINUTE));

        FirstPageFragment page = main().firstPageFragment;
        assertEquals(hhmm(bed), page.toSleepTimeTv.getText().toString());
        assertEquals(hhmm(wake), page.wakeUpTimeTv.getText().toString());
        // A fresh install has no nap habit, so the noon time shows --:--.
        assertEquals("--:--", page.noonTimeTv.getText().toString());
        assertTrue(page.surplusTimeTv.getText().toString(), page.surplusTimeTv.getText().toString().matches("02:(29|30) until bedtime"));
        assertEquals(activity.getString(R.string.sleep_action), page.startSleepTv.getText().toString());

        // A nap habit within the hour, still today: the habit event refreshes the times, the minute tick the time left.
        Calendar nap = Calendar.getInstance();
        // Minutes until the nap, capped so the nap stays at or before 23:59: at 10:15 it is
        // min(60, 1439 − 615) = 60, and at 23:30 it is min(60, 1439 − 1410) = 29.
        int ahead = Math.min(60, 23 * 60 + 59 - nap.get(Calendar.HOUR_OF_DAY) * 60 - nap.get(Calendar.MINUTE));
        nap.add(Calendar.MINUTE, ahead);
        NapUtils.setNapStartHourAndMiniter(nap.get(Calendar.HOUR_OF_DAY), nap.get(Calendar.MINUTE));
        EventBus.getDefault().post(new HabitChangeEvent());
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(hhmm(nap), page.noonTimeTv.getText().toString());
        // Either the exact gap or one minute less is accepted, since seconds have passed since nap
        // was built; with ahead at 60 that is 00:59 or 01:00.
        assertTrue(page.surplusTimeTv.getText().toString(), page.surplusTimeTv.getText().toString().matches(String.format("%02d:%02d until nap|%02d:%02d until nap", (ahead - 1) / 60, (ahead - 1) % 60, ahead / 60, ahead % 60)));
        // The start button now reads as the nap action.
        assertEquals(activity.getString(R.string.nap_action), page.startSleepTv.getText().toString());

        // The participant count comes from the stand-in.
        await(() -> page.participationNumTv.getText().toString().matches("[\\d,]+ people sleep with us"));
    }

    @Test
    public void lightSleepWakeSwitchedOffShowsItsOwnHint() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the last index of light_sleep_time, length − 1, for example 4 for five entries.
        SPUtils.getInstance().put("light_sleep_time_position", app.getResources().getStringArray(R.array.light_sleep_time).length - 1);
        main().firstPageFragment.startSleepTv.performClick();
        idle();
        SleepPrepareFragment prepare = activity.findFragment(SleepPrepareFragment.class);
        // The expected hint uses the alarm hour and minute the prepare page chose, passed through
        // getLightSleepTime.
        assertEquals(app.getString(R.string.light_awake_shut_hint, AlarmUtils.getLightSleepTime(prepare.alarmHour, prepare.alarmMinute)),
                prepare.awakeDesText.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lastReportChartsLastNightToTheMinute() throws Exception {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 7);
        end.set(Calendar.MINUTE, 20);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // The start is 460 minutes (7 h 40 min) before 07:20, which falls at 23:40 on the previous
        // day.
        long start = end.getTimeInMillis() - (7 * 60 + 40) * 60_000L;
        // The day key is the start's date as yyyyMMdd, so the night is filed under the previous
        // day.
        SleepQualityStartEndTimeMgr.insertSleepStartEndTime(new SleepQualityStartEndTime(start, end.getTimeInMillis(),
                new SimpleDateFormat("yyyyMMdd").format(start), 80, 1.5, 0, 0f, 0L, 0L, ""));
        // The wait below polls until the first-page quality list is no longer empty.
        SleepQualityCache.loadCache();
        await(() -> !SleepQualityCache.getFirstPageSleepQuality().isEmpty());

        View chart = main().firstPageFragment.fragments.get(0).getView().findViewById(R.id.chart_report);
        // timeRanges is a non-public field of the chart, read by reflection; getDeclaredField
        // throws if the field is renamed.
        Field ranges = chart.getClass().getDeclaredField("timeRanges");
        ranges.setAccessible(true);
        // millis into the day: 23:40 to 07:20
        List<Pair<Long, Long>> drawn = (List<Pair<Long, Long>>) ranges.get(chart);
        // Pairs are millis from midnight: (23·60+40)·60000 = 85,200,000 and (7·60+20)·60000 =
        // 26,400,000, so a range that crosses midnight has its start above its end.
        assertTrue(drawn.toString(), drawn.contains(new Pair<>((23 * 60 + 40) * 60_000L, (7 * 60 + 20) * 60_000L)));
    }

    @Test
    public void plan21RewardIsClaimedFromTheStandIn() throws Exception {
        UserInfo user = new UserInfo();
        user.setUnionid("u-plan21-claim");
        // A stored user gives the plan page a uid to claim under, the same uid queried at the end.
        UserMgr.insertUser(user);
        PlanRecommendMgr.INSTANCE.insertDefaultData();
        for (int day = 1; day <= 21; day++) {
            // Twenty-one day keys, 20240101 to 20240121, fill the plan to its full length.
            PlanRecommendMgr.INSTANCE.addToPlan21(String.format("202401%02d", day));
        }

        FirstPageFragment page = main().firstPageFragment;
        page.viewPager.setCurrentItem(1);
        idle();
        View plan = ((Plan21Fragment) page.fragments.get(1)).getView();
        // The reward and restart buttons are checked through their parents, which are the views
        // the page shows and hides.
        View reward = (View) plan.findViewById(R.id.get_reward_tv).getParent();
        View restart = (View) plan.findViewById(R.id.restart_plan_tv).getParent();
        await(() -> reward.getVisibility() == View.VISIBLE);
        assertEquals("21 of 21 days", text(plan, R.id.progress_tv));

        plan.findViewById(R.id.get_reward_tv).performClick();
        await(() -> restart.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reward.getVisibility());
        assertTrue(SPUtils.getInstance().getBoolean("is_21_plan_reward", false));
        // Claiming also opens a dialog that carries its own restart_plan_tv.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.restart_plan_tv));

        HashMap<String, Object> uid = new HashMap<>();
        uid.put("uid", "u-plan21-claim");
        // Asks the server for the award status of the same uid; a status of 1 shows the claim was
        // recorded there.
        assertEquals(Integer.valueOf(1), NetworkBase.createService(Plan21Service.class).getUserAwardStatus(uid).execute().body().getD().get("status"));
    }

    @Test
    public void ratingSendsHighToTheStoreAndLowToTheFeedbackMail() throws Exception {
        // Runs the flow twice on fresh stores, 5 stars for the store path and 2 for the mail path;
        // the checks below split at 4.
        for (float stars : new float[]{5f, 2f}) {
            SPUtils.getInstance().clear();
            // Three opens and a first open eight days back (8 × 24 × 3,600,000 = 691,200,000 ms)
            // bring up the rating dialog that main then finds.
            SPUtils.getInstance().put("comment_open_num", 3);
            SPUtils.getInstance().put("comment_first_open_time", System.currentTimeMillis() - 8 * 24 * 3600_000L);
            main();
            RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.comments_dialog_item_rb);
            // The listener is called directly with fromUser true, as a touch on the bar would call
            // it.
            bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
            if (stars < 4) {
                ShadowDialog.getLatestDialog().findViewById(R.id.email_feedback_tv).performClick();
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (stars >= 4) {
                // comment_click is 2 after a high rating and 1 after a low one.
                assertEquals(2, SPUtils.getInstance().getInt("comment_click"));
                assertTrue(started.getDataString(), started.getDataString().endsWith("details?id=" + activity.getPackageName()));
            } else {
                assertEquals(1, SPUtils.getInstance().getInt("comment_click"));
                assertEquals(Intent.ACTION_SENDTO, started.getAction());
                assertEquals("mailto", started.getData().getScheme());
            }
        }
    }

    @Test
    public void discountCardCountsDownToTheOfferEnd() throws Exception {
        // beginDiscount starts the offer now, so the countdown begins just under 24 hours.
        DiscountUtils.beginDiscount();
        FirstPageFragment page = main().firstPageFragment;
        await(() -> page.discountPartLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.vipCenterLayout.getVisibility());
        // So soon after the start, only the seconds vary and the countdown still reads 23:59.
        assertTrue(page.discountCountdown.getText().toString(), page.discountCountdown.getText().toString().matches("23:59:\\d\\d"));

        page.discountPartLayout.performClick();
        idle();
        DiscountFragment discount = activity.findFragment(DiscountFragment.class);
        // The discount page counts down to the same offer end.
        await(() -> discount.countdownView.getText().toString().startsWith("23:59:"));
    }

    @Test
    public void sleepPreparationStartsAlarmActivityWithTheChosenAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirstPageFragment page = main().firstPageFragment;
        page.startSleepTv.performClick();
        idle();
        SleepPrepareFragment prepare = activity.findFragment(SleepPrepareFragment.class);
        // The banner opens on index 1, the alarm slide that is clicked below.
        assertEquals(1, prepare.banner.getCurrentItem());

        // The alarm slide opens the time dialog; three hours from now is chosen.
        RecyclerView pages = (RecyclerView) prepare.banner.getViewPager2().getChildAt(0);
        // The banner's ViewPager2 holds a RecyclerView as its first child; clicking the current
        // slide's view holder opens the time dialog.
        pages.findViewHolderForAdapterPosition(prepare.banner.getCurrentItem()).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three hours ahead, wrapped into 0–23: at 22 this gives (22 + 3) % 24 = 1.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 3) % 24;
        prepare.timePicker.setSelectedItem(hour, 20);
        dialog.findViewById(R.id.alarm_set_time_confirm_tv).performClick();
        idle();
        assertEquals(String.format("%02d:20", hour), text(pages.findViewHolderForAdapterPosition(1).itemView, R.id.sleep_prepare_alarm_time_tv));

        // Every note tag is laid out; the one tapped is chosen and goes with the night.
        prepare.noteTitleLayout.performClick();
        idle();
        RecyclerView notes = prepare.noteFlowLayout.findViewById(R.id.sleep_note_rv);
        // Every tag is a laid-out child of the list, with none left unbound.
        assertEquals(notes.getAdapter().getItemCount(), notes.getChildCount());
        notes.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertTrue(notes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sleep_note_tv).isSelected());
        // The ids of the selected tags, which the AlarmActivity intent is expected to carry.
        String chosen = prepare.noteFlowLayout.getSelectedEventIds();

        prepare.startSleepText.performClick();
        // Both clicks have to happen before the permission request is started.
        prepare.directionKnowButton.performClick();
        idle();

        // The microphone is asked for on utilcode's request screen; granted, the night starts.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        // The request intent must resolve to an activity before it is built from its component.
        assertNotNull(app.getPackageManager().resolveActivity(ask, 0));
        // The request screen is built from the intent's own component class, so the test never
        // names that class.
        Activity request = Robolectric.buildActivity(Class.forName(ask.getComponent().getClassName()).asSubclass(Activity.class), ask).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is granted on the application first, so later checks also pass; the
        // result is then delivered to the request screen.
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing sleep_type fail the check.
        assertEquals(0, started.getIntExtra("sleep_type", -1));
        assertTrue(started.getBooleanExtra("if_record", false));
        assertEquals(chosen, started.getStringExtra("sleep_note_event"));
        assertTrue(!chosen.isEmpty());
        // The alarm rings in the light-sleep window that ends at the chosen time.
        long alarm = SPUtils.getInstance().getLong("alarm_time_long");
        long end = AlarmUtils.getEndTime(hour, 20);
        // The alarm lies in (end − window, end], where the window is getLightSleepTimeLong minutes
        // times 60,000 ms.
        assertTrue(alarm <= end && alarm > end - SettingUtils.getLightSleepTimeLong() * 60_000L);
        assertEquals(hour, SPUtils.getInstance().getInt("alarm_hour"));
        // The alarm singleton keeps the manager of the first application of this JVM.
        AlarmManager alarms = AlarmSingleton.getInstance().alarmManager;
        // That manager must hold an alarm with the same trigger time and the start_alarm action.
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == alarm
                && "start_alarm".equals(shadowOf(a.operation).getSavedIntent().getAction())));
        // Starting the night finishes MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blueLightServiceShowsAndHidesItsOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay drawing is allowed through the shadowed settings, so the service may add its
        // view.
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService service = Robolectric.setupService(FloatWindowService.class);
        // Binding to FloatWindowService returns this service's binder, so the pages talk to the
        // instance set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatWindowService.class), service.onBind(null));
        // startToSleep(1) opens the preparation page directly; its title bar's right icon opens
        // the filter page.
        main().firstPageFragment.startToSleep(1);
        idle();
        activity.findFragment(SleepPrepareFragment.class).titleBar.findViewById(R.id.titlebar_right_iv).performClick();
        idle();
        BlueLightFilterFragment filter = activity.findFragment(BlueLightFilterFragment.class);

        filter.openFilterItem.getSwitch().performClick();
        // filterView is a static field of the service, set once the switch turns the overlay on
        // and null after the overlay is removed.
        View overlay = FloatWindowService.filterView;
        assertNotNull(overlay);
        // Attaching happens on the looper, so the idle comes before isAttachedToWindow is checked.
        idle();
        assertTrue(overlay.isAttachedToWindow());
        assertEquals(0xFFC8B43C, ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals(0.3f * 0.6f, overlay.getAlpha(), 0.001f);

        filter.colorGroup.check(R.id.color2_rb);
        // Checking another colour button recolours the same overlay view at once, with no idle
        // needed.
        assertEquals(0xFFFF9800, ((ColorDrawable) overlay.getBackground()).getColor());

        filter.openFilterItem.getSwitch().performClick();
        idle();
        assertNull(FloatWindowService.filterView);
        assertTrue(!overlay.isAttachedToWindow());
    }

    @Test
    public void likingAHelpActionReachesTheStandIn() throws Exception {
        // Waits until the help action lists have loaded before the list page is opened.
        await(() -> HelpActionConfig.getHelpActionLists() != null);
        MainFragment main = main();
        main.startBrotherFragment(new HelpActionFragment());
        idle();
        HelpActionFragment list = activity.findFragment(HelpActionFragment.class);
        HelpActionListInfo first = list.helpActionList.get(0);
        // The participation count is read from the server before liking, as the baseline for the
        // wait at the end.
        int before = movementAmount(first.getId());
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        HelpActionDetailFragment detail = activity.findFragment(HelpActionDetailFragment.class);
        int last = detail.imgVoList.size();
        // Index size() is one past the last image, where the agree slide sits.
        detail.banner.setCurrentItem(last, false);
        idle();
        RecyclerView pages = (RecyclerView) detail.banner.getViewPager2().getChildAt(0);
        View agree = pages.findViewHolderForAdapterPosition(last).itemView;
        ((CheckBox) agree.findViewById(R.id.help_action_agree_item_agree_iv)).performClick();
        // Polls the server until the count is one higher; a failed request counts as not yet.
        await(() -> {
            try {
                return movementAmount(first.getId()) == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Fetches the movement config in English and returns the participation amount of the entry
     * with this id, or -1 if no entry matches.
     */
    private static int movementAmount(int id) throws Exception {
        HashMap<String, Object> lang = new HashMap<>();
        lang.put("languageCode", "en");
        RetDate<HelpActionListInfo> all = NetworkBase.createService(HelpActionService.class).getMovementConfig(lang).execute().body().getD();
        for (HelpActionListInfo info : all.getList()) {
            if (info.getId() == id) {
                return info.getParticipateAmount();
            }
        }
        return -1;
    }
}
