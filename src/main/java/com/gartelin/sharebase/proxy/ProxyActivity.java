/*
 * Lets non-UI code get an activity. startActivity files the handler in a static map under its
 * identity hash and launches this activity with that id. onCreate looks the handler up and
 * forwards the lifecycle, and finishActivity removes the entry and closes the activity. The map
 * entry is the only link, and only finishActivity takes a handler out of the map.
 */
package com.gartelin.sharebase.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartelin.sharebase.EasyShare;

import java.util.HashMap;
import java.util.Map;

/**
 * A translucent activity that hands its lifecycle to one ProxyHandlerWrapper, named by an id in
 * its intent.
 */
public class ProxyActivity extends Activity {

    public static final String KEY_HANDLER = "proxy_handler";

    public static final Map<Integer, ProxyHandlerWrapper> handlers = new HashMap<>();

    public ProxyHandlerWrapper handler;

    /**
     * Starts a ProxyActivity for handler, from the top activity when there is one.
     */
    public static void startActivity(ProxyHandlerWrapper handler) {
        int id = System.identityHashCode(handler);
        handlers.put(id, handler);
        Context context = EasyShare.getTopAct();
        // Without a top activity the application context starts it, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context == null) {
            context = EasyShare.getContext();
        }
        Intent intent = new Intent(context, ProxyActivity.class).putExtra(KEY_HANDLER, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishActivity(ProxyHandlerWrapper handler) {
        handlers.remove(System.identityHashCode(handler));
        if (handler.activity != null) {
            handler.activity.finish();
            handler.activity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = handlers.get(getIntent().getIntExtra(KEY_HANDLER, 0));
        // An unknown or absent id, for example after the handler was finished or the process
        // restarted, leaves nothing to drive, so the activity closes at once.
        if (handler == null) {
            finish();
            return;
        }
        handler.onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (handler != null) {
            handler.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (handler != null) {
            handler.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
