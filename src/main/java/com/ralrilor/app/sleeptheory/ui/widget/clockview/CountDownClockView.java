/*
 * Wraps CountdownView. The caller sets a duration with setDownCountTime, and startDownCountTimer
 * then hands the current value to beginCutDown with this view as the end listener, so finish and
 * setText are called back here.
 */
package com.ralrilor.app.sleeptheory.ui.widget.clockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.ui.widget.CountdownView;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;

/**
 * A countdown clock, HH:mm:ss, over CountdownView; its listener hears when the time is up.
 */
public class CountDownClockView extends CountdownView implements CountdownView.CutDownEndListener {

    public DownCountTimerListener downCountTimerListener;

    public CountDownClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoClickCancel(false);
    }

    public void setDownCountTimerListener(DownCountTimerListener listener) {
        this.downCountTimerListener = listener;
    }

    public void setDownCountTime(long millis) {
        setCurValue(millis);
    }

    public void startDownCountTimer() {
        // Starts from getCurValue, so setDownCountTime must be called first.
        beginCutDown(getCurValue(), this);
    }

    public void pauseDownCountTimer() {
        cancel();
    }

    @Override
    public void finish() {
        // With no listener set, the end of the countdown does nothing here.
        if (downCountTimerListener != null) {
            downCountTimerListener.stopDownCountTimer();
        }
    }

    @Override
    public void setText(TextView textView, long millis) {
        textView.setText(TimeConvertUtils.toTimeStr(millis));
    }

    public interface DownCountTimerListener {
        void stopDownCountTimer();
    }
}
