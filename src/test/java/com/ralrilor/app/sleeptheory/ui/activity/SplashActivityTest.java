/*
 * Launches SplashActivity from a launcher intent and checks which screen it moves to once its
 * delay has passed. The choice depends on the onboarding flags in SPUtils, which are cleared
 * before each test. The first test also checks what MyApplication's start does on its own: it
 * creates the database file and stores the trial config fetched from the StubServer. The database
 * is closed before the class and after each test, so no open handle leaks between tests.
 */
package com.ralrilor.app.sleeptheory.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.sql.manager.BaseMgr;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.ui.login.fragment.IntroductionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The launcher's start: the splash moves on by the onboarding flags after its 5 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
        // The application's start opens the database, so that handle is closed before the first
        // test.
        closeDatabase();
    }

    /** Clears what earlier tests in this JVM left in the preferences. */
    @Before
    public void setUp() {
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        // Closes the handle each test's application opened, as before the class.
        closeDatabase();
    }

    static void closeDatabase() {
        new BaseMgr().closeDataBase();
    }

    /**
     * Starts the splash as the launcher does and returns it after its wait.
     */
    static ActivityController<SplashActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Six seconds of idled looper time cover the splash's 5 s wait, so the next screen has
        // been chosen on return.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void appOpensItsDatabaseAndFirstRunShowsTheIntroduction() throws Exception {
        // MyApplication.onCreate alone opens the database and stores the server's trial config.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("noxsleepthory.db");
        // Polls for the database file for up to 50 rounds of 100 ms.
        for (int i = 0; i < 50 && !db.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(db.exists());
        // Each round also idles the main looper, so work the app posted there can run and store
        // the value.
        for (int i = 0; i < 50 && ConfigMgr.getInt("pro_first_show_config") != 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, ConfigMgr.getInt("pro_first_show_config"));

        ActivityController<SplashActivity> splash = launch();
        // On a first run with empty preferences the introduction is shown inside the splash
        // itself.
        assertTrue(splash.get().getTopFragment() instanceof IntroductionFragment);
    }

    @Test
    public void onboardedRunGoesToTheMainScreen() {
        // Both flags set to false mean onboarding is done.
        SPUtils.getInstance().put("is_into_introduction", false);
        SPUtils.getInstance().put("is_into_habit", false);
        ActivityController<SplashActivity> splash = launch();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting MainActivity.
        assertTrue(splash.get().isFinishing());
    }
}
