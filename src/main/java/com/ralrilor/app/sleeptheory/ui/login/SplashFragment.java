/*
 * Shows a launch screen with a random hint line, then leaves it after a 5000 ms timer or when the
 * skip view is tapped. Both paths end in proceedToNext, which routes by the skip code read from
 * LaunchUtils in init. The click handler cancels the pending timer runnable so the next fragment
 * is not opened twice.
 */
package com.ralrilor.app.sleeptheory.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.utils.CommentUtils;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SplashFragment extends BaseFragment implements View.OnClickListener {
    public TextView skipView;
    public TextView hintView;
    /**
     * Read once in init. proceedToNext acts only on values 1 to 4; any other value leaves the
     * splash on screen.
     */
    public int skipCode;
    /**
     * Kept together with delayRunnable so onClick can cancel the pending timer.
     */
    public Handler handler;
    public Runnable delayRunnable;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void init(View view) {
        StatusBarCompat.expendStatusBarHeight(view.findViewById(R.id.splash_title_part_cl));

        skipView = view.findViewById(R.id.splash_skip_cv);
        skipView.setOnClickListener(this);
        hintView = view.findViewById(R.id.splash_hint_tv);
        String[] hintContent = getResources().getStringArray(R.array.splash_des);
        hintView.setText(hintContent[ComnUtil.getRandom(10, 0)]);
        skipCode = LaunchUtils.getSkipCode();
        CommentUtils.setOpenNum();
        startDelayedSkip(5000);
    }

    public final void startDelayedSkip(long delay) {
        // The no-argument Handler binds to the calling thread's Looper, so the runnable runs on
        // the thread that called init.
        handler = new Handler();
        handler.postDelayed(delayRunnable = new Runnable() {
            @Override
            public void run() {
                proceedToNext();
            }
        }, delay);
    }

    public final void disableSkip() {
        skipView.setClickable(false);
    }

    public final void checkSleepPlan() {
        // -1 is the default for a missing key, and in that case no expiry check runs.
        long endTime = SPUtils.getInstance().getLong("sleep_plan_start_time", -1);
        if (endTime != -1) {
            TimeConvertUtils.judgeSleepPlanIsDue(endTime);
        }
    }

    public final void checkQuickSleep() {
        // Uses the same missing-key rule as checkSleepPlan, but this check also needs the host
        // activity.
        long endTime = SPUtils.getInstance().getLong("quick_sleep_start_time", -1);
        if (endTime != -1) {
            TimeConvertUtils.judgeQuickSleepIsDue(endTime, _mActivity);
        }
    }

    public final void proceedToNext() {
        // Skip code 1 also checks whether a running sleep plan or quick sleep has expired
        if (skipCode == 1) {
            checkSleepPlan();
            checkQuickSleep();
            LaunchUtils.skipToNextFragment(this, skipCode);
        } else if (skipCode == 2) {
            LaunchUtils.skipToNextFragment(this, skipCode);
        } else if (skipCode == 3) {
            LaunchUtils.skipToNextFragment(this, skipCode);
        } else if (skipCode == 4) {
            LaunchUtils.skipToNextFragment(this, skipCode);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.splash_skip_cv) {
            // Disabling the view first stops a second tap from calling proceedToNext again.
            disableSkip();
            if (handler != null && delayRunnable != null) {
                // Without removing the runnable, the timer would later call proceedToNext a second
                // time.
                handler.removeCallbacks(delayRunnable);
            }
            proceedToNext();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
