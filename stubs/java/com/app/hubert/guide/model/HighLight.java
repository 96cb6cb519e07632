// Stand-in for NewbieGuide's HighLight (com.app.hubert.guide isn't served): a view left uncovered by the guide's background, in a shape.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    public final View view;
    public final Shape shape;
    public final HighlightOptions options;

    public HighLight(View view, Shape shape, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.options = options;
    }

    /** The view's bounds relative to the given ancestor-level view. */
    public RectF rectIn(View overlay) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        overlay.getLocationInWindow(origin);
        float left = at[0] - origin[0];
        float top = at[1] - origin[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
