/*
 * Runs one fragment as the root of a real app activity under Robolectric and lets tests idle the
 * main looper until a condition holds. start stores the fragment in the static root before
 * building the activity, because initData reads root during setup and loads it into fl_container;
 * each call replaces the previous root. await checks its condition, idles and sleeps 20 ms, for up
 * to 5 s, then idles once more; on timeout it returns quietly and the caller's assertions fail.
 */
package com.ralrilor.app.sleeptheory.ui.improve;

import android.os.Bundle;
import android.os.Looper;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.BaseActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.ISupportFragment;

import static org.robolectric.Shadows.shadowOf;

/** A plain app activity (BaseActivity, main layout) holding one screen of the improve area as its root. */
public class Host extends BaseActivity {
    /**
     * Static because Robolectric creates the activity itself; start writes it and initData reads
     * it, so one root is held at a time.
     */
    static ISupportFragment root;

    static Host start(ISupportFragment fragment) {
        root = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Runs the work posted during setup, such as the root fragment transaction, before the
        // host is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Idles the main looper until done holds (the stand-in answers on its own threads), at most 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadRootFragment(R.id.fl_container, root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
