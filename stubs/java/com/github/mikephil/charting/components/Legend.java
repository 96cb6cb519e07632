// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting isn't served): the chart's legend, which the app turns off.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    /**
     * The flag is only stored; the chart here draws no legend either way.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
