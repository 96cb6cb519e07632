/*
 * A Robolectric shadow for MediaPlayer that keeps every player that receives a data source in a
 * static list. Tests read that list for the players now started and the source each one holds.
 * reset() must run before each test, because it empties the list and makes every source report a
 * ten-minute length.
 */
package com.ralrilor.app.sleeptheory.music;

import android.media.MediaPlayer;
import android.os.Looper;

import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's MediaPlayer, keeping every player that was given a source (each source is
 * "playable", ten minutes long) so tests can read their state and volume.
 */
@Implements(MediaPlayer.class)
public class Players extends ShadowMediaPlayer {
    /**
     * Static, so it grows across tests until reset() empties it.
     */
    public static final List<Players> all = new ArrayList<>();

    public static void reset() {
        all.clear();
        // Each source reports a duration of 600000 ms, which is ten minutes, and a preparation
        // delay of 0, so preparing finishes at once.
        setMediaInfoProvider(source -> new MediaInfo(600000, 0));
    }

    @Override
    public void doSetDataSource(DataSource dataSource) {
        super.doSetDataSource(dataSource);
        // Added only after the superclass call returns, so a player whose source setting throws is
        // not recorded.
        all.add(this);
    }

    /** The players now playing, in the order they were made. */
    public static List<Players> started() {
        List<Players> out = new ArrayList<>();
        for (Players p : all) {
            // Only players in STARTED count, so paused, stopped or released players are left out.
            if (p.getState() == State.STARTED) {
                out.add(p);
            }
        }
        return out;
    }

    public boolean plays(String url) {
        // Converts the URL in the same way the shadow does, so a path and its stored source
        // compare equal.
        return getDataSource().equals(DataSource.toDataSource(url));
    }

    /** Runs the main looper until MyApplication's start has stored the stand-in's catalogue. */
    public static void awaitCatalogue() throws InterruptedException {
        // Waits until track 202 can be read. It gives up quietly after 100 rounds of about 50 ms,
        // so a missing catalogue fails later in the test.
        for (int i = 0; i < 100 && HelpMusicMgr.queryMusicsById(202L) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
