package com.jaltatia.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The QR code scanner's viewfinder over the camera picture: a 224dp square frame in the middle with
 * marked corners and a scan line running down it, the picture outside the frame dimmed.
 */
public class ViewfinderView extends View {

    private static final long FRAME_DELAY = 16L;
    private static final int SCAN_PERIOD = 2000;

    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final float density;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        cornerPaint.setColor(Color.rgb(0x4a, 0xcb, 0xd6));
        linePaint.setColor(Color.rgb(0x4a, 0xcb, 0xd6));
        linePaint.setStrokeWidth(2 * density);
    }

    /** The frame, in this view's coordinates. */
    private Rect getFramingRect() {
        int side = Math.min(Math.round(224 * density), Math.min(getWidth(), getHeight()));
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect r = getFramingRect();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, r.top, maskPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, maskPaint);
        canvas.drawRect(r.right, r.top, width, r.bottom, maskPaint);
        canvas.drawRect(0, r.bottom, width, height, maskPaint);

        float length = 16 * density;
        float thick = 3 * density;
        canvas.drawRect(r.left, r.top, r.left + length, r.top + thick, cornerPaint);
        canvas.drawRect(r.left, r.top, r.left + thick, r.top + length, cornerPaint);
        canvas.drawRect(r.right - length, r.top, r.right, r.top + thick, cornerPaint);
        canvas.drawRect(r.right - thick, r.top, r.right, r.top + length, cornerPaint);
        canvas.drawRect(r.left, r.bottom - thick, r.left + length, r.bottom, cornerPaint);
        canvas.drawRect(r.left, r.bottom - length, r.left + thick, r.bottom, cornerPaint);
        canvas.drawRect(r.right - length, r.bottom - thick, r.right, r.bottom, cornerPaint);
        canvas.drawRect(r.right - thick, r.bottom - length, r.right, r.bottom, cornerPaint);

        float y = r.top + r.height() * (System.currentTimeMillis() % SCAN_PERIOD) / (float) SCAN_PERIOD;
        canvas.drawLine(r.left + thick, y, r.right - thick, y, linePaint);
        postInvalidateDelayed(FRAME_DELAY, r.left, r.top, r.right, r.bottom);
    }
}
