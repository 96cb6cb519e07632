package com.ralrilor.app.sleeptheory.ui.setting;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ralrilor.app.sleeptheory.R;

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

    static Host open(SupportFragment root) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.loadRootFragment(R.id.fl_container, root);
        idle();
        return host;
    }

    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
