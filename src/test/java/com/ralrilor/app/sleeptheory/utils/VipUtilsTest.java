/*
 * Every test starts from a cached membership of type 4 with a uid and token stored, then refreshes
 * it through VipUtils.getVipInfo and waits for the callback. Whether the server reports no
 * membership or the connection fails, the callback receives null. The cache is then cleared, so
 * isOpenedVip turns false and getVipType drops to 0.
 */
package com.ralrilor.app.sleeptheory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrilor.app.paylibrary.PaySdk;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The membership query through PaySdk against the pay stand-in, and what it leaves in the cache. */
@RunWith(RobolectricTestRunner.class)
public class VipUtilsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    /** A membership cached from an earlier query. */
    @Before
    public void cached() {
        UserVipInfo earlier = new UserVipInfo();
        earlier.id = "7";
        earlier.vipType = 4;
        earlier.vipNum = "VIP-7";
        VipUtils.cacheVipInfo(earlier);
        ConfigMgr.put("uid", "user-vip");
        ConfigMgr.put("token", "token-1");
        // Confirms that the cache reports a member, so a false reading after the refresh can only
        // come from the refresh.
        assertTrue(VipUtils.isOpenedVip());
    }

    private static void refresh() throws InterruptedException {
        // The sentinel tells "callback not called yet" apart from a null answer. It sits in an
        // array because the lambda can only capture effectively final variables.
        Object[] answer = {"none yet"};
        VipUtils.getVipInfo("user-vip", null, info -> answer[0] = info);
        // Waits up to 500 rounds of 10 ms, about 5 s, running main-looper tasks so the callback
        // can be delivered.
        for (int i = 0; i < 500 && "none yet".equals(answer[0]); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(null, answer[0]);
    }

    @Test
    public void noMembershipOnTheServerClearsTheCachedOne() throws Exception {
        refresh();
        assertFalse(VipUtils.isOpenedVip());
        assertEquals(0, VipUtils.getVipType());
    }

    @Test
    public void aQueryThatFailsClearsTheCachedOneToo() throws Exception {
        // nothing listens there
        PaySdk.initPaySdk(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/", "YOUR_APP_ID", false, true);
        try {
            refresh();
        } finally {
            // Runs in finally so that later tests in the same process talk to the normal pay URL,
            // even when the refresh fails.
            PaySdk.initPaySdk(RuntimeEnvironment.getApplication(), Constant.Urls.PAY_URL, "YOUR_APP_ID", false, true);
        }
        assertFalse(VipUtils.isOpenedVip());
        assertEquals(0, VipUtils.getVipType());
    }
}
