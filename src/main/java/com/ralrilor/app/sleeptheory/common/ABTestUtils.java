/*
 * Reads A/B-test flags from Firebase Remote Config into the app's shared configuration, and logs
 * the device's Firebase Cloud Messaging token. Both methods only start asynchronous Firebase
 * tasks, and the results arrive later in completion listeners. Callers therefore cannot rely on
 * the config values being updated when a method returns.
 */
package com.ralrilor.app.sleeptheory.common;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralrilor.app.sleeptheory.common.config.Constant;

public class ABTestUtils {
    public static void getInstanceId() {
        // The token is only logged, and a failed task is dropped without any message.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        LogUtils.i("FireBasePushLog",token);
                    }
                });
    }

    public static boolean initFireBaseRemoteConfig(){
        try {
            // getInstance throws IllegalStateException when the default Firebase app has not been
            // initialized, so the method returns false before touching Remote Config.
            FirebaseApp.getInstance();
        }catch (IllegalStateException e){
            return false;
        }
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // An interval of zero makes every fetch go to the server instead of reusing cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)  // 最小拉取间隔为0
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        try {
                            if (task.isSuccessful()) {
                                remoteConfig.activate();
                                // The four flags are copied into Constant.appConfig only on
                                // success. Otherwise the previous values stay, and any exception
                                // thrown while reading them is swallowed.
                                Constant.appConfig.firstOutFromMemberCenter = remoteConfig.getBoolean("first_out_from_member_center");
                                Constant.appConfig.HELP_MUSIC_IS_PLAY_FIRST_MUSIC = remoteConfig.getBoolean("help_music_play_machine");
                                Constant.appConfig.PRO_CENTER_MEAL_SIMPLE_VIEW = remoteConfig.getBoolean("SKU_Design");
                                Constant.appConfig.PRO_CENTER_MEAL_ID = remoteConfig.getBoolean("Monthly_Price");
                            } else {
                                LogUtils.i("Config params updated: ", "fail");
                            }
                        } catch (Exception e) {

                        }
                    }
                });

        // True means only that the fetch was started, not that the flags were applied.
        return true;
    }

}
