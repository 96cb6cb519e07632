/*
 * Gates playback of each song in the StarrySky player on the storage result from
 * PermissionChecker. process picks one of three paths from check with STORAGE. When it returns 1
 * the song continues. When it returns -2 a permission hint dialog is shown and playback is
 * interrupted. Any other result asks for the permission, and the listener then continues or
 * interrupts. Toasts and the dialog are posted through the MainLooper.
 */
package com.ralrilor.app.sleeptheory.music;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.intercept.InterceptorCallback;
import com.lzx.starrysky.intercept.StarrySkyInterceptor;
import com.lzx.starrysky.utils.MainLooper;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.PermissionChecker;

import java.util.List;

public class HelpMusicPermissionInterceptor implements StarrySkyInterceptor {

    public final void requestPermissionAndContinue(final SongInfo info, final MainLooper looper,
                                                   final InterceptorCallback callback, String permission) {
        PermissionChecker.create(permission, new PermissionChecker.PermissionListener() {

            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                // A tag whose text is exactly java.lang.RuntimeException: No message. is cleared
                // before the song continues, the same step process takes when the check returns 1.
                if (info.getTag() != null) {
                    if ("java.lang.RuntimeException: No message.".equals(info.getTag().toString())) {
                        info.setTag(null);
                    }
                }
                callback.onContinue(info);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied, @NonNull List<String> permissionsDeniedForever) {
                // Posted through the looper so the toast is shown on the UI thread.
                looper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(R.string.help_music_permission);
                    }
                });
                callback.onInterrupt(null);
            }

        });
    }

    @Override
    public void process(final SongInfo info, final MainLooper looper, final InterceptorCallback callback) {
        // A null song shows a toast and returns before any permission check.
        if (info == null) {
            ToastUtils.showShort(MyApplication.getContext().getString(R.string.help_music_info_null));
            return;
        }
        if (PermissionChecker.check("STORAGE") == 1) {
            if (info.getTag() != null) {
                if ("java.lang.RuntimeException: No message.".equals(info.getTag().toString())) {
                    info.setTag(null);
                }
            }
            callback.onContinue(info);
        } else if (PermissionChecker.check("STORAGE") == -2) {
            looper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity topActivity = ActivityUtils.getTopActivity();
                    // The top activity is looked up inside the UI-thread task, at the moment the
                    // dialog is shown.
                    PermissionChecker.showPermissionHintDailog(topActivity, 2);
                }
            });
            callback.onInterrupt(null);
        } else {
            requestPermissionAndContinue(info, looper, callback, "STORAGE");
        }
    }
}
