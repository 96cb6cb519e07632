/*
 * Checks what the settings sub-pages leave behind: the chosen alarm ring in SPUtils and in the
 * shared media player, the reminder alarms handed to AlarmManager when the reminder page closes,
 * the files removed by clearing the audio cache, and the plan flags cleared by stopping plans.
 * Each test opens a fresh settings page in a Host and pushes the sub-page from it. The main looper
 * is idled after each step so that fragment transactions and clicks complete. The ring test maps
 * asset start offsets to file names, so the player's source can be compared by name.
 */
package com.ralrilor.app.sleeptheory.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmMusicUtil;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.AlarmRingSelectFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.CacheManagerFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.NotificationManagerFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.SDUtil;
import com.ralrilor.app.sleeptheory.utils.reminder.NapUtils;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.RingingPlayer;
import com.yhd.mediaplayer.MediaPlayerHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The settings tab's sub-pages: the alarm ring, the reminders, the audio cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    SettingFragment setting;
    Host host;

    @Before
    public void open() {
        setting = SettingFragment.newInstance();
        host = Host.open(setting);
    }

    /** The ring asset the shared player was given, told apart by its place in the package. */
    static DataSource playing() {
        // The shadow records the last data source given to the shared player; with the transform
        // set in the ring test, that source is the asset's file name.
        return shadowOf(MediaPlayerHelper.getInstance().getMediaPlayer()).getDataSource();
    }

    @Test
    public void ringChosenIsStoredAndPlayedAtTheAlarm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Map<Long, String> assets = new HashMap<>();
        // Lists the root of the assets and keeps only the .mp3 entries.
        for (String name : app.getAssets().list("")) {
            if (name.endsWith(".mp3")) {
                try (AssetFileDescriptor fd = app.getAssets().openFd(name)) {
                    // Each asset's descriptor starts at its own offset in the package, so the
                    // offset is used as the key for the file name.
                    assets.put(fd.getStartOffset(), name);
                }
            }
        }
        // With this transform, a descriptor source turns into the asset name found at its offset,
        // so toDataSource of a name compares equal to what the player got; an offset missing from
        // the map gives null.
        DataSource.setFileDescriptorTransform((fd, offset) -> assets.get(offset));
        // Every source reports a 30,000 ms duration, so the shadow player has media info to
        // prepare with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

        AlarmRingSelectFragment rings = AlarmRingSelectFragment.newInstance();
        // Started for a result with request code 111; the choice reaches settings when the ring
        // page is popped further down.
        setting.startForResult(rings, 111);
        Host.idle();
        // "Love Story" is third in the list and has the ring id 4.
        Host.tap(rings.ringingRecyclerView.findViewHolderForAdapterPosition(2).itemView);
        Host.idle();
        // The stored value is the ring id 4, not the list index 2.
        assertEquals(4, SPUtils.getInstance().getInt("music_ringing_position"));
        assertEquals(DataSource.toDataSource("Love Story.mp3"), playing());

        // Back pops the ring page before the ring name is read from the shared store.
        host.onBackPressed();
        Host.idle();
        assertEquals("Love Story", AlarmMusicUtil.getAlarmRingingName(app));
        // As the alarm screen plays it.
        MediaPlayerHelper.getInstance().getMediaPlayer().reset();
        HashMap<String, String> ring = AlarmMusicUtil.getRingingMap(app);
        // A ring picked from the list is stored as not custom, shown by the string "0".
        assertEquals("0", ring.get("key_ring_is_custom"));
        RingingPlayer.getInstance().startRingingPlayWithName(ring.get("key_ring_name"));
        assertEquals(DataSource.toDataSource("Love Story.mp3"), playing());
    }
    /** Confirms the time picker the page opened, at the time it shows. */
    static void confirmTime() {
        // The picker is the latest dialog shown; clicking confirm accepts whatever it shows
        // without moving its wheels.
        ComnDialog dialog = (ComnDialog) ShadowDialog.getLatestDialog();
        dialog.getView(R.id.select_time_dialog_item_confirm).performClick();
        Host.idle();
    }

    @Test
    public void remindersChosenAreScheduledOnLeaving() {
        NotificationManagerFragment reminders = NotificationManagerFragment.newInstance();
        setting.start(reminders);
        Host.idle();
        View page = reminders.getView();
        // Bedtime at a fixed time (the picker opens at 22:00), and a nap reminder at 12:30.
        page.findViewById(R.id.fnm_select_time_tv).performClick();
        confirmTime();
        ComnPersonalItem nap = page.findViewById(R.id.notify_mng_nap_cpi);
        // The nap switch is set directly rather than clicked.
        nap.getSwitch().setChecked(true);
        ComnPersonalItem napTime = page.findViewById(R.id.notify_mng_nap_reminder_time_cpi);
        napTime.getRightTv().performClick();
        confirmTime();
        assertEquals("12:30", napTime.getRightText());

        // The shadow is taken before leaving, so the alarms set on back are read from the same
        // AlarmManager.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE));
        // The reminders are scheduled when the page is left, so nothing is checked before this
        // back press.
        host.onBackPressed();
        Host.idle();

        Map<String, ShadowAlarmManager.ScheduledAlarm> byAction = new HashMap<>();
        // Alarms are keyed by their saved intent's action; a later alarm with the same action
        // replaces the earlier one in the map.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byAction.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm);
        }
        ShadowAlarmManager.ScheduledAlarm bedtime = byAction.get("goto_sleep_reminder_alarm");
        assertEquals(AlarmUtils.getEndTime(22, 0), bedtime.getTriggerAtMs());
        // Reading the extra with a default of true means the check fails both when the extra is
        // missing and when it is true.
        assertFalse(shadowOf(bedtime.operation).getSavedIntent().getBooleanExtra("ifSmartReminder", true));
        assertEquals(NapUtils.getNapReminderTime(), byAction.get("nap_reminder_alarm").getTriggerAtMs());
        // The trigger is also read in local time, so 12:30 is checked independently of
        // getNapReminderTime.
        Calendar napAt = Calendar.getInstance();
        napAt.setTimeInMillis(byAction.get("nap_reminder_alarm").getTriggerAtMs());
        assertEquals(12, napAt.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, napAt.get(Calendar.MINUTE));
    }
    @Test
    public void clearingTheCacheRemovesTheCachedAudio() throws Exception {
        // Writes a 4096-byte file of zeros into the music directory, which the page must show with
        // a KB suffix.
        File cached = new File(SDUtil.getMusicDir(), "cached_track.mp3");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        CacheManagerFragment cache = CacheManagerFragment.newInstance();
        setting.start(cache);
        Host.idle();
        // The shown size is the assertion message, so a failure prints it.
        assertTrue(cache.audioCacheItem.getRightText(), cache.audioCacheItem.getRightText().endsWith("KB"));

        // Tapping the audio row clears the cache with no dialog in between; afterwards the row
        // reads 0B.
        cache.audioCacheItem.performClick();
        Host.idle();
        assertFalse(cached.exists());
        assertEquals("0B", cache.audioCacheItem.getRightText());
    }

    @Test
    public void stoppingBothPlansClearsOneAfterTheOther() {
        // Both plans are flagged as set before the page opens.
        SPUtils.getInstance().put("is_set_quick_sleep_plan", true);
        SPUtils.getInstance().put("is_set_sleep_limit_mothed", true);
        CacheManagerFragment cache = CacheManagerFragment.newInstance();
        setting.start(cache);
        Host.idle();

        // The same row and dialog stop one plan per confirm: the first confirm clears the
        // quick-sleep flag while the limit flag stays true, and the second clears the limit flag.
        cache.stopLongSleepPlanItem.performClick();
        // stopPlanDialog is read from the page right after the click, so it has to be built by
        // then.
        cache.stopPlanDialog.getView(R.id.comn_dialog_confirm_btn).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("is_set_quick_sleep_plan"));
        assertTrue(SPUtils.getInstance().getBoolean("is_set_sleep_limit_mothed"));

        cache.stopLongSleepPlanItem.performClick();
        cache.stopPlanDialog.getView(R.id.comn_dialog_confirm_btn).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("is_set_sleep_limit_mothed"));
    }
}
