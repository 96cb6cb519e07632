/*
 * Shows a black overlay that fades in while the window brightness is animated down, dimming the
 * screen. When the auto_black_screen preference (default true) is on, a handler posts show 10
 * seconds after creation and after each resume. show drives brightness from the system level down
 * to 1 over one second, then hides the status and navigation bars. hide reverses this: the overlay
 * goes away, the bars return, any pending show is cancelled and the window brightness is set back
 * to the system value. The context must be an Activity, and the lifecycle methods run only once
 * this view is registered as a lifecycle observer.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DarkView extends View implements LifecycleObserver {

	public Context context;
	public Handler handler = new Handler();
	public ValueAnimator brightnessAnimator;
	public OnStatusListener statusListener;
	public boolean autoBlackScreen;

	public interface OnStatusListener {
		void onChange(boolean show);
	}

	public DarkView(Context context) {
		this(context, null);
	}

	public DarkView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setBackgroundColor(Color.BLACK);
		setAlpha(0);
		setVisibility(GONE);
		// Consumes clicks so they do not reach the views underneath
		setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Read once at construction; the lifecycle handlers check this stored value, not the
		// preference.
		autoBlackScreen = SPUtils.getInstance().getBoolean("auto_black_screen", true);
		if (!autoBlackScreen) return;
		scheduleHide();
	}

	public final void scheduleHide() {
		handler.postDelayed(showRunnable, 10 * 1000);
	}

	public Runnable showRunnable = new Runnable() {
		@Override
		public void run() {
			show();
		}
	};

	public final void applyBrightness(int brightness) {
		if (context == null) return;
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Window brightness runs from 0 to 1, so a 0 to 255 level is divided down; for example,
		// 128 gives about 0.5.
		lp.screenBrightness = brightness / 255f;
		window.setAttributes(lp);
	}

	private int getScreenBrightness() {
		int brightness = 255;
		try {
			// Falls back to full brightness, 255, if the system setting cannot be read.
			brightness = Settings.System.getInt(MyApplication.getContext().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return brightness;
	}

	public final void hide() {
		if (context == null) return;
		setAlpha(0f);
		// Alpha drops to 0 at once; GONE follows 100 ms later.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(GONE);
			}
		}, 100L);
		if (statusListener != null) {
			statusListener.onChange(false);
		}
		Activity activty = (Activity) context;
		BarUtils.setNavBarVisibility(activty, true);
		BarUtils.setStatusBarVisibility(activty, true);
		// Cancelling the pending show keeps the overlay away until resume schedules it again.
		handler.removeCallbacks(showRunnable);
		if (brightnessAnimator != null && brightnessAnimator.isRunning()) {
			brightnessAnimator.cancel();
		}
		int brightness = getScreenBrightness();
		applyBrightness(brightness);
	}

	public final void show() {
		if (context == null) return;
		final Activity activty = (Activity) context;
		// A running dim animation is left alone rather than restarted.
		if (brightnessAnimator != null && brightnessAnimator.isRunning()) return;
		setVisibility(VISIBLE);
		final int screenBrightness = getScreenBrightness();
		setAlpha(0f);
		brightnessAnimator = ValueAnimator.ofInt(screenBrightness, 1);
		brightnessAnimator.setDuration(1000);
		brightnessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				applyBrightness(value);
				// Alpha rises as brightness falls: from a system level of 128, a value of 64 gives
				// alpha 0.5.
				float alpha = 1 - ((float) value / screenBrightness);
				setAlpha(alpha);
				// The final value 1 marks completion, when listeners learn the overlay is shown
				// and the bars are hidden.
				if (value == 1) {
					if (statusListener != null) {
						statusListener.onChange(true);
					}
					BarUtils.setNavBarVisibility(activty, false);
					BarUtils.setStatusBarVisibility(activty, false);
				}
			}
		});
		brightnessAnimator.start();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	public void onPause() {
		if (!autoBlackScreen) return;
		hide();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	public void resume() {
		if (!autoBlackScreen) return;
		// Removing first leaves only one pending show and restarts the 10 second countdown.
		handler.removeCallbacks(showRunnable);
		scheduleHide();
	}

	public void setOnStatusListener(OnStatusListener statusListener) {
		this.statusListener = statusListener;
	}
}
