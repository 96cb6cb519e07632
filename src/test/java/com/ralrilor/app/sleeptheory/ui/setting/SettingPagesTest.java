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
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.RingingPlayer;
import com.yhd.mediaplayer.MediaPlayerHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        return shadowOf(MediaPlayerHelper.getInstance().getMediaPlayer()).getDataSource();
    }

    @Test
    public void ringChosenIsStoredAndPlayedAtTheAlarm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Map<Long, String> assets = new HashMap<>();
        for (String name : app.getAssets().list("")) {
            if (name.endsWith(".mp3")) {
                try (AssetFileDescriptor fd = app.getAssets().openFd(name)) {
                    assets.put(fd.getStartOffset(), name);
                }
            }
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> assets.get(offset));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

        AlarmRingSelectFragment rings = AlarmRingSelectFragment.newInstance();
        setting.startForResult(rings, 111);
        Host.idle();
        // "Love Story" is third in the list and has the ring id 4.
        rings.ringingRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.idle();
        assertEquals(4, SPUtils.getInstance().getInt("music_ringing_position"));
        assertEquals(DataSource.toDataSource("Love Story.mp3"), playing());

        host.onBackPressed();
        Host.idle();
        assertEquals("Love Story", AlarmMusicUtil.getAlarmRingingName(app));
        // As the alarm screen plays it.
        MediaPlayerHelper.getInstance().getMediaPlayer().reset();
        HashMap<String, String> ring = AlarmMusicUtil.getRingingMap(app);
        assertEquals("0", ring.get("key_ring_is_custom"));
        RingingPlayer.getInstance().startRingingPlayWithName(ring.get("key_ring_name"));
        assertEquals(DataSource.toDataSource("Love Story.mp3"), playing());
    }
}
