/*
 * Runs the greenDAO-backed table managers against the app's database under Robolectric. Utils.init
 * supplies the context before any manager is used, and the connection is closed after each test.
 * Every test expects the tables it reads to start empty. It checks defaults on unset keys,
 * ordering, replacement and deletion rules, and aggregates with worked values. The helpers at the
 * end build entity rows and turn query results into lists of timestamps or ids for comparison.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.dao.PlanRecommend;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQuality;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityResult;
import com.ralrilor.app.sleeptheory.utils.DotUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The table managers on the real "noxsleepthory.db" through greenDAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableManagersTest {

    @Before
    public void setUp() {
        // The managers reach the application through Utils, so this must run before any of their
        // calls.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closes the database after each test so the next test opens it again.
        new BaseMgr().closeDataBase();
    }

    @Test
    public void configValuesFallBackToDefaultsAndAreReplaced() {
        // On an unset key, getString returns "" and getInt returns -1 unless a default is passed.
        assertEquals("", ConfigMgr.getString("pro_days"));
        assertEquals("d", ConfigMgr.getString("pro_days", "d"));
        assertEquals(-1, ConfigMgr.getInt("pro_days"));
        assertEquals(7, ConfigMgr.getInt("pro_days", 7));
        assertTrue(ConfigMgr.getBoolean("pro_on", true));

        ConfigMgr.put("pro_days", 3);
        // A second put on the same key replaces the first value, so 5 is read back instead of the
        // default 7.
        ConfigMgr.put("pro_days", 5);
        ConfigMgr.put("pro_on", false);
        ConfigMgr.put("ratio", 1.5f);
        ConfigMgr.put("empty", "");
        assertEquals(5, ConfigMgr.getInt("pro_days", 7));
        assertFalse(ConfigMgr.getBoolean("pro_on", true));
        assertEquals(1.5f, ConfigMgr.getFloat("ratio"), 0f);
        // An empty stored value counts as unset for numbers but is returned as it is for strings.
        assertEquals(9, ConfigMgr.getInt("empty", 9));
        assertEquals("", ConfigMgr.getString("empty", "d"));

        ConfigMgr.delete();
        // delete() clears every key, so the long getter falls back to its -1 default.
        assertEquals(-1L, ConfigMgr.getLong("pro_days"));
    }

    @Test
    public void sleepQualityIsQueriedAndDeletedByDayAndSession() {
        // The first day holds two sessions, with start times 100 and 500. The second day holds one
        // session.
        SleepQualityMgr.insertSleepQuality(sample("20240101", 100L, 300L, 30f));
        SleepQualityMgr.insertSleepQuality(sample("20240101", 100L, 200L, 10f));
        SleepQualityMgr.insertSleepQuality(sample("20240101", 500L, 600L, 50f));
        SleepQualityMgr.insertSleepQuality(sample("20240102", 700L, 800L, 80f));

        List<SleepQuality> day = SleepQualityMgr.querySleepQuality("20240101");
        // Rows come back in ascending timestamp order: 300 was inserted before 200, but 200 comes
        // first.
        assertEquals(Arrays.asList(200L, 300L, 600L), timestamps(day));
        // The aggregates come back as ints: (30+10+50)/3 = 30, the maximum is 50 and the minimum
        // is 10.
        assertEquals(30, SleepQualityMgr.querySleepQualityAvgValue("20240101"));
        assertEquals(50, SleepQualityMgr.querySleepQualityMaxValue("20240101"));
        assertEquals(10, SleepQualityMgr.querySleepQualityMinValue("20240101"));
        List<Object> values = new ArrayList<Object>(SleepQualityMgr.querySleepQualityValue("20240101"));
        // Compared as sets because the order of the values is not checked.
        assertEquals(new HashSet<Object>(Arrays.asList(10, 30, 50)), new HashSet<>(values));
        assertEquals(2, SleepQualityMgr.querySleepQualityByStartTimeSync(100L).size());
        // Each distinct day appears once, the newer day first.
        assertEquals(Arrays.asList("20240102", "20240101"), SleepQualityMgr.getLast7Day());

        // A new session of the same day drops the day's other sessions; a short one drops itself.
        SleepQualityMgr.deleteTodaySleepQualityButNotThisTime("20240101", 500L);
        // Only the row with start time 500 (timestamp 600) survives. Both rows of session 100 were
        // removed.
        assertEquals(Collections.singletonList(600L), timestamps(SleepQualityMgr.querySleepQuality("20240101")));
        // Deletes by start time, so the whole second-day session (start 700) goes.
        SleepQualityMgr.deleteSleepQuality(700L);
        assertTrue(SleepQualityMgr.querySleepQuality("20240102").isEmpty());

        // The resampled curve of a day is replaced as a whole.
        SleepQualityResultMgr.insertSleepQualityList(Arrays.asList(result(500L, 600L), result(500L, 660L)));
        SleepQualityResultMgr.insertSleepQualityList(Collections.singletonList(result(500L, 620L)));
        List<SleepQualityResult> curve = SleepQualityResultMgr.querySleepQualityResultByStartTime(500L);
        // The rows at 600 and 660 are both gone, leaving only the single row at 620.
        assertEquals(1, curve.size());
        assertEquals(620L, curve.get(0).getTimestamp());
    }

    @Test
    public void collectedMusicKeepsOneRowPerIdAndCollectFlagsFollowUpdates() {
        CollectedHelpMusicMgr.insertCollectedMusic(collected("12", 2000L));
        CollectedHelpMusicMgr.insertCollectedMusic(collected("11", 1000L));
        CollectedHelpMusicMgr.insertCollectedMusic(collected("11", 3000L));
        assertEquals(2, CollectedHelpMusicMgr.getCollectCount());
        assertTrue(CollectedHelpMusicMgr.isCollect("11"));
        assertFalse(CollectedHelpMusicMgr.isCollect("13"));
        List<CollectedHelpMusicInfo> all = CollectedHelpMusicMgr.queryAllCollectedMusicsByLanguageCode();
        assertEquals("11", all.get(0).getId());
        assertEquals(1000L, all.get(0).getCollectedTime());
        // A row stored without a volume reads back -1.
        assertEquals(-1f, CollectedHelpMusicMgr.getCollectMusicInfoById("12").getVolume(), 0f);
        CollectedHelpMusicMgr.deleteByMusicId("11");
        assertFalse(CollectedHelpMusicMgr.isCollect("11"));

        // Tracks 1 and 2 have type 5 with order numbers 2 and 1. Track 3 has type 6 with order
        // number 0.
        HelpMusicMgr.insertQuickSleep(Arrays.asList(track(1L, 5L, 2L), track(2L, 5L, 1L), track(3L, 6L, 0L)));
        HelpMusicMgr.updataCollectedMusicByMusicId(1L, 1);
        HelpMusicMgr.updataCollectedMusicByMusicId(3L, 1);
        assertEquals(new HashSet<>(Arrays.asList(1L, 3L)), new HashSet<>(ids(HelpMusicMgr.getCollectedMusicList())));
        HelpMusicMgr.updataCollectedMusicByMusicId(1L, 0);
        assertEquals(Collections.singletonList(3L), ids(HelpMusicMgr.getCollectedMusicList()));
        // This clears the collected flags only. Tracks 1 and 3 still come back from the queries
        // below.
        HelpMusicMgr.deleteCollectedMusic();
        assertTrue(HelpMusicMgr.getCollectedMusicList().isEmpty());
        // Sorted by order number, so track 2 (order 1) comes before track 1 (order 2).
        assertEquals(Arrays.asList(2L, 1L), ids(HelpMusicMgr.queryMusicsByTypeId(5L)));
        assertEquals(new HashSet<>(Arrays.asList(1L, 3L)), new HashSet<>(ids(HelpMusicMgr.queryMusicByGroupIdString("3,1"))));
        // One non-numeric entry in the comma-separated ids makes the whole query return nothing,
        // not just the valid id.
        assertTrue(HelpMusicMgr.queryMusicByGroupIdString("3,x").isEmpty());
    }

    @Test
    public void aDotIsAbsentUntilItsFirstIdsAreStored() {
        assertNull(DotMgr.INSTANCE.getDotByKey("dot_guide"));
        DotUtil.INSTANCE.insertList("dot_guide", Arrays.asList(1L, 2L));
        // The stored ids come back as the text "[1,2]".
        assertEquals("[1,2]", DotMgr.INSTANCE.getDotByKey("dot_guide").getOldIds());
    }

    @Test
    public void planRecommendationsSignOneLaterDayAtATime() {
        PlanRecommendMgr plan = PlanRecommendMgr.INSTANCE;
        // An empty plan table already counts as a finished round.
        assertTrue(plan.aRoundIsDone());
        plan.insertDefaultData();
        // The default data is 21 rows, none of them recommended yet.
        assertEquals(21, plan.getALlList().size());
        assertEquals(0, plan.getRecommendCount());
        assertFalse(plan.aRoundIsDone());

        plan.addToPlan21("20240105");
        // The same day signed twice is counted once. A day earlier than the last signed day is
        // ignored, and a later day takes the next slot. That gives a count of 2 and leaves slot 3
        // unsigned.
        plan.addToPlan21("20240105");
        plan.addToPlan21("20240104");
        plan.addToPlan21("20240106");
        assertEquals(2L, plan.getSingDayCount());
        assertEquals("20240105", plan.getRecommendByDay(1).getSignDay());
        assertEquals("20240106", plan.getRecommendByDay(2).getSignDay());
        assertNull(plan.getRecommendByDay(3).getSignDay());

        plan.resetList();
        // resetList clears every sign day.
        assertEquals(0L, plan.getSingDayCount());

        // A server list takes days 1.. in its order and replaces those rows.
        plan.insertList(Arrays.asList(recommend(7), recommend(0)));
        assertEquals(7, plan.getRecommendByDay(1).getId());
        // The entry with id 0 is not counted, so the count is 1 while the table keeps its 21 rows.
        assertEquals(1, plan.getRecommendCount());
        assertEquals(21, plan.getALlList().size());
    }

    private static SleepQuality sample(String day, long start, long timestamp, float audio) {
        SleepQuality q = new SleepQuality();
        q.setSleepDay(day);
        q.setStartSleepTime(start);
        q.setTimestamp(timestamp);
        q.setAudioValue(audio);
        return q;
    }

    private static SleepQualityResult result(long start, long timestamp) {
        SleepQualityResult r = new SleepQualityResult();
        // Every curve row uses the same fixed day, so only start time and timestamp vary.
        r.setSleepDay("20240101");
        r.setStartSleepTime(start);
        r.setTimestamp(timestamp);
        return r;
    }

    private static CollectedHelpMusicInfo collected(String id, long time) {
        CollectedHelpMusicInfo info = new CollectedHelpMusicInfo();
        info.setId(id);
        // Gives each row a title derived from its id and marks it as collected.
        info.setAssistantTitle("t" + id);
        info.setIsCollected(1);
        info.setCollectedTime(time);
        return info;
    }

    private static AssistantVoList track(long id, long typeId, long orderNum) {
        // The id goes through the constructor, and the tests use it to identify tracks in query
        // results.
        AssistantVoList track = new AssistantVoList(id);
        track.setTypeId(typeId);
        track.setOrderNum(orderNum);
        return track;
    }

    private static PlanRecommend recommend(int id) {
        PlanRecommend recommend = new PlanRecommend();
        recommend.setId(id);
        return recommend;
    }

    private static List<Long> timestamps(List<SleepQuality> list) {
        List<Long> out = new ArrayList<>();
        for (SleepQuality q : list) out.add(q.getTimestamp());
        return out;
    }

    private static List<Long> ids(List<AssistantVoList> list) {
        List<Long> out = new ArrayList<>();
        for (AssistantVoList t : list) out.add(t.getId());
        return out;
    }
}
