/*
 * Checks that the improve tab fills each section from what StubServer serves. The server starts
 * once for the class. The test hosts a new ImproveFragment in Host and waits until the knowledge
 * list has items. It then compares each adapter's titles, in order, with the served data and
 * checks that every section view is visible. titles turns any adapter's item list into strings
 * through a getter, so the lists compare as plain string lists.
 */
package com.ralrilor.app.sleeptheory.ui.improve;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralrilor.app.sleeptheory.network.response.entity.model.MusicRecommend;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepKnowledge;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundCategory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import stubserver.StubServer;

/** The improve tab against the stand-in's improve config (stubs/data/app). */
@RunWith(RobolectricTestRunner.class)
public class ImproveFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    /**
     * Keeps the adapter's order, so the assertions below also check the order in which items are
     * listed.
     */
    static <T> List<String> titles(List<T> items, Function<T, String> title) {
        List<String> out = new ArrayList<>();
        for (T item : items) {
            out.add(title.apply(item));
        }
        return out;
    }

    @Test
    public void listsWhatTheServerServes() throws Exception {
        ImproveFragment improve = ImproveFragment.newInstance();
        Host.start(improve);
        // Only the knowledge list is waited on; the other adapters are read as they stand once it
        // has items, or after the 5 s limit.
        Host.await(() -> improve.knowledgeAdapter.getData().size() > 0);

        assertEquals(Arrays.asList("Fall asleep fast", "By the sea"), titles(improve.musicAdapter.getData(), MusicRecommend::getTitle));
        // Logged out, so no collection entry before the served categories.
        assertEquals(Arrays.asList("Nature", "Noise"), titles(improve.categoryAdapter.getData(), SoundCategory::getTitle));
        // Story, guide and topic sections show the albums the server recommends.
        assertEquals(Arrays.asList("The quiet lighthouse"), titles(improve.storyAdapter.getData(), SoundAlbum::getTitle));
        assertEquals(Arrays.asList("Breathe and let go"), titles(improve.guideAdapter.getData(), SoundAlbum::getTitle));
        assertEquals(Arrays.asList("Sounds of water"), titles(improve.topicAdapter.getData(), SoundAlbum::getTitle));
        assertEquals(Arrays.asList("Sleep restriction", "Blue light at night"), titles(improve.knowledgeAdapter.getData(), SleepKnowledge::getImgTitle));
        // Only the count of the item adapter is checked, not its contents.
        assertEquals(4, improve.itemAdapter.getData().size());
        // The two served banners and the weekly report's.
        assertEquals(3, improve.bannerList.size());
        // Each content section, the category list and the banner must be showing once the data has
        // loaded.
        for (View section : Arrays.asList(improve.musicView, improve.storyView, improve.guideView, improve.topicView,
                improve.knowledgeView, improve.categoryRecycler, improve.banner)) {
            assertEquals(View.VISIBLE, section.getVisibility());
        }
    }
}
