// Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting isn't served): one slice's value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(value);
    }
}
