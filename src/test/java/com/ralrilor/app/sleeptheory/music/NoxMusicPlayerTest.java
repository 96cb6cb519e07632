/*
 * Plays a catalogue track, then the bundled quick-sleep and breathing sounds, through the shared
 * NoxMusicPlayer, and checks which source each started MediaPlayer holds. Players records the
 * players. The catalogue must be stored before a test reads track 101, and the singleton is
 * stopped after each test because it carries over to the next one.
 */
package com.ralrilor.app.sleeptheory.music;

import android.content.Context;

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Players.class)
public class NoxMusicPlayerTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    @Before
    public void catalogue() throws Exception {
        Players.reset();
        Players.awaitCatalogue();
    }

    @After
    public void stop() {
        // The player is a process-wide singleton, so playback is stopped here to keep it from
        // leaking into later tests.
        NoxMusicPlayer.getInstance().hybridPlayStopAll();
    }

    @Test
    public void oneTrackAndTheBundledSoundsReachMediaPlayer() {
        NoxMusicPlayer player = NoxMusicPlayer.getInstance();
        // Track 101 comes from the catalogue that catalogue() waited for.
        AssistantVoList rain = HelpMusicMgr.queryMusicsById(101L);
        // the LiveData are made when the first observer asks for them
        player.getPlaybackState();
        // Asking for both LiveData before playback makes them exist, so the values set during
        // playback can be read back.
        player.getTotalTime();
        player.playSingleWithFloating(rain, 1, -1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Players.started().size());
        // The only started player is playing the track's own file.
        assertTrue(Players.started().get(0).plays(rain.getAssistantFile()));
        assertEquals(NoxPlaybackStage.START, player.getPlaybackState().getValue().getStage());
        // The reported total time is the track's duration, not the ten minutes the shadow player
        // reports.
        assertEquals(rain.getAssistantDuration(), (long) player.getTotalTime().getValue());

        // a track without a file plays the bundled asset named after its id; so does breathing music
        player.playQuickSleepMusic("10000", "", null);
        ShadowLooper.idleMainLooper();
        // With an empty file, id "10000" plays the asset copied as help_music_index_10000.mp3.
        assertTrue(last().plays(copied("help_music_index_10000.mp3")));
        player.startBreathMusic("en", "1");
        ShadowLooper.idleMainLooper();
        // Language "en" and index "1" choose breathe_music_en_1.mp3.
        assertTrue(last().plays(copied("breathe_music_en_1.mp3")));
    }

    /**
     * Returns the started player made most recently; it throws if no player is started.
     */
    private static Players last() {
        List<Players> started = Players.started();
        return started.get(started.size() - 1);
    }

    /** Where MusicUtils copies a bundled asset before it is played. */
    private static String copied(String asset) {
        // getDir("music") gives the app's private music folder, so the expected path matches the
        // copy there.
        Context context = RuntimeEnvironment.getApplication();
        return new File(context.getDir("music", Context.MODE_PRIVATE), asset).getAbsolutePath();
    }
}
