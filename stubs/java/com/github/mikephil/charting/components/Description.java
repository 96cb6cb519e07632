// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting isn't served): the chart's caption, which the app turns off.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    /**
     * The flag is only stored; the chart here draws no caption either way.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
