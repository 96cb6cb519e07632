/*
 * Adds bottomSpacing pixels below every RecyclerView item, the last one included, and leaves the
 * other three sides at zero.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearlayoutItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, applied unchanged to every item.
     */
    public int bottomSpacing;

    public LinearlayoutItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
