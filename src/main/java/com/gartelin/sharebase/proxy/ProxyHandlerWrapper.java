/*
 * Base for code that needs a live activity: ProxyActivity calls these hooks, and the stored
 * activity is what finishActivity closes.
 */
package com.gartelin.sharebase.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the lifecycle of the ProxyActivity started for it, so an action can start a platform's
 * screen for a result without an activity of its own. Subclasses call super.
 */
public class ProxyHandlerWrapper {

    /** The ProxyActivity serving this handler, from its creation until it is finished. */
    public Activity activity;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    /**
     * Keeps the activity current when a new intent arrives.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        this.activity = activity;
    }

    /**
     * Does nothing here; subclasses read platform results from it.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
