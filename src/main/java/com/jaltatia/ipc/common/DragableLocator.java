/*
 * A draggable marker view: onTouchEvent turns finger motion into deltas, move applies them as a
 * translation clamped to the parent, and the listener hears the press, each delta and the release;
 * move can also be called directly to shift the marker by code.
 */
package com.jaltatia.ipc.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A marker the user drags over the video (e.g. to point a second lens): it reports being pressed, each
 * move and its release, stays inside its parent, and can be moved by code.
 */
public class DragableLocator extends AppCompatImageView {

    public interface OnLocatorTouchListener {
        void onLocatorPressed(DragableLocator locator, float motionX, float motionY);

        void onLocatorMoved(DragableLocator locator, float xChange, float yChange);

        void onLocatorReleased(DragableLocator locator, float motionX, float motionY);
    }

    private OnLocatorTouchListener listener;
    /**
     * The last raw screen position of the finger, kept between move events to compute each delta.
     */
    private float lastX;
    private float lastY;

    public DragableLocator(Context context) {
        this(context, null);
    }

    public DragableLocator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLocatorTouchListener(OnLocatorTouchListener listener) {
        this.listener = listener;
    }

    /** The parent's height over width, the shape of the area the locator moves in. */
    public float getViewHeightOverWidthRatio() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null || parent.getWidth() == 0) {
            // Zero stands for no shape yet, when the view has no parent or the parent has not been
            // laid out.
            return 0f;
        }
        return parent.getHeight() * 1f / parent.getWidth();
    }

    /** Moves by (dx, dy) pixels, kept inside the parent. */
    public void move(float dx, float dy) {
        ViewGroup parent = (ViewGroup) getParent();
        float x = getTranslationX() + dx;
        float y = getTranslationY() + dy;
        if (parent != null) {
            // Translation is bounded so the view's edges stay within the parent; for example, left
            // 50 and right 150 in a parent 400 wide allow translations from -50 to 250.
            x = Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight()));
            y = Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom()));
        }
        setTranslationX(x);
        setTranslationY(y);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves under the finger,
                // which would skew coordinates taken relative to the view.
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (listener != null) {
                    listener.onLocatorPressed(this, event.getRawX(), event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                move(dx, dy);
                if (listener != null) {
                    // The listener gets the finger's delta as measured, before move clamps it, so
                    // it can differ from how far the view actually went.
                    listener.onLocatorMoved(this, dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onLocatorReleased(this, event.getRawX(), event.getRawY());
                }
                return true;
            default:
                // Consuming every event, including unhandled actions, keeps the rest of the
                // gesture coming to this view.
                return true;
        }
    }
}
