package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's line data set. */
public class LineDataSet extends DataSet<Entry> {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private float lineWidth = 1f;
    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private float highlightLineWidth = 1f;
    private boolean drawVerticalHighlightIndicator = true;
    private boolean drawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Stored as given; MPAndroidChart clamps the width to 0 to 10 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean draw) {
        this.drawCircles = draw;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }

    public void setHighlightLineWidth(float width) {
        this.highlightLineWidth = width;
    }

    public void setDrawVerticalHighlightIndicator(boolean draw) {
        this.drawVerticalHighlightIndicator = draw;
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
        this.drawHorizontalHighlightIndicator = draw;
    }
}
