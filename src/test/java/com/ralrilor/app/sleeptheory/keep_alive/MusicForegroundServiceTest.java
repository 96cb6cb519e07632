/*
 * Follows playback from the music screen to its foreground service and back. MusicHost starts
 * playing, the collect page is pushed, the floating button appears, and the app asks for
 * MusicForegroundService. The test builds that service from the requested intent and reads its
 * notification. It then sends the notification's close broadcast and checks that the player, the
 * service and the button have all stopped. Players stands in for MediaPlayer, so the started
 * players can be counted.
 */
package com.ralrilor.app.sleeptheory.keep_alive;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.music.Players;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.NotifyBroadcast;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.HelpMusicFragment;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.MusicHost;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.CollectFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Players shadow takes the place of MediaPlayer, so starting and stopping can be read without
 * real audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Players.class)
public class MusicForegroundServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    @Before
    public void catalogue() throws Exception {
        // Empties the record of players and waits for the catalogue, so counts start from zero and
        // the tracks exist.
        Players.reset();
        Players.awaitCatalogue();
    }

    @Test
    public void closingFromTheNotificationStopsThePlayerAndTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MusicHost> host = Robolectric.buildActivity(MusicHost.class).setup();
        // Setting up the host starts playback asynchronously. This waits up to 100 rounds of 50 ms
        // idling plus 50 ms sleep for a player to reach the started state.
        for (int i = 0; i < 100 && Players.started().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Leaving the mixer is what brings up the floating player button checked below.
        host.get().findFragment(HelpMusicFragment.class).start(CollectFragment.newInstance());
        // Advances the main looper one second so the fragment change and the button update run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // away from the mixer the floating button shows what plays
        assertEquals(View.VISIBLE, host.get().musicPlayerButton.getVisibility());

        // Robolectric only records the start request, so the service is built from that intent
        // below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MusicForegroundService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, which puts up the
        // foreground notification.
        ServiceController<MusicForegroundService> service = Robolectric.buildService(MusicForegroundService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Inflates the notification's RemoteViews, so the track name can be read from the real
        // layout.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Rain", ((TextView) shown.findViewById(R.id.tv_music_name)).getText().toString());

        // FLAG_NO_CREATE only looks up an existing PendingIntent, so a non-null result proves the
        // service registered one with this request code, target and action.
        PendingIntent close = PendingIntent.getBroadcast(app, 1, new Intent(app, NotifyBroadcast.class).setAction("close_music_action"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(close);
        close.send();
        // Delivers the broadcast, and what it triggers, on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // After the close no player is started, the singleton reports not playing, the service was
        // stopped and the button is hidden.
        assertEquals(0, Players.started().size());
        assertFalse(NoxMusicPlayer.getInstance().isPlaying());
        assertEquals(MusicForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, host.get().musicPlayerButton.getVisibility());
        // Tears the activity down so it does not outlive the test.
        host.pause().stop().destroy();
    }
}
