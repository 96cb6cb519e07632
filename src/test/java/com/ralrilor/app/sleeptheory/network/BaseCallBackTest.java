/*
 * Feeds hand-built CommonResponse envelopes into BaseCallBack.onResponse. Code 0 delivers the data
 * to onSuccess, and every other code tested ends in a toast instead. The other two tests call a
 * StubServer started once for the class, through a real CasClientSdk login and
 * MyApplication.fetchProConfig. await() polls the main looper because their responses arrive
 * asynchronously.
 */
package com.ralrilor.app.sleeptheory.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.gartelin.app.cas_login.CasBaseCallback;
import com.gartelin.app.cas_login.CasClientSdk;
import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import stubserver.StubServer;

/** The app's envelope rules in BaseCallBack, and a call through NetworkManager as MyApplication makes it. */
@RunWith(RobolectricTestRunner.class)
public class BaseCallBackTest {

    @BeforeClass
    public static void server() throws Exception {
        // Static because @BeforeClass needs it, so one server serves every test in the class.
        StubServer.startForApp();
    }

    /**
     * The last test casts this to MyApplication, so the runner must create that application class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what reaches onSuccess; errors go on to BaseCallBack's toasts. */
    static class Seen extends BaseCallBack<String> {
        /**
         * Only envelopes that reach onSuccess add entries, so its size counts successful
         * deliveries.
         */
        final List<String> successes = new ArrayList<>();

        @Override
        public void onSuccess(String s) {
            successes.add(s);
        }

        void answer(int c, String m, String d) {
            CommonResponse<String> body = new CommonResponse<>();
            body.setC(c);
            body.setM(m);
            body.setD(d);
            // The Call argument is null, so BaseCallBack's handling of an envelope must not touch
            // the call.
            onResponse(null, Response.success(body));
            // Idles the looper so that any toast posted by the callback is already showing when
            // the caller asserts.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The text of the last toast (ToastUtils shows its own view). */
    static String toast() {
        // Reads the text from the toast's android.R.id.message view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling plus 10 ms of sleep each, about 5 seconds, before the final
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void envelopeCodesReachOnSuccessOrAToast() {
        Seen seen = new Seen();
        seen.answer(0, "ok", "payload");
        assertEquals(1, seen.successes.size());
        assertEquals("payload", seen.successes.get(0));

        // For 6001, the server's own message is shown as it is.
        seen.answer(6001, "award already received", null);
        assertEquals("award already received", toast());
        // Code -1 carries exception text, and the toast shows the generic server-error string
        // instead of it.
        seen.answer(-1, "java.lang.NullPointerException", null);
        assertEquals(app.getString(R.string.network_server_error), toast());
        // With no message, the toast falls back to the get-data-failed string.
        seen.answer(6002, null, null);
        assertEquals(app.getString(R.string.network_tip_get_data_failed), toast());
        // Still 1: none of the three error envelopes reached onSuccess.
        assertEquals(1, seen.successes.size());
    }

    @Test
    public void anExpiredTokenIsRefreshedThroughCas() throws Exception {
        NoxToken[] signedIn = new NoxToken[1];
        // A random UUID as the account id makes the stub issue a new token pair. The next lines
        // compare against that pair.
        CasClientSdk.login("google", UUID.randomUUID().toString(), new CasBaseCallback<NoxToken>() {
            @Override
            public void onSuccess(Object token) {
                signedIn[0] = (NoxToken) token;
            }

            @Override
            public void onError(CasReponse reponse, Throwable t) {
            }
        });
        await(() -> signedIn[0] != null);

        Seen seen = new Seen();
        // 10402 shows the usual failure toast and also triggers a token refresh through CAS.
        seen.answer(10402, "token expired", null);
        assertEquals(app.getString(R.string.network_tip_get_data_failed), toast());
        // The refresh finishes in the background, so the test waits until the stored access token
        // differs from the one the login issued.
        await(() -> !CasClientSdk.token.getAccess_token().equals(signedIn[0].getAccess_token()));
        assertNotEquals(signedIn[0].getRefresh_token(), CasClientSdk.token.getRefresh_token());
        assertTrue(seen.successes.isEmpty());
    }

    @Test
    public void theTrialConfigIsStoredAsMyApplicationAsksForIt() throws Exception {
        // -1 is a marker value, so the await below only passes once the fetched value 3 has
        // actually been stored.
        ConfigMgr.put("pro_time_config", -1);
        ((MyApplication) app).fetchProConfig();
        // as the stand-in's config.json holds it
        await(() -> ConfigMgr.getInt("pro_time_config") == 3);
        assertEquals(1, ConfigMgr.getInt("pro_switch_config"));
        assertEquals(1, ConfigMgr.getInt("pro_first_show_config"));
        assertEquals(0, ConfigMgr.getInt("pro_night_guide_switch"));
    }
}
