/*
 * A bound service that lays a coloured overlay over the whole screen to act as a light filter. A
 * client binds, gets the service through LocalBinder, then calls openFilter to add a blank
 * overlay, updateFilter to tint it and closeFilter to remove it. The overlay view is static, so it
 * is shared by every instance of the service.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

public class FloatWindowService extends Service {

    /**
     * Set when the overlay is added and cleared when it is removed. isFilterOpen and all three
     * filter methods use it as their guard.
     */
    public static View filterView;
    public WindowManager windowManager;
    public final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public FloatWindowService getService() {

            return FloatWindowService.this;
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openFilter() {
        // A call made while the overlay is already shown does nothing, so repeated calls never
        // stack a second overlay.
        if (filterView == null) {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            int screenHeight = dm.heightPixels;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O onward the overlay must use TYPE_APPLICATION_OVERLAY; older
                // versions use TYPE_SYSTEM_ALERT.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.format = PixelFormat.TRANSPARENT;
            // The view takes no touches and no focus, so the apps underneath keep working, and it
            // may extend past the normal layout bounds.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            // Both sides use the real screen height, which makes the overlay square. On a 1080 by
            // 2340 portrait screen it is 2340 by 2340, so it also covers the full width.
            params.width = screenHeight;
            params.height = screenHeight;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.y = 0;
            params.x = 0;
            filterView = new View(this);
            windowManager.addView(filterView, params);
        }

    }

    public void closeFilter() {
        //过滤光关闭
        if (filterView != null) {
            filterView.setBackgroundColor(0);
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            windowManager.removeView(filterView);
            filterView = null;
        }
    }


    public boolean isFilterOpen() {
        return filterView != null;
    }

    public void updateFilter(String color, int curValue, int maxValue) {
        if (filterView != null) {
            filterView.setBackgroundColor(Color.parseColor(color));
            // Alpha grows linearly up to 0.6 when curValue equals maxValue, so 50 of 100 gives 0.3
            // and the screen is never fully covered. The colour string must be in a form
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            filterView.setAlpha((float) curValue / maxValue * 0.6f);
        }
    }


}
