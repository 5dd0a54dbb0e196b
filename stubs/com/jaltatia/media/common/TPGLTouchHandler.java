package com.jaltatia.media.common;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the native renderer's touch handler: turns touches into one-finger steps (drag) and
 * two-finger steps (pinch) for the renderer. Step 0 starts, 1 moves, 2 ends a gesture.
 */
public class TPGLTouchHandler {

    public interface OnTouchListener {
        void onSingleTouch(int step, int x, int y);

        void onDoubleTouch(int step, int x1, int y1, int x2, int y2);
    }

    private final OnTouchListener listener;
    private boolean alwaysSendActionDown;
    private boolean downSent;

    public TPGLTouchHandler(Context context, OnTouchListener listener) {
        this.listener = listener;
    }

    /** Whether a finger going down is passed on at once, or only with the first move. */
    public void setAlwaysSendActionDown(boolean send) {
        this.alwaysSendActionDown = send;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downSent = alwaysSendActionDown;
                if (downSent) {
                    listener.onSingleTouch(0, (int) event.getX(), (int) event.getY());
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (count == 2) {
                    listener.onDoubleTouch(0, (int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (count >= 2) {
                    listener.onDoubleTouch(1, (int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1));
                } else {
                    if (!downSent) {
                        downSent = true;
                        listener.onSingleTouch(0, (int) event.getX(), (int) event.getY());
                    }
                    listener.onSingleTouch(1, (int) event.getX(), (int) event.getY());
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (count == 2) {
                    listener.onDoubleTouch(2, (int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downSent) {
                    listener.onSingleTouch(2, (int) event.getX(), (int) event.getY());
                }
                downSent = false;
                return true;
            default:
                return false;
        }
    }
}
