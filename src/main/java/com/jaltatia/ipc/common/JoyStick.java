/*
 * A pan/tilt control view: a touch-down picks a direction from where the finger lands relative to
 * the centre, reports a short press and schedules a long-press callback after the system
 * long-press timeout; lifting cancels that callback and reports the matching release. The
 * direction is fixed at touch-down, and moving the finger does not change it.
 */
package com.jaltatia.ipc.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The pan/tilt pad: a round pad whose touch point gives a direction. A short tap reports a short press
 * and its release; holding reports a long press and, on lifting, its release. Mode 0 takes all four
 * directions; mode 1 only left and right; mode 2 only up and down.
 */
public class JoyStick extends View {

    public enum Direction {
        NONE, LEFT, UP, RIGHT, DOWN
    }

    public interface JoyStickListener {
        void onShortPress(Direction direction);

        void onShortPressUp(Direction direction);

        void onLongPress(Direction direction);

        void onLongPressUp(Direction direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private JoyStickListener listener;
    private int optMode;
    /**
     * The direction of the current touch, kept from down until up so the release reports the same
     * direction.
     */
    private Direction pressed = Direction.NONE;
    private boolean longPressed;
    /**
     * Posted at touch-down; if it runs before the finger lifts, the touch counts as a long press.
     */
    private final Runnable longPress = () -> {
        longPressed = true;
        if (listener != null) {
            listener.onLongPress(pressed);
        }
    };

    public JoyStick(Context context) {
        this(context, null);
    }

    public JoyStick(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x331E6FD9);
    }

    public void setIDirectionEventListener(JoyStickListener listener) {
        this.listener = listener;
    }

    public void setJoyStickOptMode(int mode) {
        this.optMode = mode;
    }

    /** The direction of a point relative to the pad's centre, within what the mode allows. */
    Direction directionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // Only the exact centre point gives NONE.
        if (dx == 0 && dy == 0) {
            return Direction.NONE;
        }
        // Any mode other than 1 or 2 behaves as mode 0. Ties go horizontal: a touch 30 px right of
        // and 30 px below the centre gives RIGHT in mode 0.
        boolean horizontal = optMode == 1 || (optMode != 2 && Math.abs(dx) >= Math.abs(dy));
        if (horizontal) {
            return dx < 0 ? Direction.LEFT : Direction.RIGHT;
        }
        return dy < 0 ? Direction.UP : Direction.DOWN;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = directionAt(event.getX(), event.getY());
                longPressed = false;
                if (listener != null) {
                    // A short press is reported at every touch-down, so a long press is always
                    // preceded by its onShortPress.
                    listener.onShortPress(pressed);
                }
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending callback keeps a late long press from firing after the
                // finger is up.
                removeCallbacks(longPress);
                if (listener != null) {
                    if (longPressed) {
                        listener.onLongPressUp(pressed);
                    } else {
                        listener.onShortPressUp(pressed);
                    }
                }
                pressed = Direction.NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so the pad stays round in a non-square view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
