/*
 * Calls the app's Retrofit services built by NetworkBase against the running StubServer,
 * synchronously, and checks the results as the app's models. d() runs a call, asserts the envelope
 * code is 0 with the message as the failure text, and returns the payload, and ok() does the same
 * for calls declared with a raw CommonResponse. body() builds request maps from key and value
 * pairs. The tests cover config, counters, collections, the 21-day plan, awards, uploads and every
 * page URL the app holds.
 */
package com.ralrilor.app.sleeptheory.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralrilor.app.oss.model.OSSToken;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.AppConfig;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectedHelpMusicIdInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.IpInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.NewVersion;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ImproveData;
import com.ralrilor.app.sleeptheory.network.response.entity.model.OnlineHelpMusicInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ProConfig;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbumDetail;
import com.ralrilor.app.sleeptheory.network.service.DataService;
import com.ralrilor.app.sleeptheory.network.service.FirstPageService;
import com.ralrilor.app.sleeptheory.network.service.HelpActionService;
import com.ralrilor.app.sleeptheory.network.service.HelpMusicService;
import com.ralrilor.app.sleeptheory.network.service.LoginService;
import com.ralrilor.app.sleeptheory.network.service.Plan21Service;
import com.ralrilor.app.sleeptheory.network.service.SleepPlanService;
import com.ralrilor.app.sleeptheory.network.service.SystemService;
import com.ralrilor.app.sleeptheory.network.service.UpdateService;
import com.ralrilor.app.sleeptheory.network.service.WeatherService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

/** The app's services through NetworkBase against the stand-in server, into the app's models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkServicesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class.
        StubServer.startForApp();
    }

    /**
     * Runs the call on the test thread. A null body gives a NullPointerException instead of an
     * assertion failure.
     */
    private static <T> T d(retrofit2.Call<CommonResponse<T>> call) throws Exception {
        CommonResponse<T> body = call.execute().body();
        // The envelope's message is the assertion text, so a non-zero code shows the reason the
        // server gave.
        assertEquals(body.getM(), 0, body.getC());
        return body.getD();
    }

    @Test
    public void systemConfigAndProfile() throws Exception {
        ProConfig config = d(NetworkBase.createService(SystemService.class).getOntrialConfig());
        assertEquals(3, config.getTime());
        assertEquals(1, config.getSwitch());
        long now = d(NetworkBase.createService(SystemService.class).getCurrentTime()).getCurrentTime();
        // The server's time must be within a minute of the test machine's clock.
        assertTrue(Math.abs(System.currentTimeMillis() - now) < 60_000);

        HashMap<String, Object> profile = new HashMap<>();
        profile.put("uid", "u-profile");
        profile.put("bindAccountType", "1");
        // addOrUpdateUserProfile is read directly, so only its code is checked.
        assertEquals(0, NetworkBase.createService(LoginService.class).addOrUpdateUserProfile(profile).execute().body().getC());
    }

    @Test
    public void participateCountsGoUp() throws Exception {
        HashMap<String, Object> lang = new HashMap<>();
        lang.put("languageCode", "en");
        HelpActionListInfo first = d(NetworkBase.createService(HelpActionService.class).getMovementConfig(lang)).getList().get(0);
        assertEquals("4-7-8 breathing", first.getLanguageTitle());
        HashMap<String, Object> id = new HashMap<>();
        id.put("id", first.getId());
        // The reply is not checked here; the new count is read back below.
        NetworkBase.createService(HelpActionService.class).addMovementParticipateAmount(id).execute();
        RetDate<HelpActionListInfo> after = d(NetworkBase.createService(HelpActionService.class).getMovementConfig(lang));
        // The count rises by exactly one, for example from 10 to 11.
        assertEquals(first.getParticipateAmount() + 1, after.getList().get(0).getParticipateAmount());

        SleepPlanService plan = NetworkBase.createService(SleepPlanService.class);
        int before = d(plan.getSleepPlanParticipateAmount()).getParticipateAmount();
        // Taking part returns the new count, and reading it again gives the same number, so each
        // call adds one.
        assertEquals(before + 1, d(plan.participateSleepPlan()).getParticipateAmount());
        assertEquals(before + 1, d(plan.getSleepPlanParticipateAmount()).getParticipateAmount());
    }

    @Test
    public void updateCheckAndIpLookUp() throws Exception {
        HashMap<String, Object> version = new HashMap<>();
        version.put("versionCode", 3000);
        // The test expects versionCode 3000 to be offered an update.
        NewVersion newVersion = d(NetworkBase.createService(UpdateService.class).check(version));
        assertTrue(newVersion.isHasUpdate());
        assertEquals("3.14.2", newVersion.getVersionName());

        // getIp returns a plain object with no envelope, so the body is read directly and d() is
        // not used.
        IpInfo ip = NetworkBase.createService(WeatherService.class).getIp().execute().body();
        assertEquals("success", ip.getStatus());
        // The lookup reports the loopback address the request came from.
        assertEquals("127.0.0.1", ip.getQuery());
        assertEquals("London", ip.getCity());
    }

    /** For the calls declared with a raw CommonResponse. */
    private static void ok(retrofit2.Call<CommonResponse> call) throws Exception {
        CommonResponse<?> body = call.execute().body();
        assertEquals(body.getM(), 0, body.getC());
    }

    /**
     * Takes alternating keys and values, so body("a", 1, "b", 2) gives {a=1, b=2}. An odd count
     * throws ArrayIndexOutOfBoundsException, a key that is not a String throws ClassCastException,
     * and a repeated key keeps its last value.
     */
    private static HashMap<String, Object> body(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void firstPageCataloguesAndTheirFiles() throws Exception {
        FirstPageService firstPage = NetworkBase.createService(FirstPageService.class);
        List<SoundAlbum> stories = d(firstPage.getAlbumList(body("languageCode", "en", "type", 164L))).getList();
        // Type 164 lists albums 11 and 12, in that order.
        assertEquals(Arrays.asList(11L, 12L), Arrays.asList(stories.get(0).getId(), stories.get(1).getId()));
        SoundAlbumDetail album = d(firstPage.getAlbumSoundList(body("type", 164L, "typeId", 11L)));
        assertEquals("The quiet lighthouse", album.getAssistantConfigVo().getTitle());
        // The first track's file URL is kept so it can be fetched below.
        String file = album.getList().get(0).getAssistantVoList().get(0).getAssistantFile();
        ImproveData improve = d(firstPage.getImproveConfigV3(body("languageCode", "en")));
        assertEquals(Arrays.asList(11L), improve.getStory().getListRecommendIds());
        int uses = d(firstPage.getAppUseCount()).getCount();
        // Each call adds one to the use count, so two calls in a row return uses and then uses +
        // 1.
        assertEquals(uses + 1, d(firstPage.getAppUseCount()).getCount());

        // every page and file address the app is given answers
        List<String> urls = new ArrayList<>(Arrays.asList(file, Constant.Urls.QUICK_SLEEP_MUSIC_URL));
        // Reads the public fields of Constant.Urls by reflection with a null receiver, so they
        // must be static and non-null. Only values ending in ".html" are added.
        for (Field f : Constant.Urls.class.getFields()) {
            if (f.get(null).toString().endsWith(".html")) {
                urls.add(f.get(null).toString());
            }
        }
        OkHttpClient client = new OkHttpClient();
        for (String url : urls) {
            // try-with-resources closes each response so its connection is released. The URL is
            // the assertion message, so the failing address is named.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(url, 200, response.code());
            }
        }
    }

    @Test
    public void helpMusicConfigAndCollections() throws Exception {
        HelpMusicService music = NetworkBase.createService(HelpMusicService.class);
        // read as HelpMusicConfig.fetch reads it: the untyped payload through Gson into AppConfig
        Object config = music.getAppConfigVersion(body("languageCode", "en", "assistantConfigVersion", 0)).execute().body().getD();
        // The untyped payload is written to JSON and read again as AppConfig, so this checks the
        // same shape the app parses.
        AppConfig appConfig = new Gson().fromJson(new Gson().toJson(config), AppConfig.class);
        OnlineHelpMusicInfo nature = appConfig.getAssistantConfig().getList().get(0);
        assertEquals("Rain", nature.getAssistantVoList().get(0).getAssistantTitle());

        String uid = "u-collect";
        // Status 0 adds single track 101 with type 1, and the next call adds the group "101+201".
        ok(music.collectAssistantV2(body("uid", uid, "status", 0, "collectIds", "101", "type", 1L)));
        ok(music.collectAssistantGroup(body("uid", uid, "status", 0, "assistantIds", "101+201")));
        ArrayList<CollectInfo> collected = d(music.getCollectAssistant2(body("uid", uid)));
        // The test expects the group entry first and the single track with type 1 second.
        assertEquals("101+201", collected.get(0).getCollectIds());
        assertEquals(1L, collected.get(1).getType());

        // Status 1 removes track 101. The single list becomes empty, while the group stays.
        ok(music.collectAssistantV2(body("uid", uid, "status", 1, "collectIds", "101", "type", 1L)));
        CollectedHelpMusicIdInfo all = d(music.getCollectAssistantAll(body("uid", uid)));
        assertTrue(all.getAssistant().isEmpty());
        assertEquals(Arrays.asList("101+201"), all.getGroup());
        // Collections are kept per uid, so another user gets an empty list.
        assertEquals(0, d(music.getCollectAssistant2(body("uid", "u-other"))).size());
    }

    @Test
    public void plan21AwardAndSleepDataUpload() throws Exception {
        Plan21Service plan = NetworkBase.createService(Plan21Service.class);
        RetDate<com.ralrilor.app.sleeptheory.sql.dao.PlanRecommend> days = d(plan.get21DayPlanAssistant(body("languageCode", "en")));
        // Day 21 is at index 20, the last of the 21 entries.
        assertEquals(21, days.getList().size());
        assertEquals("Rain", days.getList().get(0).getAssistantTitle());
        assertEquals(21L, (long) days.getList().get(20).getDay());

        HashMap<String, Object> user = body("uid", "u-award", "type", 3);
        // The award is unclaimed (status 0) before the first awardVip.
        assertEquals(0, (int) d(plan.getUserAwardStatus(user)).get("status"));
        d(plan.awardVip(user));
        // A second claim is read raw instead of through d(), because its code is 6001, not 0.
        CommonResponse<Object> again = plan.awardVip(user).execute().body();
        assertEquals(6001, again.getC());
        // After the claim the status reads 1.
        assertEquals(1, (int) d(plan.getUserAwardStatus(user)).get("status"));

        DataService data = NetworkBase.createService(DataService.class);
        OSSToken token = d(data.getOssToken(body("uid", "device-1")));
        // The token's endpoint is the app's own host, and its path prefix includes the uid.
        assertEquals(Constant.Urls.HOST, token.getEndPoint());
        assertTrue(token.getPathPrefix().contains("device-1"));
        Object stored = d(data.uploadData(body("uid", "device-1", "sleepDate", 1700000000000L, "fileUrl", "backup/device-1/20231114.txt")));
        // The stored record returns the fileUrl it was given.
        assertEquals("backup/device-1/20231114.txt", ((java.util.Map<?, ?>) stored).get("fileUrl"));
    }
}
