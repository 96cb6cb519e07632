// Stand-in for NewbieGuide's RelativeGuide (com.app.hubert.guide isn't served): a layout placed beside a highlight.
package com.app.hubert.guide.model;

public class RelativeGuide {
    public final int layout;
    /** Side of the highlight: Gravity.TOP, BOTTOM, LEFT or RIGHT. */
    public final int gravity;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }
}
