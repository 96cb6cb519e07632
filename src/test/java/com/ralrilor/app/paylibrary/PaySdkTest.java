/*
 * Runs PaySdk against the local StubServer: looking up a user's membership, creating a subscribe
 * order, and checking a purchase. into() adapts each callback so it completes a future with the
 * payload, "none", "fail <code>" or "error". get() idles the main looper, where the answers
 * arrive, until that future is done. The server is started and PaySdk initialised before every
 * test.
 */
package com.ralrilor.app.paylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrilor.app.paylibrary.network.BaseCallBack;
import com.ralrilor.app.paylibrary.network.response.entity.GoogleCheckUpInfo;
import com.ralrilor.app.paylibrary.network.response.entity.OrderBean;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.common.config.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** PaySdk against the pay stand-in: orders, purchase checks and the user's membership. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaySdkTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before initPaySdk, which is given its pay URL.
        stubserver.StubServer.startForApp();
        // Called before every test so each one starts from a freshly initialised PaySdk.
        PaySdk.initPaySdk(RuntimeEnvironment.getApplication(), Constant.Urls.PAY_URL, "test-app", false, true);
    }

    /** Completes with the payload on success, or with "fail <code>" on a service failure. */
    static <T> BaseCallBack<T> into(CompletableFuture<Object> result) {
        // All three outcomes complete the same future, so a test compares a single value whatever
        // the path.
        return new BaseCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                // A null payload becomes "none", so "no membership" can be asserted as a plain
                // string.
                result.complete(t == null ? "none" : t);
            }

            @Override
            public void onFail(int code, String err) {
                result.complete("fail " + code);
            }

            @Override
            public void onError(String err) {
                result.complete("error");
            }
        };
    }

    /** The answers come on the main looper, which runs here only while the test idles it. */
    static Object get(CompletableFuture<Object> result) throws Exception {
        // Up to 1000 rounds of idling plus 10 ms, about ten seconds in all.
        for (int i = 0; i < 1000 && !result.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A zero timeout throws TimeoutException straight away if the callback never came, instead
        // of blocking.
        return result.get(0, TimeUnit.SECONDS);
    }

    static Object vipInfo(String uid, String token) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        PaySdk.findUserVipInfo(uid, token, PaySdkTest.<UserVipInfo>into(result));
        return get(result);
    }

    @Test
    public void findUserVipInfoIsNoneForANewUserAndFailsWithoutAToken() throws Exception {
        assertEquals("none", vipInfo("user-new", "token-1"));
        // The same user with an empty token is refused with code 10402.
        assertEquals("fail 10402", vipInfo("user-new", ""));
    }

    @Test
    public void aGoogleSubscribeOrderIsNumberedButEndsUnpaid() throws Exception {
        CompletableFuture<Object> order = new CompletableFuture<>();
        // Code 1 gives the OrderBean. Any other code completes with the bare code, which makes the
        // instanceof check below fail.
        PaySdk.googleSubscribe("user-sub", "token-1", 4, 0L, "9.99", (code, bean) -> order.complete(code == 1 ? bean : code));
        Object created = get(order);
        assertTrue(created instanceof OrderBean);
        String orderNum = ((OrderBean) created).getOrderNum();
        // The order numbers the server hands out begin with "GP".
        assertTrue(orderNum.startsWith("GP"));

        CompletableFuture<Object> check = new CompletableFuture<>();
        PaySdk.checkUpGoogle(4, "{\"productId\":\"continuous_monthly_free_trial\"}", "GPA.0000-0000", "token-1", "user-sub", orderNum,
                PaySdkTest.<GoogleCheckUpInfo>into(check));
        Object checked = get(check);
        // A non-zero status on the check, and the user still has no membership just after it, so
        // checking the order grants nothing.
        assertNotEquals(0, ((GoogleCheckUpInfo) checked).getStatus());
        assertEquals("none", vipInfo("user-sub", "token-1"));

        CompletableFuture<Object> unknown = new CompletableFuture<>();
        // "GP-none" was never created, and checking it is refused with code 40004.
        PaySdk.checkUpGoogle(4, "{}", "GPA.0000-0001", "token-1", "user-sub", "GP-none", PaySdkTest.<GoogleCheckUpInfo>into(unknown));
        assertEquals("fail 40004", get(unknown));
    }
}
