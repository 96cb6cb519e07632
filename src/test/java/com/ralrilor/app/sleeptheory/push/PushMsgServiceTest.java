/*
 * Drives the push-message service under Robolectric and follows each message to the screen its tap
 * opens. A RemoteMessage from message() goes into onMessageReceived, and the posted notification
 * is read back from the shadow NotificationManager. Its saved content intent is then used to build
 * MainActivity. The third test starts at SplashActivity with the extras the system hands the
 * launcher when the app is in the background. MyApplication.isSleeping is static state that the
 * service reads, so it is reset after every test.
 */
package com.ralrilor.app.sleeptheory.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.ui.activity.SplashActivity;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** A Firebase message as the service receives it, its notification, and where its tap leads. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        // The StubServer is started once for the class, before any test builds the service or an
        // activity.
        StubServer.startForApp();
    }

    @After
    public void awake() {
        // isSleeping is static, so a test that sets it would otherwise silence notifications in
        // the tests that run after it.
        MyApplication.isSleeping = false;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads what the service posts, through the application's own notification manager.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private static RemoteMessage message(String pushType) {
        // Builds a data message with the notification keys for title and body, plus the push type
        // and page URL that PushMsgClickUtils reads back from the tap intent.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.title", "Tonight's tip")
                .addData("gcm.n.body", "Five minutes of wind-down")
                .addData(PushMsgClickUtils.PUSH_TYPE, pushType)
                .addData(PushMsgClickUtils.H5_URL, "https://example.org/bedtime-tips.html")
                .build();
    }

    @Test
    public void aMessageIsNotifiedAndItsTapOpensItsPage() {
        Robolectric.setupService(PushMsgService.class).onMessageReceived(message(PushType.OPEN_H5_PAGE));

        // 7 is the id under which the service posts the message; a null here means nothing was
        // posted.
        Notification notification = notifications.getNotification(7);
        assertEquals("Tonight's tip", shadowOf(notification).getContentTitle().toString());
        // The tap's PendingIntent is created immutable.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The push type travels as its string value, so OPEN_H5_PAGE arrives as "1002".
        assertEquals("1002", tap.getStringExtra(PushMsgClickUtils.PUSH_TYPE));
        assertEquals("https://example.org/bedtime-tips.html", tap.getStringExtra(PushMsgClickUtils.H5_URL));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).create().start().resume().get();
        // Idling lets MainActivity's posted fragment work run, so the web page is on top; the
        // assertion message shows whichever fragment is there instead.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(String.valueOf(main.mainFragment.getTopFragment()), main.mainFragment.getTopFragment() instanceof WebViewFragment);
    }

    @Test
    public void nothingIsNotifiedWhileTheUserSleeps() {
        MyApplication.isSleeping = true;
        Robolectric.setupService(PushMsgService.class).onMessageReceived(message(PushType.SKIP_IMPROVE_PAGE));
        // While isSleeping is true the service posts nothing under id 7.
        assertNull(notifications.getNotification(7));
    }

    @Test
    public void aMessageOpenedFromTheTrayPassesThroughTheSplashWithItsPage() {
        // with the app in the background the system shows the message and starts the launcher with its data
        Intent launch = new Intent(app, SplashActivity.class)
                .putExtra(PushMsgClickUtils.PUSH_TYPE, PushType.SKIP_HELPMUSIC_TYPE)
                .putExtra(PushMsgClickUtils.HELP_MUSIC_TYPE, "164");
        // create() alone is enough: the splash starts MainActivity at once when its intent carries
        // a push type, without waiting for its delay.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Both extras are copied unchanged onto the intent for MainActivity.
        assertEquals("1001", toMain.getStringExtra(PushMsgClickUtils.PUSH_TYPE));
        assertEquals("164", toMain.getStringExtra(PushMsgClickUtils.HELP_MUSIC_TYPE));
    }
}
