/*
 * Covers the OSS client in two parts: checking its base info (endpoint, bucket and so on), and
 * uploading a file. CheckBaseInfo asks an ITokenAgent for a token only when OSSConfig has nothing
 * saved, and stores what it gets. NoxOSSManager uploads to the endpoint the token names. OSSConfig
 * is static, so setUp clears it before every test, and the first test also calls setUp itself to
 * start from empty fields again. Tokens are built locally with a one-hour expiry.
 */
package com.ralrilor.app.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralrilor.app.oss.callback.NoxOSSUploadListener;
import com.ralrilor.app.oss.model.OSSToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Uploads through the OSS SDK to the storage stand-in the token names, and the base-info check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoxOSSManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // OSSConfig fields are static and outlive a test, so they are cleared here; otherwise the
        // second check would pass without reading anything back.
        OSSConfig.endpoint = null;
        OSSConfig.pathPrefix = null;
        OSSConfig.bucket = null;
        OSSConfig.hostName = null;
    }

    /**
     * Builds a token with fixed credentials and bucket "sleep-backup". Both the endpoint and the
     * host name are set to the given address.
     */
    static OSSToken token(String endpoint) {
        OSSToken token = new OSSToken();
        token.accessKeyId = "STS.test";
        token.accessKeySecret = "secret";
        token.securityToken = "security-token";
        // One hour from now, cut to whole seconds, in Instant's ISO-8601 text form with no
        // fractional part.
        token.expiration = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString();
        token.endPoint = endpoint;
        token.bucket = "sleep-backup";
        token.hostName = endpoint;
        return token;
    }

    /**
     * Turns the callback-based check into a boolean. result.get throws TimeoutException if nothing
     * answers within 10 seconds.
     */
    static boolean check(ITokenAgent agent) throws Exception {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        new CheckBaseInfo(agent).check(result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void baseInfoIsFetchedWithATokenOnceThenReadBackFromWhatWasSaved() throws Exception {
        // An agent that returns a null token makes the check fail.
        NoxOSSClient.init(app, () -> null);
        assertEquals(false, check(NoxOSSClient.getTokenAgent()));

        AtomicInteger fetched = new AtomicInteger();
        ITokenAgent agent = () -> {
            fetched.incrementAndGet();
            // This endpoint only needs to be stored and read back; the check never connects to it.
            return token("http://localhost:1");
        };
        NoxOSSClient.init(app, agent);
        assertEquals(true, check(agent));
        // One check has called the agent exactly once, and the token's bucket has landed in
        // OSSConfig.
        assertEquals(1, fetched.get());
        assertEquals("sleep-backup", OSSConfig.bucket);

        // Clears the in-memory config again. The check must still pass while the count stays at 1,
        // so the values come from what the first check saved and not from a new token.
        setUp();
        assertEquals(true, check(agent));
        assertEquals(1, fetched.get());
        assertEquals("http://localhost:1", OSSConfig.endpoint);
    }

    @Test
    public void aJsonFileIsUploadedToTheEndpointTheTokenNames() throws Exception {
        // Port 0 lets the server choose a free port, which port() then reports for the endpoint.
        StubServer storage = StubServer.start(0);
        try {
            String endpoint = "http://127.0.0.1:" + storage.port();
            NoxOSSClient.init(app, () -> token(endpoint));
            File file = new File(app.getCacheDir(), "night.json");
            // The exact bytes are kept so the stored object can be compared byte for byte after
            // the upload.
            byte[] json = "[{\"time\":1767225600000,\"db\":42}]".getBytes(StandardCharsets.UTF_8);
            Files.write(file.toPath(), json);

            CompletableFuture<String> result = new CompletableFuture<>();
            // The folder path and setFileName make up the object key. The URL on success is the
            // endpoint, a slash, the folder, a slash and the file name.
            NoxOSSManager.create("sleepData/android/2026/01/01", file)
                    .setFileName("device_1.json")
                    .setUploadListener(new NoxOSSUploadListener() {
                        @Override
                        public void onProgress(long current, long total) {
                        }

                        @Override
                        public void onSuccess(String url) {
                            result.complete(url);
                        }

                        @Override
                        public void onFailure() {
                            result.complete("failure");
                        }
                    })
                    .upload();

            // Failure completes the future with "failure", so a failed upload shows up as a
            // mismatch here and not as a wait of 20 seconds.
            assertEquals(endpoint + "/sleepData/android/2026/01/01/device_1.json", result.get(20, TimeUnit.SECONDS));
            @SuppressWarnings("unchecked")
            Map<String, byte[]> objects = (Map<String, byte[]>) storage.state.get("oss.objects");
            assertArrayEquals(json, objects.get("sleepData/android/2026/01/01/device_1.json"));
        } finally {
            // Runs even when an assertion fails, so the chosen port is released.
            storage.stop();
        }
    }
}
