/*
 * Inserts two sleep-quality samples and a start/end record for day 20260101, then calls
 * BackupUtil.uploadFileByDate without waiting on it. It polls the shared StubServer state until a
 * sleep record whose fileUrl lies in that day's folder appears. It then checks the record's score,
 * finds the stored object whose key ends that URL, and decodes the object as a BackupInfo list.
 * The server is started once for the class, and the OSS statics are reset around every test.
 */
package com.ralrilor.app.sleeptheory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.ralrilor.app.oss.NoxOSSClient;
import com.ralrilor.app.oss.OSSConfig;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.sleeptheory.network.response.entity.model.BackupInfo;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQuality;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** A night's backup: its JSON to the storage the OSS token names, then the record to the app API. */
@RunWith(RobolectricTestRunner.class)
public class BackupUtilTest {

    @BeforeClass
    public static void server() throws Exception {
        // Both the uploaded object ("oss.objects") and the posted record ("app.sleepData") are
        // read back from this server's shared state map.
        StubServer.startForApp();
    }

    /** The OSS client and its endpoint are process-wide: start and leave them as a fresh process has them. */
    @Before
    @After
    public void freshOssClient() {
        NoxOSSClient.ossService = null;
        NoxOSSClient.clientConfiguration = null;
        OSSConfig.endpoint = null;
        OSSConfig.pathPrefix = null;
        OSSConfig.bucket = null;
        OSSConfig.hostName = null;
    }

    /**
     * Every sample has the same day and start time, and that start time equals the start of the
     * record inserted in the test. Only the timestamp and the audio value vary.
     */
    private static SleepQuality sample(long timestamp, float audio) {
        SleepQuality q = new SleepQuality();
        q.setSleepDay("20260101");
        q.setStartSleepTime(1767222000000L);
        q.setTimestamp(timestamp);
        q.setAudioValue(audio);
        return q;
    }

    /** The sleep record posted to the app API whose file lies in the folder. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> recordOf(Map<String, Object> state, String folder) {
        // Holds the state map's monitor for the whole walk, because the test thread reads this map
        // while the backup is still in progress.
        synchronized (state) {
            // Before any record has been posted, the empty default makes the loops find nothing,
            // so the method returns null instead of throwing.
            Map<String, Object> byUser = (Map<String, Object>) state.getOrDefault("app.sleepData", new java.util.HashMap<>());
            for (Object records : byUser.values()) {
                for (Object record : (List<Object>) records) {
                    // String.valueOf turns a missing fileUrl into "null", so such a record is
                    // skipped. The first record found whose URL contains the folder wins.
                    if (String.valueOf(((Map<String, Object>) record).get("fileUrl")).contains(folder)) {
                        return (Map<String, Object>) record;
                    }
                }
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNightIsUploadedAndThenRecorded() throws Exception {
        // The samples are 60000 ms apart (1767225660000 − 1767225600000). The second one carries
        // 37.5, which is checked after decoding.
        SleepQualityMgr.insertSleepQuality(sample(1767225600000L, 42f));
        SleepQualityMgr.insertSleepQuality(sample(1767225660000L, 37.5f));
        // 81 is the score the posted record must carry.
        SleepQualityStartEndTimeMgr.insertSleepStartEndTime(
                new SleepQualityStartEndTime(1767222000000L, 1767250800000L, "20260101", 81, 1.5, 2, 0f, 0L, 0L, ""));

        BackupUtil.INSTANCE.uploadFileByDate("20260101");

        Map<String, Object> state = StubServer.shared().state;
        Map<String, Object> record = null;
        // Waits up to 1000 rounds of 10 ms, about 10 s. Each round runs the tasks posted to
        // Robolectric's main looper, which do not run on their own.
        for (int i = 0; i < 1000 && record == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            // The folder is the sleep day 20260101 split into year, month and day.
            record = recordOf(state, "/sleepData/android/2026/01/01/");
        }
        assertNotNull(record);
        // Read as a Number so the check holds whether the stored JSON value is an integer or a
        // double.
        assertEquals(81, ((Number) record.get("score")).intValue());
        String url = (String) record.get("fileUrl");

        Map<String, byte[]> objects = (Map<String, byte[]>) state.get("oss.objects");
        // The stored key matches the end of the URL, since the URL has more in front of it. get()
        // throws if no object matches, which fails the test.
        byte[] stored = objects.entrySet().stream().filter(o -> url.endsWith(o.getKey())).findFirst().get().getValue();
        // The anonymous TypeToken keeps the generic List<BackupInfo> type for Gson.
        List<BackupInfo> night = new Gson().fromJson(new String(stored, StandardCharsets.UTF_8),
                new TypeToken<List<BackupInfo>>() { }.getType());
        assertEquals(2, night.size());
        // Index 1 being the later sample shows the file keeps the samples in timestamp order.
        assertEquals(1767225660000L, night.get(1).getTime());
        assertEquals(37.5f, night.get(1).getValue(), 0f);
    }
}
