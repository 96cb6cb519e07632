/*
 * Exercises the album detail and favourites screens under Robolectric against the stub server's
 * albums. Fragments are put on screen with Host.start and waited on with Host.await. playList
 * reads StarrySky's current list as song ids, which lets each test check exactly what reached the
 * player. The collect test stores a user and removes it in finally, so later tests see no
 * logged-in user.
 */
package com.ralrilor.app.sleeptheory.ui.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedAlbumMgr;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.CollectFragment;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Album screens against the stand-in's albums (stubs/data/app/albums.json). */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    /** The player's list, by song id. */
    static List<String> playList() {
        List<String> ids = new ArrayList<>();
        // Keeps the player's order, so assertions compare ordered id lists.
        for (SongInfo song : StarrySky.with().getPlayList()) {
            ids.add(song.getSongId());
        }
        return ids;
    }

    @Test
    public void playAllReachesThePlayer() throws Exception {
        AlbumDetailListFragment detail = AlbumDetailListFragment.newInstance(164L, 11L, false);
        Host.start(detail);
        // Rows arrive from the server on another thread, so the title and play-all button are used
        // only once data is present.
        Host.await(() -> detail.albumMusicAdapter.getData().size() > 0);
        assertEquals("The quiet lighthouse", detail.titleTv.getText().toString());

        detail.playAllTv.performClick();

        // The first tone's free tracks, in order, as the player's list: with no membership the
        // VIP track stays behind the gate.
        assertEquals(Arrays.asList("301"), playList());
        // The mixer-independent player records which album the list came from, here 11.
        assertEquals(11L, NoxMusicPlayer.getInstance().albumId);
        // The play-all button stays selected while its album plays.
        assertTrue(detail.playAllTv.isSelected());
    }

    @Test
    public void collectMarksTheAlbumCollectedAndItPlaysFromTheFavourites() throws Exception {
        // Collecting needs a stored user with a union id. finally deletes it even when an
        // assertion fails.
        UserInfo user = new UserInfo();
        user.setUnionid("u-improve");
        UserMgr.insertUser(user);
        try {
            // The improve page stores the served albums; the detail page collects one of them.
            ImproveFragment improve = ImproveFragment.newInstance();
            Host.start(improve);
            Host.await(() -> improve.storyAdapter.getData().size() > 0);
            AlbumDetailListFragment detail = AlbumDetailListFragment.newInstance(164L, 11L, false);
            Host.start(detail);
            // Checks that album 11 starts uncollected, so the later true comes from this click.
            assertFalse(CollectedAlbumMgr.INSTANCE.isSelect(11L));
            detail.getView().findViewById(R.id.collect_iv).performClick();
            Host.await(() -> CollectedAlbumMgr.INSTANCE.isSelect(11L));
            assertTrue(CollectedAlbumMgr.INSTANCE.isSelect(11L));
            assertTrue(detail.getView().findViewById(R.id.collect_iv).isSelected());

            // Played from the favourites, the album keeps its VIP track behind the gate too:
            StarrySky.with().clearPlayList();
            // the app's activities make the player's stage as they start (BaseActivity.setupMusicPlayer)
            NoxMusicPlayer.getInstance().getPlaybackState();
            CollectFragment collect = CollectFragment.newInstance();
            Host.start(collect);
            RecyclerView rows = collect.getView().findViewById(R.id.sound_rv);
            // The favourites rows load asynchronously, so the first row is clicked only once the
            // adapter has items.
            Host.await(() -> rows.getAdapter().getItemCount() > 0);
            ClickUtil.isFastClick(0, 0);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The row click fills the play list off the main thread, so its contents are read only
            // after it is non-empty.
            Host.await(() -> !StarrySky.with().getPlayList().isEmpty());
            // every tone's tracks, flattened: the free one of each
            assertEquals(Arrays.asList("301", "301"), playList());
        } finally {
            UserMgr.deleteUser();
        }
    }
}
