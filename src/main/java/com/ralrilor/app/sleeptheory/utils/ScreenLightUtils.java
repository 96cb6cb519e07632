/*
 * Dims the screen during a session and restores it on touch, through one shared instance. regist
 * reads the "auto_black_screen" preference and binds the activity, an overlay view and a voice
 * view. clickScreen restores brightness and schedules dimScreen 10 s later through the handler.
 * dimScreen animates window brightness from the system level to 1 over one second while fading the
 * overlay in, then hides the voice view and the system bars. pause and unRegist restore the
 * screen; the pause flag blocks further restores and clicks until restart. Every public entry
 * point returns early when the preference is off.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Decription 亮屏幕
 */

public class ScreenLightUtils {
    /**
     * Created in the constructor with no Looper argument, so it posts to the thread that first
     * called get().
     */
    public Handler handler;
    /**
     * Double-checked lazy singleton. The field is not volatile, and it is public so code can
     * replace it.
     */
    public static ScreenLightUtils instance = null;

    public ValueAnimator brightnessAnimator;

    //10 秒后自动调暗屏幕
    public final void scheduleAutoDim() {
        if (!autoBlackScreenEnabled){
            return;
        }
        // Callers remove any pending hideRunnable first (clickScreen does this through
        // resetScreenLight), so repeated touches restart the 10 s countdown instead of stacking
        // callbacks.
        handler.postDelayed(hideRunnable, 10000);
    }

    public static ScreenLightUtils get() {

        if (instance == null) {
            synchronized (ScreenLightUtils.class) {
                if (instance == null) {
                    instance = new ScreenLightUtils();
                }

            }
        }
        return instance;

    }

    public ScreenLightUtils() {
        handler = new Handler();
    }

    public Activity activity;
    public View lightView;
    public View voiceView;


    public void regist(Activity activity, View lightView, View voiceView) {
        // The preference is read again on every regist, so a changed setting takes effect at the
        // next registration. If it is off, the previous views stay bound.
        autoBlackScreenEnabled = SPUtils.getInstance().getBoolean("auto_black_screen", true);
        if (!autoBlackScreenEnabled){
            return;
        }
        this.activity = activity;
        this.lightView = lightView;
        this.voiceView = voiceView;
        // A click listener makes the overlay clickable, so touches on it are consumed. The
        // listener itself only reports the click to the analytics helper.
        this.lightView.setOnClickListener(onClickListener);
    }

    public boolean autoBlackScreenEnabled = false;

    public void unRegist() {
        if (!autoBlackScreenEnabled){
            return;
        }
        // The restore runs before the fields are cleared, because resetScreenLight needs activity
        // and lightView.
        resetScreenLight();
        lightView = null;
        voiceView = null;
        activity = null;
        paused = false;
    }

    public boolean paused = false;

    public void pause() {
        if (!autoBlackScreenEnabled){
            return;
        }
        resetScreenLight();
        paused = true;
    }

    /**
     * Clears the pause flag without restoring brightness, and only schedules a new dim.
     */
    public void restart() {
        paused = false;
        scheduleAutoDim();
    }

    public synchronized void clickScreen() {
        if (!autoBlackScreenEnabled){
            return;
        }
        if (paused) {
            return;
        }
        resetScreenLight();
        scheduleAutoDim();
    }

    public final int getSystemBrightness() {
        try {
            // On failure it falls back to 255, full brightness on the 0–255 scale that
            // setScreenBrightness divides by.
            int systemBri = android.provider.Settings.System.getInt(MyApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return systemBri;
        } catch (Exception localException) {
            return 255;
        }
    }

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dimScreen();
        }
    };

    public final void dimScreen() {
        // A dim already in progress is not restarted.
        if (brightnessAnimator != null && brightnessAnimator.isRunning()) {
            return;
        }
        final int systemBrightness = getSystemBrightness();
        if (lightView != null) {
            lightView.setVisibility(View.VISIBLE);
            lightView.setAlpha(0f);
        } else {
            return;
        }

        // Counts from the system level down to 1 rather than 0.
        brightnessAnimator = ValueAnimator.ofInt(systemBrightness,1);
        brightnessAnimator.setDuration(1000);
        brightnessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int brightness = (int) valueAnimator.getAnimatedValue();
                setScreenBrightness(brightness);
                // The overlay opacity grows as brightness falls. For example, with system level
                // 200 and brightness 50, alpha = 1 − 50/200 = 0.75.
                float alpha = 1 - (float)brightness/systemBrightness;
                lightView.setAlpha(alpha);
                // Only the final frame reaches 1; it then forces the overlay fully opaque and
                // hides the voice view and the system bars.
                if (brightness == 1){
                    lightView.setAlpha(1f);
                    voiceViewShow(false);
                    BarUtils.setNavBarVisibility(activity,false);
                    BarUtils.setStatusBarVisibility(activity,false);
                }
            }
        });
        brightnessAnimator.start();
    }

    public void resetScreenLight() {
        if (!autoBlackScreenEnabled){
            return;
        }
        if (paused) {
            return;
        }
        if (activity == null) {
            return;
        }
        BarUtils.setNavBarVisibility(activity,true);
        BarUtils.setStatusBarVisibility(activity,true);

        // The overlay is hidden 100 ms later. The callback checks lightView again because unRegist
        // may have cleared it in the meantime.
        lightView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lightView != null) {
                    lightView.setVisibility(View.GONE);
                }
            }
        }, 100);

        voiceViewShow(true);
        // Cancels the pending dim and any running animation, so neither can lower the brightness
        // after this restore.
        handler.removeCallbacks(hideRunnable);
        if (brightnessAnimator != null && brightnessAnimator.isRunning()) {
            brightnessAnimator.cancel();
        }

        setScreenBrightness(getSystemBrightness());

    }

    public final void setScreenBrightness(int value) {
        if (activity == null) {
            return;
        }
        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // The 0–255 level becomes the 0–1 window fraction. For example, 128 / 255 ≈ 0.50.
        float f = value / 255.0F;
        localLayoutParams.screenBrightness = f;
        localWindow.setAttributes(localLayoutParams);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public void voiceViewShow(boolean show) {

        if (voiceView != null) {
            voiceView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }
}
