/*
 * Gives the item at layout position 0 a left inset and every item the same right inset, producing
 * a leading margin plus even gaps in a horizontal list.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VipGridItemTopLeftDecoration extends RecyclerView.ItemDecoration {

  private int rightSpacing;
  private int firstItemLeftSpacing;

  public VipGridItemTopLeftDecoration(int firstItemLeftSpacing, int rightSpacing) {
    this.rightSpacing = rightSpacing;
    this.firstItemLeftSpacing = firstItemLeftSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Layout position is used, so the first item currently laid out gets the leading space.
    if (parent.getChildLayoutPosition(view) == 0) {
      outRect.left = firstItemLeftSpacing;
    } else {
      outRect.left = 0;
    }
    outRect.right = rightSpacing;
  }
}
