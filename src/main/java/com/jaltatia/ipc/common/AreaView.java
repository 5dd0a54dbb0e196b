/*
 * Draws a selectable detection rectangle that the user can select, move, resize or remove by
 * touch. A down event picks a mode from where it lands and calls the listener. Move events then
 * change the FrameLayout margins or size by the raw finger delta, clamped to the parent, and set
 * the params back to relayout. onDraw paints the rectangle inset by half a handle so the corner
 * handles fit inside the view.
 */
package com.jaltatia.ipc.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A rectangular detection region over the picture, placed by its FrameLayout margins and size.
 * An editable region keeps a margin of half the handle size (16dp) around the drawn rectangle for
 * its handles. A touch on a region that is not active selects it; on the active one the top-right
 * handle removes it, the bottom-right handle resizes it, and anywhere else moves it, always within
 * the parent.
 */
public class AreaView extends View {

    /**
     * Drag modes, where 0 means no drag, as after a remove or the end of a gesture.
     */
    private static final int MOVE = 1;
    private static final int RESIZE = 2;

    /**
     * 32dp in pixels, for example 96 px at density 3; each touch zone is one handle square at a
     * right-hand corner.
     */
    private final float handle;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean active;
    private boolean canBeEdit = true;
    private int mode;
    /**
     * Raw screen coordinates are kept because the view itself moves under the finger, so its local
     * coordinates would shift with each layout.
     */
    private float lastX;
    private float lastY;
    private AreaViewListener listener;

    public AreaView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handle = 32 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        fillPaint.setStyle(Paint.Style.FILL);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    public void setAreaViewListener(AreaViewListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public void setCanBeEdit(boolean canBeEdit) {
        this.canBeEdit = canBeEdit;
        invalidate();
    }

    /** Lays the region out again from its layout params. */
    public void invalidateLayout() {
        requestLayout();
    }

    /** Draws the region again. */
    public void refreshLayout() {
        invalidate();
    }

    /**
     * An editable region draws its rectangle half a handle in from each edge, for example 48 px at
     * density 3; a non-editable one fills the view.
     */
    private float inset() {
        return canBeEdit ? handle / 2 : 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a non-editable region pass touches on to the views below.
        if (!canBeEdit) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (!active) {
                    mode = MOVE;
                    if (listener != null) {
                        listener.onAreaSelected(this);
                    }
                } else if (event.getX() >= getWidth() - handle && event.getY() <= handle) {
                    mode = 0;
                    if (listener != null) {
                        listener.onAreaRemoved(this);
                    }
                } else if (event.getX() >= getWidth() - handle && event.getY() >= getHeight() - handle) {
                    mode = RESIZE;
                } else {
                    mode = MOVE;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Margins can only be adjusted with FrameLayout params and a ViewGroup parent;
                // otherwise the move is consumed and nothing changes.
                if (mode != 0 && getLayoutParams() instanceof FrameLayout.LayoutParams && getParent() instanceof ViewGroup) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    ViewGroup parent = (ViewGroup) getParent();
                    int dx = Math.round(event.getRawX() - lastX);
                    int dy = Math.round(event.getRawY() - lastY);
                    // MATCH_PARENT and WRAP_CONTENT are negative, so the measured size stands in
                    // for them.
                    int width = params.width > 0 ? params.width : getWidth();
                    int height = params.height > 0 ? params.height : getHeight();
                    if (mode == MOVE) {
                        // Clamps to 0 through parent size minus region size; with parent 1000,
                        // width 300, margin 650 and dx 100, the margin becomes 700.
                        params.leftMargin = Math.max(0, Math.min(parent.getWidth() - width, params.leftMargin + dx));
                        params.topMargin = Math.max(0, Math.min(parent.getHeight() - height, params.topMargin + dy));
                    } else {
                        // Size stays at least two handles and reaches at most the parent's far
                        // edge; with a 96 px handle the minimum is 192, and margin 600 in a
                        // 1000-wide parent caps width at 400.
                        params.width = Math.max(Math.round(handle * 2), Math.min(parent.getWidth() - params.leftMargin, width + dx));
                        params.height = Math.max(Math.round(handle * 2), Math.min(parent.getHeight() - params.topMargin, height + dy));
                    }
                    // Resetting the last position after each step makes every move event add only
                    // its own delta.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    setLayoutParams(params);
                }
                return true;
            default:
                mode = 0;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = active ? Color.rgb(0x4a, 0xcb, 0xd6) : Color.WHITE;
        float inset = inset();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The fill is the frame colour at alpha 0x40, a translucent tint.
        fillPaint.setColor(Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color)));
        framePaint.setColor(color);
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, framePaint);
        if (active && canBeEdit) {
            handlePaint.setColor(color);
            float radius = handle / 4;
            // Handles sit on the rectangle's corners, so half of each lies in the inset margin.
            canvas.drawCircle(rect.right, rect.top, radius, handlePaint);
            canvas.drawCircle(rect.right, rect.bottom, radius, handlePaint);
            // The remove handle carries a cross.
            framePaint.setColor(Color.BLACK);
            // Each stroke spans half a radius either side of the top-right corner in black; the
            // next draw sets the frame colour back.
            canvas.drawLine(rect.right - radius / 2, rect.top - radius / 2, rect.right + radius / 2, rect.top + radius / 2, framePaint);
            canvas.drawLine(rect.right - radius / 2, rect.top + radius / 2, rect.right + radius / 2, rect.top - radius / 2, framePaint);
        }
    }

    public interface AreaViewListener {
        void onAreaRemoved(AreaView area);

        void onAreaSelected(AreaView area);
    }
}
