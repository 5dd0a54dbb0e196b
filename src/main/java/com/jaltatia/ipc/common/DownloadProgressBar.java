/*
 * Draws a round download progress view: the constructor sets up two stroke paints of equal width,
 * setProgress and setBitmap store a value and call invalidate, and onDraw turns that state into a
 * grey track, a coloured arc and a centred icon on each redraw.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's round progress: a ring filled clockwise from the top by the percent done, with an
 * icon (pause while downloading, start while paused) in its middle.
 */
public class DownloadProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;
    private Bitmap bitmap;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2 dp converted to pixels, so the ring keeps the same thickness across
        // screen densities.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0x4a, 0xcb, 0xd6));
    }

    /** The percent done, held to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole stroke inside the padded area;
        // otherwise the outer half of the ring would be clipped at the view's edge.
        float half = trackPaint.getStrokeWidth() / 2;
        ring.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(ring, trackPaint);
        // Start angle -90 is twelve o'clock and the sweep grows clockwise; 360f keeps the maths in
        // floats, so progress 25 sweeps 90 degrees to three o'clock.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, progressPaint);
        if (bitmap != null) {
            // The icon is drawn unscaled and centred on the whole view, not on the padded area.
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f, null);
        }
    }
}
