/*
 * Requests today's weather for a fixed latitude and longitude through FetchManager and checks the
 * model the listener receives. The StubServer is started and the base URL set before the request.
 * The listener completes a future either with the NoxWeatherInfo or with a "code message" string.
 * The test then idles the main looper until the future is done and checks that the day's
 * temperature spread is consistent.
 */
package com.ralrilor.app.lib.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralrilor.app.lib.weather.callback.OnResultListener;
import com.ralrilor.app.lib.weather.model.NoxLocation;
import com.ralrilor.app.lib.weather.model.NoxWeatherInfo;
import com.ralrilor.app.sleeptheory.common.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;

/** Weather requests (encrypted and signed) against the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchManagerTest {

    @Test
    public void todaysWeatherWithDifferenceComesBackIntoTheModel() throws Exception {
        // The server must be running before the base URL is set and the request goes out.
        stubserver.StubServer.startForApp();
        // This must come before weatherTodayWithDiffer, which sends its request to this base URL.
        FetchManager.INSTANCE.setBaseUrl(Constant.Urls.WEATHER_BASE_URL);
        NoxLocation location = new NoxLocation();
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        CompletableFuture<Object> result = new CompletableFuture<>();
        // Both outcomes complete the same future, so the assertion below can show the failure code
        // and message when the callback is not a success.
        FetchManager.INSTANCE.weatherTodayWithDiffer(location, new OnResultListener<NoxWeatherInfo>() {
            @Override
            public void onWeatherSuccess(NoxLocation noxLocation, NoxWeatherInfo data) {
                result.complete(data);
            }

            @Override
            public void onFail(int code, String message) {
                result.complete(code + " " + message);
            }
        });
        // the listener is called on the main thread
        for (int i = 0; i < 500 && !result.isDone(); i++) {
            // The main looper only runs when the test idles it, so the listener fires here. The
            // loop gives up after 500 rounds of 20 ms, about ten seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // getNow does not block, and its value is the assertion message, so a failure shows the
        // "code message" text or "null" on a timeout.
        assertTrue(String.valueOf(result.getNow(null)), result.getNow(null) instanceof NoxWeatherInfo);
        NoxWeatherInfo info = (NoxWeatherInfo) result.get();
        assertEquals("Asia/Shanghai", info.getTimezone());
        assertNotEquals(0, info.getWeatherType());
        assertNotNull(info.getDayTempDiff());
        assertTrue(info.getDayTempDiff() > 0);
        // The spread must equal max minus min within 0.001; for example, a max of 20 and a min of
        // 12 give a spread of 8.
        assertEquals(info.getDayTempMax() - info.getDayTempMin(), info.getDayTempDiff(), 0.001);
        assertTrue(info.getCurrentTemp() >= info.getDayTempMin() && info.getCurrentTemp() <= info.getDayTempMax());
    }
}
