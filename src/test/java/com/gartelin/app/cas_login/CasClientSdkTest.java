/*
 * Drives CasClientSdk end to end under Robolectric against StubServer, started once per class,
 * with init rerun before every test. Each call gets a Wait callback whose await pumps the main
 * looper until a result or error lands. Calling start again mid-test acts as an app restart,
 * showing what the SDK keeps on the device. Error codes are compared as the server returns them:
 * 10402 for a logged-out or superseded token, and 10421 for binding an account another user holds.
 */
package com.gartelin.app.cas_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;
import com.gartelin.app.cas_login.network.beans.UserVo;
import com.ralrilor.app.sleeptheory.common.config.Constant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.UUID;

import stubserver.StubServer;

/** CasClientSdk against the CAS stand-in: login, account, token refresh, 10402. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CasClientSdkTest {

    /** Waits on the main looper for one callback; overrides the untyped onSuccess. */
    static class Wait<T extends Serializable> extends CasBaseCallback<T> {
        /**
         * done is set by either callback and ends await. data and error keep whatever arrived.
         */
        boolean done;
        Object data;
        CasReponse error;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(CasReponse reponse, Throwable e) {
            error = reponse;
            done = true;
        }

        /**
         * Idles the paused main looper so posted callbacks run, sleeping briefly between passes.
         * After 10 seconds without an answer it fails with "no answer".
         */
        Wait<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    @Before
    public void init() {
        start();
    }

    /** As MyApplication does it; a second call is the app starting again. */
    static void start() {
        // Rerunning init with identical arguments lets a test see what the SDK still has after a
        // fresh start.
        CasClientSdk.init(RuntimeEnvironment.getApplication(), Constant.Urls.LOGIN_URL, "YOUR_APP_ID", "YOUR_APP_SECRET", false);
    }

    static NoxToken login(String platform, String platformToken) throws Exception {
        Wait<NoxToken> login = new Wait<>();
        CasClientSdk.login(platform, platformToken, login);
        // The untyped result is cast. A failed login leaves data null, so this returns null rather
        // than failing here.
        return (NoxToken) login.await().data;
    }

    /**
     * Waits, asserts that an error arrived, and returns the server's code for a direct comparison.
     */
    static int errorOf(Wait<?> wait) throws Exception {
        wait.await();
        assertNotNull("expected a CAS error", wait.error);
        return wait.error.getCode();
    }

    @Test
    public void loginKeepsTokenOnDeviceAndLogoutDropsIt() throws Exception {
        // A random platform token gives a platform identity that no other test uses.
        String googleToken = UUID.randomUUID().toString();
        NoxToken token = login("google", googleToken);
        assertNotNull(token.getAccess_token());

        // The restart comes before getUserInfo, so the call has to work from the state init
        // reloads.
        start();
        final UserVo[] user = new UserVo[1];
        // This typed onSuccess keeps the UserVo and must set done itself so that await returns.
        Wait<UserVo> info = new Wait<UserVo>() {
            @Override
            public void onSuccess(UserVo userVo) {
                user[0] = userVo;
                done = true;
            }
        };
        CasClientSdk.getUserInfo(info);
        info.await();
        assertTrue(user[0].getBindVoMap().containsKey("google"));
        assertNotNull(user[0].getUnionid());

        // Signing in again with the same Google token must reach the same unionid, not a new
        // account.
        assertEquals(user[0].getUnionid(), userAfterLogin("google", googleToken));

        Wait<CasReponse> logout = new Wait<>();
        CasClientSdk.logout(logout);
        // Logout answers through onSuccess with a CasReponse whose code is 0.
        assertEquals(0, ((CasReponse) logout.await().data).getCode());
        // After logout and a restart, getUserInfo must fail with 10402.
        start();
        Wait<UserVo> after = new Wait<>();
        CasClientSdk.getUserInfo(after);
        assertEquals(10402, errorOf(after));
    }

    static String userAfterLogin(String platform, String platformToken) throws Exception {
        login(platform, platformToken);
        Wait<UserVo> info = new Wait<>();
        CasClientSdk.getUserInfo(info);
        return ((UserVo) info.await().data).getUnionid();
    }

    @Test
    public void refreshSwapsTokensAndOldOnesAnswer10402() throws Exception {
        NoxToken first = login("google", UUID.randomUUID().toString());

        // The callback form of refreshToken yields a new access token, which getUserInfo then
        // accepts.
        Wait<NoxToken> refresh = new Wait<>();
        CasClientSdk.refreshToken(refresh);
        NoxToken second = (NoxToken) refresh.await().data;
        assertNotEquals(first.getAccess_token(), second.getAccess_token());
        Wait<UserVo> info = new Wait<>();
        CasClientSdk.getUserInfo(info);
        assertTrue(info.await().data instanceof UserVo);

        // The blocking form also refreshes, replacing the second token with a third.
        NoxToken third = CasClientSdk.refreshToken();
        assertNotEquals(second.getAccess_token(), third.getAccess_token());

        // Saving the superseded second token makes the SDK call with it. The user query and the
        // callback refresh both get 10402, and the blocking refresh returns null.
        CasClientSdk.saveToken(second);
        Wait<UserVo> stale = new Wait<>();
        CasClientSdk.getUserInfo(stale);
        assertEquals(10402, errorOf(stale));
        assertNull(CasClientSdk.refreshToken());
        Wait<NoxToken> staleRefresh = new Wait<>();
        CasClientSdk.refreshToken(staleRefresh);
        assertEquals(10402, errorOf(staleRefresh));
    }

    @Test
    public void bindAndUnbindChangePlatformsAndAnotherUsersAccountAnswers10421() throws Exception {
        String otherFacebook = UUID.randomUUID().toString();
        // The facebook identity signs in as its own user first. The google login then switches the
        // session to a different user.
        login("facebook", otherFacebook);
        login("google", UUID.randomUUID().toString());

        Wait<CasReponse> taken = new Wait<>();
        // Binding that facebook token to the google user is refused with 10421, because another
        // account already holds it.
        CasClientSdk.bind(otherFacebook, "facebook", taken);
        assertEquals(10421, errorOf(taken));

        Wait<CasReponse> bind = new Wait<>();
        CasClientSdk.bind(UUID.randomUUID().toString(), "facebook", bind);
        // A successful bind returns the updated UserVo as the CasReponse's data.
        UserVo bound = (UserVo) ((CasReponse) bind.await().data).getData();
        assertTrue(bound.getBindVoMap().containsKey("facebook"));

        Wait<CasReponse> unBind = new Wait<>();
        CasClientSdk.unBind("facebook", unBind);
        unBind.await();
        Wait<UserVo> info = new Wait<>();
        CasClientSdk.getUserInfo(info);
        // After unbinding facebook, only the google login's own binding remains, so the map has
        // one entry.
        assertEquals(1, ((UserVo) info.await().data).getBindVoMap().size());
    }
}
