/*
 * Drives the sleep-music mixer page inside MusicHost under Robolectric, with Players installed as
 * a shadow so the test can see which tracks started and at what left volume. The stub server
 * starts once per class. Before each test the recorded Players state is reset. Each test then
 * calls openMixer, which builds the activity and waits until playback runs and category 1's list
 * has its adapter. Rows are reached through child and row, and await keeps pumping the main looper
 * while network answers arrive on other threads. close stops every mixed track before tearing the
 * activity down.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.music.NoxPlaybackStage;
import com.ralrilor.app.sleeptheory.music.Players;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedHelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Players.class)
public class HelpMusicFragmentTest {
    /**
     * Set only by openMixer, and close() calls host.pause() unconditionally, so every test must
     * open the mixer before it ends.
     */
    private ActivityController<MusicHost> host;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any activity exists, so every network call the screens make is answered
        // from the start.
        StubServer.startForApp();
    }

    @Before
    public void catalogue() throws Exception {
        // Clears players recorded by the previous test, so started() lists only this test's
        // tracks.
        Players.reset();
        Players.awaitCatalogue();
    }

    @After
    public void close() {
        // Stops the mix before the activity is destroyed, so no player from this test is still
        // playing when the next one resets Players.
        NoxMusicPlayer.getInstance().hybridPlayStopAll();
        host.pause().stop().destroy();
    }

    @Test
    public void theMixerPlaysUpToThreeTracksEachAtItsVolume() throws Exception {
        openMixer();
        // category 1 opens with its first track (Rain) playing; Ocean and then White noise join it
        row(1, 2).findViewById(R.id.help_music_item_hybird_add_iv).performClick();
        ((ViewPager) host.get().findViewById(R.id.help_music_vp)).setCurrentItem(1);
        // After the page switch, category 2's child fragment or its adapter may not be ready yet,
        // so its rows are read only once the adapter exists.
        await(() -> child(2).adapter != null);
        row(2, 1).findViewById(R.id.help_music_item_hybird_add_iv).performClick();
        // Three players: Rain, which started when the page opened, plus the two tracks added by
        // the clicks.
        await(() -> Players.started().size() == 3);

        SeekBar oceanVolume = row(1, 2).findViewById(R.id.help_music_item_seekbar);
        // A tap at a quarter of the bar's width sets its progress near 25, below the full volume
        // the other tracks keep.
        tap(oceanVolume, 0.25f);
        List<Players> started = Players.started();
        // started() keeps the order in which tracks joined, so index 0 is the first track, 101.
        assertTrue(started.get(0).plays(HelpMusicMgr.queryMusicsById(101L).getAssistantFile()));
        assertEquals(1f, started.get(0).getLeftVolume(), 0f);
        // Volume is progress / 100, so a progress of 25 gives Ocean, the second player started, a
        // left volume of 0.25.
        assertEquals(oceanVolume.getProgress() / 100f, started.get(1).getLeftVolume(), 0.001f);
        // Checks that the tap really lowered the bar below halfway, so the equality above is not
        // passing at a default value.
        assertTrue(oceanVolume.getProgress() < 50);
        assertEquals(1f, started.get(2).getLeftVolume(), 0f);

        // a fourth track takes the oldest one's place
        NoxMusicPlayer.getInstance().addHybridHelpMusic(HelpMusicMgr.queryMusicsById(10000L));
        // The add goes straight through the player rather than the UI, and idling the looper runs
        // the work it posted.
        ShadowLooper.idleMainLooper();
        assertEquals(3, Players.started().size());
        // Ocean, formerly at index 1, now heads the list, which shows that Rain, the oldest, was
        // the one dropped.
        assertEquals(Players.started().get(0), started.get(1));
    }

    @Test
    public void collectingATrackStoresItAndSendsItToTheServer() throws Exception {
        // A stored user with id u-music makes the collect call go to the server, and the same id
        // is used below to read back what the server holds.
        UserMgr.insertUser(new UserInfo("1", "u-music", "Sleeper", 0, "", ""));
        openMixer();
        View collect = row(1, 1).findViewById(R.id.help_music_collect_cb);
        collect.performClick();
        // Waits for the local collect store, which is filled after the server's answer arrives on
        // another thread.
        await(() -> CollectedHelpMusicMgr.isCollect("101"));

        assertTrue(collect.isSelected());
        assertEquals(1, HelpMusicMgr.queryMusicsById(101L).getIsCollected());
        // Asks the stub server synchronously for the collected items it recorded for this user.
        List<CollectInfo> atServer = NetworkManager.getCollectAssistantSync("u-music");
        assertEquals(1, atServer.size());
        assertEquals("101", atServer.get(0).getCollectIds());
        assertEquals(1L, atServer.get(0).getType());

        // the favourites sheet lists it under its header
        host.get().findViewById(R.id.titlebar_right_iv).performClick();
        RecyclerView favourites = host.get().findViewById(R.id.help_music_like_rv);
        assertEquals(2, favourites.getAdapter().getItemCount());
    }

    @Test
    public void theTimePickedInThePopUpFadesThenStopsTheMix() throws Exception {
        openMixer();
        // Rain's player is kept now because started() is empty by the end of the test.
        Players rain = Players.started().get(0);
        host.get().findViewById(R.id.help_music_play_time_cv).performClick();
        RecyclerView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_item_rv);
        // The row is scrolled into view and given 100 ms to lay out, since
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        times.scrollToPosition(9);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        times.findViewHolderForAdapterPosition(9).itemView.performClick();  // "5 min"

        // At 280 s of a 300 s timer the mix is still playing, but Rain has faded from 1 to about
        // 0.4.
        ShadowLooper.idleMainLooper(280, TimeUnit.SECONDS);
        assertEquals(0.4f, rain.getLeftVolume(), 0.05f);
        assertTrue(NoxMusicPlayer.getInstance().isPlaying());
        // 301 s passes the five-minute mark, so every player is released and the stage reports
        // STOP.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals(0, Players.started().size());
        assertFalse(NoxMusicPlayer.getInstance().isPlaying());
        assertEquals(NoxPlaybackStage.STOP, NoxMusicPlayer.getInstance().getPlaybackState().getValue().getStage());
    }

    private void openMixer() throws Exception {
        host = Robolectric.buildActivity(MusicHost.class).setup();
        // All three must hold: the first track auto-plays, and category 1's child fragment exists
        // and has its adapter.
        await(() -> NoxMusicPlayer.getInstance().isPlaying() && child(1) != null && child(1).adapter != null);
    }

    /**
     * Searches the mixer's child fragments for the one showing musicTypeId. It returns null while
     * that page is not added yet, which is why openMixer checks for null before reading adapter.
     */
    private HelpMusicChildFragment child(long typeId) {
        HelpMusicFragment mixer = host.get().findFragment(HelpMusicFragment.class);
        for (Fragment f : mixer.getChildFragmentManager().getFragments()) {
            if (f instanceof HelpMusicChildFragment && ((HelpMusicChildFragment) f).musicTypeId == typeId) {
                return (HelpMusicChildFragment) f;
            }
        }
        return null;
    }

    /** The row of a category's list at an adapter position (0 is the header). */
    private View row(long typeId, int position) {
        // Gives the list at most 20 × 50 ms = 1 s of looper time to bind the row. If it is still
        // unbound, the last lookup returns null and the test fails with a NullPointerException.
        RecyclerView list = child(typeId).recyclerView;
        list.scrollToPosition(position);
        // lets the next frames lay the list out
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends a down and an up at the same x, 10 ms apart and at y = 1, so the bar takes the
     * position at that fraction of its width.
     */
    private static void tap(View view, float atWidth) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * atWidth;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Runs the main looper until the condition holds (network answers come on other threads), up to 5 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of idling and a real 50 ms sleep, about 5 s, let answers from other
        // threads arrive. A timeout is not asserted here, so the caller's next assertion fails
        // instead.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final idle runs whatever the last answer posted, even when the condition already held
        // on the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
