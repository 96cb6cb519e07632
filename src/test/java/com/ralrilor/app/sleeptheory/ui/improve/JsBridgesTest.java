/*
 * Calls each JavaScript bridge the way page script would. A WebViewFragment, or a
 * FullWebViewFragment, is hosted for a given URL, and the object registered on its web view as
 * "goToApp" is read back through the Robolectric shadow and cast to the expected bridge type. The
 * test calls bridge methods with JSON or plain string arguments and checks the effects in SPUtils,
 * the shadow alarm manager, the vibrator, the media player, dialogs, started activities and views.
 * Many bridge calls post their work, so idle() runs before such checks. Preference flags and
 * alarms persist from step to step, so the steps within a test depend on their order.
 */
package com.ralrilor.app.sleeptheory.ui.improve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.lzx.starrysky.StarrySky;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumTabFragment;
import com.ralrilor.app.sleeptheory.ui.improve.js.InsomniaJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.NerveFatigueJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.PermissionJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.Sleep3MinJsBradge;
import com.ralrilor.app.sleeptheory.ui.improve.js.Sleep478JsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.SleepLimitJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.WeekReportJsBridge;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.FullWebViewFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils;
import com.ralrilor.app.sleeptheory.utils.reminder.WakeUpUtils;
import com.ralrilor.app.sleeptheory.utils.share.ShareDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stubserver.StubServer;

/**
 * Each bridge as the page's script calls it: the Java method of the interface the web view got
 * under "goToApp", with the arguments the page passes.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgesTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    @SuppressWarnings("unchecked")
    static <T> T bridge(WebViewFragment page) {
        Host.start(page);
        return (T) shadowOf(page.noxWebView.webView).getJavascriptInterface("goToApp");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the given PendingIntent with the operation of every alarm in AlarmSingleton's alarm
     * manager; a null reminder counts as not scheduled.
     */
    static boolean scheduled(PendingIntent reminder) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(AlarmSingleton.getInstance().alarmManager).getScheduledAlarms()) {
            if (reminder != null && reminder.equals(alarm.operation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both a ShareDialog as the latest dialog and that dialog still showing, so a share
     * dialog that was already dismissed does not count.
     */
    static boolean shareShown() {
        return ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void trainingPagesSetRemindersPlansAndSettings() throws Exception {
        // 4-7-8 breathing: reminder, vibration, the breath track and its mute.
        WebViewFragment page = WebViewFragment.newInstance(Constant.Urls.RESPIRATORY_TRAINING_URL);
        // The bridge type must match the page's URL, or the cast in bridge fails here.
        Sleep478JsBridge breathe = bridge(page);
        // Hour 21 and minute 30 from the JSON are stored as the breathing hint, and an alarm using
        // breatheReminderIntent is scheduled.
        breathe.setRemindTime("{\"hour\":21, \"minute\":30}");
        assertTrue(SettingUtils.getIfBreatheHint());
        assertEquals(21, SettingUtils.getBreatheHintHour());
        assertEquals(30, SettingUtils.getBreatheHintMinter());
        assertTrue(scheduled(AlarmSingleton.getInstance().breatheReminderIntent));
        // Closing takes an empty argument, clears the flag and removes the alarm with that same
        // intent.
        breathe.closeRemindTime("");
        assertFalse(SettingUtils.getIfBreatheHint());
        assertFalse(scheduled(AlarmSingleton.getInstance().breatheReminderIntent));

        breathe.vibrationFeedback("");
        // A single feedback call vibrates for 30 ms.
        assertEquals(30, shadowOf((Vibrator) page.getContext().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Stops any playback left over from earlier calls, so the now-playing state below comes
        // only from playAudio.
        NoxMusicPlayer.getInstance().hybridPlayStopAll();
        // The file name joins the H5 language code and the "478" mode, matching what
        // playAudio("478") is expected to open from the private "music" directory.
        File track = new File(page.getContext().getDir("music", Context.MODE_PRIVATE), "breathe_music_" + LanguageUtils.getH5Language() + "_478.mp3");
        // Registering a 60 000 ms duration for that path lets ShadowMediaPlayer prepare and play
        // it; without registered info the shadow cannot play the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // Keeps the MediaPlayer the code creates, so its playing state and volume can be read
        // after the call.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        breathe.playAudio("478");
        idle();
        assertEquals(track.getAbsolutePath(), StarrySky.with().getNowPlayingSongInfo().getSongUrl());
        assertTrue(player[0].isPlaying());
        // "true" mutes by driving the player's left volume to 0.
        breathe.mutedControl("true");
        idle();
        assertEquals(0f, shadowOf(player[0]).getLeftVolume(), 0f);
        breathe.closeAudio("");
        idle();
        // An empty now-playing song id means closeAudio stopped the track.
        assertEquals("", StarrySky.with().getNowPlayingSongId());

        // Sleep restriction: exclusive with the quick-sleep plan; the clock sets bed and wake times.
        page = WebViewFragment.newInstance(Constant.Urls.SLEEP_LIMIT_MOTHED_URL);
        SleepLimitJsBridge limit = bridge(page);
        // isMutexOther reads this flag: while the quick-sleep plan is set it returns true and
        // shows a dialog, and once the flag is cleared it returns false.
        SPUtils.getInstance().put("is_set_quick_sleep_plan", true);
        assertTrue(limit.isMutexOther(""));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SPUtils.getInstance().put("is_set_quick_sleep_plan", false);
        assertFalse(limit.isMutexOther(""));
        // Bed 23:30 and rise 07:15 set the restriction flag, schedule the bedtime reminder with
        // sleepReminderIntent and store the wake-up time as {7, 15}.
        limit.settingClock("{\"goBedTime\":\"23:30\",\"getUpTime\":\"07:15\"}");
        assertTrue(SPUtils.getInstance().getBoolean("is_set_sleep_limit_mothed"));
        assertTrue(ToSleepUtils.getIfGotoSleepReminder());
        assertTrue(scheduled(AlarmSingleton.getInstance().sleepReminderIntent));
        assertArrayEquals(new int[]{7, 15}, WakeUpUtils.getWeakUpHourAndMin());
        // Closing clears the plan flag and removes the page from the host, so isAdded turns false.
        limit.closeTreatPlan("");
        idle();
        assertFalse(SPUtils.getInstance().getBoolean("is_set_sleep_limit_mothed"));
        assertFalse(page.isAdded());
        // A fresh page is needed because closeTreatPlan removed the previous one.
        page = WebViewFragment.newInstance(Constant.Urls.SLEEP_LIMIT_MOTHED_URL);
        limit = bridge(page);
        // A bedtime after midnight (00:15) is accepted; the wake-up time becomes {6, 45} and the
        // page closes.
        limit.openTreatPlan("{\"goBedTime\":\"00:15\",\"getUpTime\":\"06:45\"}");
        idle();
        assertArrayEquals(new int[]{6, 45}, WakeUpUtils.getWeakUpHourAndMin());
        assertFalse(page.isAdded());

        // Quick sleep: refused while the restriction plan runs; without a membership the plan
        // stays behind the member centre.
        page = WebViewFragment.newInstance(Constant.Urls.QUICK_SLEEP_URL);
        Sleep3MinJsBradge quick = bridge(page);
        // Both calls return false: first because the restriction plan is on, then because no
        // membership is cached, and the quick-sleep flag stays unset.
        SPUtils.getInstance().put("is_set_sleep_limit_mothed", true);
        assertFalse(quick.openPlan("3"));
        SPUtils.getInstance().put("is_set_sleep_limit_mothed", false);
        assertFalse(quick.openPlan("3"));
        idle();
        assertFalse(SPUtils.getInstance().getBoolean("is_set_quick_sleep_plan"));

        // Auto-start guide: the system's settings pages.
        page = WebViewFragment.newInstance(Constant.Urls.AUTO_START_GUIDE);
        // Each settings call starts one activity, read back in order with getNextStartedActivity.
        PermissionJsBridge permission = bridge(page);
        permission.settingAutoStart("");
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        // Auto-start opens the system's application details settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        permission.settingBattery("");
        started = shadowOf(page.getActivity()).getNextStartedActivity();
        // The battery call targets the settings app's main class by component name rather than by
        // action.
        assertEquals("com.android.settings.Settings", started.getComponent().getClassName());
    }

    @Test
    public void contentPagesOpenScreensAndShare() throws Exception {
        WebViewFragment page = WebViewFragment.newInstance(Constant.Urls.SLEEP_QUES_1);
        // Questionnaire page: the description, header share, title bar, share and navigation calls
        // are checked in sequence.
        InsomniaJsBridge insomnia = bridge(page);
        insomnia.getWebViewDescription("How well do you sleep?");
        assertEquals("How well do you sleep?", page.noxWebView.description);
        // The string "true" enables the share icon once the posted work has run.
        insomnia.headShowShare("true");
        idle();
        assertTrue(page.noxWebView.shareIv.isEnabled());
        // navControl hides the title bar and shows the floating back button instead.
        insomnia.navControl("");
        idle();
        assertEquals(View.GONE, page.noxWebView.titleBar.getVisibility());
        assertEquals(View.VISIBLE, page.noxWebView.topBackIv.getVisibility());
        insomnia.toShareReport("");
        idle();
        assertTrue(shareShown());
        ShadowDialog.getLatestDialog().dismiss();
        // The guide screen is pushed onto the same Host activity, so the next lines can read its
        // top fragment.
        insomnia.navToGuide("");
        idle();
        assertTrue(page.getActivity() instanceof Host);
        Host host = (Host) page.getActivity();
        assertTrue(host.getTopFragment() instanceof AlbumTabFragment);
        // Opens the breathing page as a new WebViewFragment on top, with the breathing training
        // URL.
        insomnia.navToBreathe("");
        idle();
        assertEquals(Constant.Urls.RESPIRATORY_TRAINING_URL, ((WebViewFragment) host.getTopFragment()).webViewUrl);

        page = WebViewFragment.newInstance(Constant.Urls.H5_BANNER_WEEKLY);
        WeekReportJsBridge week = bridge(page);
        week.shareLink("");
        idle();
        assertTrue(shareShown());

        // FullWebViewFragment is built through its Kotlin Companion; its title and close views are
        // looked up in the fragment's own view.
        FullWebViewFragment full = FullWebViewFragment.Companion.newInstance(Constant.Urls.SLEEP_NERVE_FATIGUE_URL);
        NerveFatigueJsBridge nerve = bridge(full);
        View title = full.getView().findViewById(R.id.title_tv);
        View close = full.getView().findViewById(R.id.top_close_iv);
        // "false" keeps the title and hides the close button; "true" does the reverse.
        nerve.titleControl("false");
        idle();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        nerve.titleControl("true");
        idle();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        // titleStatus("true") brings the title back even after titleControl hid it.
        nerve.titleStatus("true");
        idle();
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
