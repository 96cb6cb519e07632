/*
 * Launches MainActivity under Robolectric against the stub server and clicks each bottom menu.
 * After every click it checks that exactly the matching tab is visible and only its menu is
 * selected. It finishes with two Back presses. The database is closed before the class and after
 * each test, so each activity start opens it again.
 */
package com.ralrilor.app.sleeptheory.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrilor.app.sleeptheory.sql.manager.BaseMgr;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.ui.widget.MainMenu;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The main screen's four tabs and its Back: twice within 2 s leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
        // Closes any database that earlier tests in this JVM left open, before the first activity
        // starts.
        closeDatabase();
    }

    @After
    public void tearDown() {
        closeDatabase();
    }

    static void closeDatabase() {
        new BaseMgr().closeDataBase();
    }

    /**
     * Scans the four tab fragments and fails if more than one is visible. It returns -1 when none
     * is.
     */
    static int shownTab(MainFragment main) {
        int shown = -1;
        for (int i = 0; i < 4; i++) {
            if (main.fragments.get(i).isSupportVisible()) {
                assertEquals("one tab at a time", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchAndDoubleBackExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the start-up fragment transactions finish before tabs are
        // inspected.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainFragment main = activity.findFragment(MainFragment.class);
        assertEquals(MainFragment.SLEEP_POS, shownTab(main));

        // menus and tabs are parallel arrays: clicking menus[i] must show tabs[i]. The last click
        // returns to the sleep tab it started on.
        MainMenu[] menus = {main.reportMenu, main.improveMenu, main.settingMenu, main.sleepMenu};
        int[] tabs = {MainFragment.RECORD_POS, MainFragment.IMPROVE_POS, MainFragment.SETTING_POS, MainFragment.SLEEP_POS};
        for (int i = 0; i < menus.length; i++) {
            menus[i].performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(tabs[i], shownTab(main));
            assertEquals(tabs[i], main.selectedIndex);
            // Exactly one menu, the one just clicked, may be selected.
            for (MainMenu menu : menus) {
                assertEquals(menu == menus[i], menu.isSelected());
            }
        }

        // The first Back only shows the hint; a second one within 2 s leaves.
        activity.onBackPressed();
        // Idling without advancing the clock runs the hint's posted work while keeping the second
        // Back inside the 2 s window.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
