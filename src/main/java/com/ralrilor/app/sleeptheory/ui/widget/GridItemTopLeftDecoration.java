/*
 * An ItemDecoration that gives every child the same offsets, whatever its position or column.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same left, right and top spacing around every item of a grid.
 */
public class GridItemTopLeftDecoration extends RecyclerView.ItemDecoration {

    private final int leftSpacing;
    private final int rightSpacing;
    private final int topSpacing;

    public GridItemTopLeftDecoration(int leftSpacing, int rightSpacing, int topSpacing) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets add up between neighbours: with left 8 and right 8, two items in a row sit
        // 16 apart. Bottom is never set, so rows are separated by topSpacing only.
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
        outRect.top = topSpacing;
    }
}
