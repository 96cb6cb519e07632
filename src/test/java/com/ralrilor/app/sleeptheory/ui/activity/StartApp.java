/*
 * Walks through the app's start as a phone does and saves every screen it reaches as a PNG under
 * target/screens. The splash is built from a MAIN/LAUNCHER intent, shot once, and shot again after
 * 6 s of idled looper time. Then each activity the application asked to start is built from its
 * own intent, given a second to settle and shot in turn. Native graphics mode makes the decor view
 * draw real pixels into the bitmaps.
 */
package com.ralrilor.app.sleeptheory.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the phone does it: the stand-in server, then the launcher activity from a
 * MAIN/LAUNCHER intent; the main looper runs through the splash, each activity the app starts is
 * built in turn, and each screen reached is saved as a PNG in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        // The StubServer serves the app's requests during the start.
        StubServer.startForApp();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        // setup() takes the splash through create, start and resume and makes its window visible.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shot(activity, "1");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        shot(activity, "2");
        // Each round takes the next activity the application asked to start and stops when none is
        // left; n stops at 9, so at most seven more screens are shot.
        for (int n = 3; (intent = shadowOf(app).getNextStartedActivity()) != null && n < 10; n++) {
            // The class comes from the intent's component; asSubclass throws if it is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // One second lets each screen's posted work, such as loading fragments, run before it
            // is shot.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shot(activity, String.valueOf(n));
        }
    }

    /** Saves the activity's window as target/screens/n-Screen.png, named after its top fragment. */
    static void shot(Activity activity, String n) throws Exception {
        // Fragmentation activities are named after their top fragment, so different screens of one
        // activity get different file names.
        Object top = activity instanceof SupportActivity ? ((SupportActivity) activity).getTopFragment() : null;
        String name = n + "-" + (top != null ? top : activity).getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Measures and lays out the decor at the display's size so every view has bounds before it
        // is drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        // An existing folder is fine, so the result of mkdirs is not checked.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
