/*
 * Turns a push message's data map into a launch of MainActivity. It always copies the push type,
 * and for the music and web-page types it also copies the one extra that type needs.
 */
package com.ralrilor.app.sleeptheory.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;

import java.util.Map;

public class PushMsgClickUtils {
    public static final String H5_URL = "h5Url";
    public static final String HELP_MUSIC_TYPE = "helpMusicType";
    public static final String PUSH_TYPE = "pushType";

    public static void handleMsgEvent(Context context, Map<String, String> data) {
        if (context == null) return;
        Intent intent = new Intent(context, MainActivity.class);
        String pushType = data.get(PUSH_TYPE);
        // A missing or empty pushType starts nothing. data itself must be non-null, or data.get
        // throws.
        if (TextUtils.isEmpty(pushType)) return;
        intent.putExtra(PUSH_TYPE, pushType);
        switch (pushType) {
            case PushType.SKIP_HELPMUSIC_TYPE:
                intent.putExtra(HELP_MUSIC_TYPE, data.get(HELP_MUSIC_TYPE));
                break;
            case PushType.OPEN_H5_PAGE:
                intent.putExtra(H5_URL, data.get(H5_URL));
                break;
            case PushType.SKIP_RING_PAGE:
                break;
            case PushType.SKIP_IMPROVE_PAGE:
                break;
        }
        // NEW_TASK is needed because context may be a non-Activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
