/*
 * Holds the line's ends as view pixels, scaled from and back to 1/10000 units by the picture size
 * last given to setLinePoints, so the getters report dragged positions in the same units they were
 * set in. On a touch down, hit tests choose between dragging an end, selecting the line or
 * declining the gesture. Move events clamp the dragged end to the view and redraw. onDraw takes
 * its colour from active and places the arrows along the line's unit normal at its middle.
 */
package com.jaltatia.ipc.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line-crossing rule drawn over the picture: a line between two ends, with arrows across its
 * middle for the crossing direction that counts (0 and 1 one side each, 2 both). The ends are given
 * and read in 1/10000 of the picture's width and height. An editable line is selected by a touch
 * near it; the selected (active) one's ends can then be dragged within the view. Touches away from
 * the line pass to the views below.
 */
public class LineCrossingView extends View {

    /**
     * One radius, 24 dp, used for both end hits and line hits; at density 2 it is 48 px.
     */
    private final float touchSlop;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    /**
     * The four end coordinates are pixels in a picture of pictureWidth by pictureHeight, not
     * 1/10000 units.
     */
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    /**
     * The scale for both directions; 0 until setLinePoints, which makes every device getter return
     * 0.
     */
    private int pictureWidth;
    private int pictureHeight;
    /**
     * 0, 1 or 2 as in the class comment; any other value draws the line with no arrows.
     */
    private int arrowDirection;
    /**
     * Only read by onTouchEvent; it does not redraw.
     */
    private boolean editable;
    private boolean active;
    /** The end being dragged: 1, 2, or 0 for none. */
    private int dragging;
    private LineSelectListener listener;

    public LineCrossingView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        endPaint.setStyle(Paint.Style.FILL);
    }

    /** The ends in 1/10000 of a picture of width by height pixels. */
    public void setLinePoints(int x1, int y1, int x2, int y2, int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
        // For example, x1 = 2500 on a picture 1920 wide gives 480 px.
        this.x1 = x1 / 10000f * width;
        this.y1 = y1 / 10000f * height;
        this.x2 = x2 / 10000f * width;
        this.y2 = y2 / 10000f * height;
        invalidate();
    }

    public int getX1ForDevice() {
        return toDevice(x1, pictureWidth);
    }

    public int getY1ForDevice() {
        return toDevice(y1, pictureHeight);
    }

    public int getX2ForDevice() {
        return toDevice(x2, pictureWidth);
    }

    public int getY2ForDevice() {
        return toDevice(y2, pictureHeight);
    }

    private static int toDevice(float pixels, int size) {
        // The inverse of setLinePoints, rounded; 480 px on width 1920 gives 2500. A size of 0 or
        // less returns 0 rather than dividing by it.
        return size <= 0 ? 0 : Math.round(pixels * 10000f / size);
    }

    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
        invalidate();
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public void setOnLineSelectListener(LineSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Projects the point onto the segment and clamps t to 0..1, so beyond an end the distance is
     * to that end. A zero-length line takes t = 0 and measures to end 1. For the line
     * (0,0)-(100,0) and the point (150,30), t = 1.5 is clamped to 1 and the result is hypot(50,30)
     * ≈ 58.3.
     */
    private float distanceToLine(float x, float y) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / lengthSquared));
        return (float) Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down means this view gets no more events of the gesture, so they
        // go to the views below.
        if (!editable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ends are only grabbed on the active line, and end 1 is tested first, so it wins
                // when both ends lie within the slop. On an inactive line, a touch near an end
                // falls through to the line test.
                if (active && Math.hypot(x - x1, y - y1) <= touchSlop) {
                    dragging = 1;
                } else if (active && Math.hypot(x - x2, y - y2) <= touchSlop) {
                    dragging = 2;
                } else if (distanceToLine(x, y) <= touchSlop) {
                    // A touch on the line's body only tells the listener; it starts no drag, and
                    // this view does not set itself active.
                    dragging = 0;
                    if (listener != null) {
                        listener.onLineSelected(this);
                    }
                } else {
                    // Declined, so the touch passes to the views below.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // After a body touch, dragging is 0, so moves are consumed but change nothing.
                if (dragging != 0) {
                    // Clamped to the view's bounds, not to the picture size used for the device
                    // units.
                    float cx = Math.max(0, Math.min(getWidth(), x));
                    float cy = Math.max(0, Math.min(getHeight(), y));
                    if (dragging == 1) {
                        x1 = cx;
                        y1 = cy;
                    } else {
                        x2 = cx;
                        y2 = cy;
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that the next gesture starts with no end grabbed.
                dragging = 0;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = active ? Color.rgb(0x4a, 0xcb, 0xd6) : Color.WHITE;
        linePaint.setColor(color);
        endPaint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, linePaint);
        // Three stroke widths; at density 2 that is 4 px × 3 = 12 px, the same value radius()
        // gives.
        float radius = linePaint.getStrokeWidth() * 3;
        canvas.drawCircle(x1, y1, radius, endPaint);
        canvas.drawCircle(x2, y2, radius, endPaint);
        double length = Math.hypot(x2 - x1, y2 - y1);
        // A zero-length line has no direction; returning here also avoids dividing by zero in the
        // normal.
        if (length == 0) {
            return;
        }
        // The unit normal of the line; arrows start at the middle.
        float nx = (float) (-(y2 - y1) / length);
        float ny = (float) ((x2 - x1) / length);
        float mx = (x1 + x2) / 2;
        float my = (y1 + y2) / 2;
        if (arrowDirection == 0 || arrowDirection == 2) {
            drawArrow(canvas, mx, my, nx, ny);
        }
        if (arrowDirection == 1 || arrowDirection == 2) {
            // Direction 1 negates the normal, so its arrow points to the other side; direction 2
            // draws both.
            drawArrow(canvas, mx, my, -nx, -ny);
        }
    }

    private void drawArrow(Canvas canvas, float mx, float my, float nx, float ny) {
        // The shaft is four radii long (48 px at density 2). The triangle's tip lies one radius
        // past the shaft's end, and its base corners lie one radius to either side along the line.
        float size = radius() * 4;
        float tipX = mx + nx * size;
        float tipY = my + ny * size;
        canvas.drawLine(mx, my, tipX, tipY, linePaint);
        // The one Path is reused for each arrow, so it must be cleared before each use.
        arrow.reset();
        arrow.moveTo(tipX + nx * radius(), tipY + ny * radius());
        arrow.lineTo(tipX - ny * radius(), tipY + nx * radius());
        arrow.lineTo(tipX + ny * radius(), tipY - nx * radius());
        arrow.close();
        canvas.drawPath(arrow, endPaint);
    }

    private float radius() {
        return linePaint.getStrokeWidth() * 3;
    }

    /**
     * Called from a touch down near the line's body, only while editable.
     */
    public interface LineSelectListener {
        void onLineSelected(LineCrossingView view);
    }
}
