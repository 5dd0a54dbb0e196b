package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Stand-in for MPAndroidChart's bar chart: draws each entry as a bar from the bottom, scaled to the view. */
public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this draws nothing, where MPAndroidChart shows its no-data text.
        if (data == null) {
            return;
        }
        float maxY = 0;
        int count = 0;
        for (BarDataSet set : data.getDataSets()) {
            maxY = Math.max(maxY, set.getYMax());
            count = Math.max(count, set.getEntries().size());
        }
        if (count == 0 || maxY <= 0) {
            return;
        }
        float slot = getWidth() / (float) count;
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float top = getHeight() - entries.get(i).getY() / maxY * getHeight();
                // Bars are placed by entry index, not by entry x as in MPAndroidChart, and no axes
                // or labels are drawn.
                canvas.drawRect(i * slot + slot * 0.2f, top, (i + 1) * slot - slot * 0.2f, getHeight(), paint);
            }
        }
    }
}
