/*
 * Handles Firebase Cloud Messaging callbacks. A new token is only logged, and an incoming message
 * becomes a system notification unless MyApplication.isSleeping is set. postFrontDeskNotice
 * requires both a notification part and a non-empty data map. buildNotification hands the title
 * and body to NotifyUtils, and createPendingIntent builds the tap action from the same keys and
 * PushType cases that PushMsgClickUtils uses. Both classes therefore fill MainActivity's extras
 * the same way.
 */
package com.ralrilor.app.sleeptheory.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;

import java.util.Map;

public class PushMsgService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        if (!TextUtils.isEmpty(token)) LogUtils.i("FireBasePushLog", token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        // While isSleeping is true, the message is dropped and nothing is kept to show later.
        if (!MyApplication.isSleeping) {
            postFrontDeskNotice(message);
        }
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    public void postFrontDeskNotice(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        Map<String, String> data = message.getData();
        // A message that carries only a notification part, or only data, is never shown.
        if (notification != null && data != null && !data.isEmpty()) {
            String title = notification.getTitle();
            String body = notification.getBody();
            buildNotification(getApplicationContext(), title, body, data);
        }
    }

    public void buildNotification(Context context, String title, String message, Map<String, String> data) {
        // For a missing pushType, createPendingIntent returns null, and that null is passed on to
        // NotifyUtils as is.
        NotifyUtils.show(context, title, message, 7, createPendingIntent(context, data));
    }

    public final PendingIntent createPendingIntent(Context context, Map<String, String> data) {
        Intent intent = new Intent(context, MainActivity.class);
        String pushType = data.get(PushMsgClickUtils.PUSH_TYPE);
        if (TextUtils.isEmpty(pushType)) return null;
        intent.putExtra(PushMsgClickUtils.PUSH_TYPE, pushType);
        // Each known type gets its own request code from 0 to 3. PendingIntent matching ignores
        // extras but compares request codes, so FLAG_UPDATE_CURRENT only overwrites the extras of
        // earlier notifications of the same type. An unknown pushType keeps 0 and so shares its
        // slot with SKIP_HELPMUSIC_TYPE.
        int requestCode = 0;
        switch (pushType) {
            case PushType.SKIP_HELPMUSIC_TYPE:
                intent.putExtra(PushMsgClickUtils.HELP_MUSIC_TYPE, data.get(PushMsgClickUtils.HELP_MUSIC_TYPE));
                requestCode = 0;
                break;
            case PushType.OPEN_H5_PAGE:
                intent.putExtra(PushMsgClickUtils.H5_URL, data.get(PushMsgClickUtils.H5_URL));
                requestCode = 1;
                break;
            case PushType.SKIP_RING_PAGE:
                requestCode = 2;
                break;
            case PushType.SKIP_IMPROVE_PAGE:
                requestCode = 3;
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
