/*
 * A FrameLayout that adds nothing but release, which clears the layout by removing every child
 * view at once.
 */
package com.ralrilor.app.sleeptheory.ui.widget.musicnote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area of the floating music notes beside the sleep button.
 */
public class MusicalNoteLayout extends FrameLayout {

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the notes on show. */
    public void release() {
        removeAllViews();
    }
}
