/*
 * Shows an image that acts as a hold button: pressing it marks the view pressed and calls
 * onTouchButton, and lifting the finger or a cancelled gesture clears the pressed state and calls
 * onReleaseButton. The listener is optional, and without one only the pressed state changes.
 */
package com.jaltatia.ipc.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A button that reports being held: a callback when the finger goes down and when it is lifted (e.g.
 * focus in or out while held).
 */
public class TouchButton extends AppCompatImageView {

    public interface TouchButtonListener {
        void onTouchButton(android.view.View button);

        void onReleaseButton(android.view.View button);
    }

    private TouchButtonListener callback;

    public TouchButton(Context context) {
        this(context, null);
    }

    public TouchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(TouchButtonListener callback) {
        this.callback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button consumes nothing and sends no callbacks, so the touch goes on to the
        // views below it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (callback != null) {
                    callback.onTouchButton(this);
                }
                // Consuming the down event keeps the rest of the gesture coming to this view;
                // without it no up or cancel would arrive and the release callback would never
                // run.
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel, for example when a parent takes over the gesture, is treated like a lift
            // so the button is never left held.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (callback != null) {
                    callback.onReleaseButton(this);
                }
                return true;
            // Moves and other actions are consumed but change nothing.
            default:
                return true;
        }
    }
}
