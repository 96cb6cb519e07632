/*
 * A TextView that counts down in one-second steps by posting a Runnable to itself. beginCutDown
 * sets the time and listener and starts tick. Each tick passes the remaining milliseconds to the
 * listener to render, subtracts 1000, and reposts itself until the value reaches zero, then calls
 * finish. Pausing, clicking, cancel and detaching all stop the posted chain.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountdownView extends TextView {

    public long remainingMillis;

    public boolean paused = false;

    public Runnable tickRunnable;

    public CutDownEndListener cutDownEndListener;

    public boolean autoClickCancel;

    public CountdownView(Context context) {
        super(context);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 点击时是否停止计时
     */
    public CountdownView setAutoClickCancel(boolean autoClickCancel) {
        this.autoClickCancel = autoClickCancel;
        return this;
    }

    public final void init() {
        // By default a click stops the countdown as well as notifying the listener.
        setAutoClickCancel(true);

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                tick();
            }
        };
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click calls finish even while time remains, so the listener sees an early end
                // the same way as a normal one.
                if (cutDownEndListener != null) cutDownEndListener.finish();
                if (autoClickCancel) removeCallbacks(tickRunnable);
            }
        });
    }

    public final void tick() {
        // While paused, the tick returns without reposting, so the chain stops until
        // pauseTime(false).
        if (paused) return;
        // Starting from 3000 shows 3000, 2000 and 1000 a second apart, then calls finish. From
        // 2500 it shows 2500, 1500 and 500, then finishes at -500.
        if (remainingMillis <= 0) {
            if (cutDownEndListener != null) cutDownEndListener.finish();
        } else {
            if (cutDownEndListener != null)
                cutDownEndListener.setText(this, remainingMillis);
            remainingMillis -= 1000;
            postDelayed(tickRunnable, 1000);
        }
    }

    /**
     * 开始倒计时
     *
     * @param countdownInMillis 时间
     */
    public void beginCutDown(long countdownInMillis, CutDownEndListener cutDownEndListener) {
        remainingMillis = countdownInMillis;
        this.cutDownEndListener = cutDownEndListener;
        // Removing any pending tick before starting keeps a single chain running, so restarting
        // does not double the speed.
        removeCallbacks(tickRunnable);
        tick();
    }

    public void pauseTime(boolean pause) {
        this.paused = pause;
        if (!this.paused) {
            // Resuming removes any pending tick first and then ticks at once, so the next value
            // shows without waiting a second.
            removeCallbacks(tickRunnable);
            tick();
        }
    }

    /**
     * 停止计时
     */
    public void cancel() {
        if (tickRunnable != null) {
            removeCallbacks(tickRunnable);
        }
    }

    public interface CutDownEndListener {

        void finish();

        void setText(TextView textView, long millis);
    }

    public void setCurValue(long millis) {
        // Changes the remaining time without rescheduling; a running chain picks it up on its next
        // tick.
        this.remainingMillis = millis;
    }

    public long getCurValue() {
        return this.remainingMillis;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted chain when the view leaves the window; finish is not called.
        cancel();
    }
}
