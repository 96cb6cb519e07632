/*
 * Forwards each message this Handler receives to a MessageHandler held only through a weak
 * reference, and silently drops the message once that receiver has been garbage-collected.
 */
package com.ralrilor.app.sleeptheory.ui.widget.musicnote.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakWrapperHandler extends Handler {

    public WeakReference<MessageHandler> handlerRef;

    public WeakWrapperHandler(MessageHandler activity) {
        handlerRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler activity = handlerRef.get();
        if (activity != null) {
            activity.handleMessage(msg);
        }
    }

    public interface MessageHandler {
        void handleMessage(Message msg);
    }
}
