package com.ralrilor.app.sleeptheory.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/** A bare screen host for the settings pages, with the root screen a test gives it. */
public class Host extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_container);
        setContentView(container);
    }

    public static Host open(SupportFragment root) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.loadRootFragment(R.id.fl_container, root);
        idle();
        return host;
    }

    /**
     * A tap well after the one before: the pages drop a repeated tap within 500 ms (by the wall
     * clock, which a test runs through far faster than a hand).
     */
    public static void tap(View view) {
        ClickUtil.isFastClick(0, 0);
        view.performClick();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
