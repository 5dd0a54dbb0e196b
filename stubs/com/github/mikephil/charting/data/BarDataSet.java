package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's bar data set. */
public class BarDataSet extends DataSet<BarEntry> {

    private float barBorderWidth;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    /**
     * Stored only: the stub BarChart draws no border.
     */
    public void setBarBorderWidth(float width) {
        this.barBorderWidth = width;
    }
}
