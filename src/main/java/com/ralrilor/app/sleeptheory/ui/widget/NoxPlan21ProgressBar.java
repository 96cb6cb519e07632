/*
 * A TrapezoidalProgressBar whose maximum is fixed at 21 in the constructor, so callers set only
 * the progress.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The 21-day plan's progress: a trapezoidal bar over the 21 days.
 */
public class NoxPlan21ProgressBar extends TrapezoidalProgressBar {

    public NoxPlan21ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(21);
    }
}
