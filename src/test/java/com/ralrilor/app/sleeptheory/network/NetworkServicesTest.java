package com.ralrilor.app.sleeptheory.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.IpInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.NewVersion;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ProConfig;
import com.ralrilor.app.sleeptheory.network.service.HelpActionService;
import com.ralrilor.app.sleeptheory.network.service.LoginService;
import com.ralrilor.app.sleeptheory.network.service.SleepPlanService;
import com.ralrilor.app.sleeptheory.network.service.SystemService;
import com.ralrilor.app.sleeptheory.network.service.UpdateService;
import com.ralrilor.app.sleeptheory.network.service.WeatherService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import stubserver.StubServer;

/** The app's services through NetworkBase against the stand-in server, into the app's models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkServicesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.startForApp();
    }

    private static <T> T d(retrofit2.Call<CommonResponse<T>> call) throws Exception {
        CommonResponse<T> body = call.execute().body();
        assertEquals(body.getM(), 0, body.getC());
        return body.getD();
    }

    @Test
    public void systemConfigAndProfile() throws Exception {
        ProConfig config = d(NetworkBase.createService(SystemService.class).getOntrialConfig());
        assertEquals(3, config.getTime());
        assertEquals(1, config.getSwitch());
        long now = d(NetworkBase.createService(SystemService.class).getCurrentTime()).getCurrentTime();
        assertTrue(Math.abs(System.currentTimeMillis() - now) < 60_000);

        HashMap<String, Object> profile = new HashMap<>();
        profile.put("uid", "u-profile");
        profile.put("bindAccountType", "1");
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
        NetworkBase.createService(HelpActionService.class).addMovementParticipateAmount(id).execute();
        RetDate<HelpActionListInfo> after = d(NetworkBase.createService(HelpActionService.class).getMovementConfig(lang));
        assertEquals(first.getParticipateAmount() + 1, after.getList().get(0).getParticipateAmount());

        SleepPlanService plan = NetworkBase.createService(SleepPlanService.class);
        int before = d(plan.getSleepPlanParticipateAmount()).getParticipateAmount();
        assertEquals(before + 1, d(plan.participateSleepPlan()).getParticipateAmount());
        assertEquals(before + 1, d(plan.getSleepPlanParticipateAmount()).getParticipateAmount());
    }

    @Test
    public void updateCheckAndIpLookUp() throws Exception {
        HashMap<String, Object> version = new HashMap<>();
        version.put("versionCode", 3000);
        NewVersion newVersion = d(NetworkBase.createService(UpdateService.class).check(version));
        assertTrue(newVersion.isHasUpdate());
        assertEquals("3.14.2", newVersion.getVersionName());

        IpInfo ip = NetworkBase.createService(WeatherService.class).getIp().execute().body();
        assertEquals("success", ip.getStatus());
        assertEquals("127.0.0.1", ip.getQuery());
        assertEquals("London", ip.getCity());
    }
}
