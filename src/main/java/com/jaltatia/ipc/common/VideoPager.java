/*
 * Pages video views and can veto a swipe: blocked() compares the finger's x with its x at the last
 * down event and asks the listener whether paging in that direction is allowed, and both touch
 * methods use it. The listener's shouldIntercept decides whether the pager may take a gesture from
 * its pages at all. Without a listener it behaves as a plain ViewPager. setMeasureType triggers a
 * new layout so onMeasure can recompute the height from the width.
 */
package com.jaltatia.ipc.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of video pages. The screen may keep a swipe from paging (e.g. while a cell is dragged or
 * at the first or last device), and the measure type sets its height: 0 as laid out, 1 a 16:9
 * picture, 2 a 4:3 picture, 3 a square (fisheye) picture, each from the width.
 */
public class VideoPager extends ViewPager {

    public interface InterceptTouchListener {
        boolean shouldIntercept(MotionEvent event);

        boolean allowScrollToPrevious();

        boolean allowScrollToNext();
    }

    private InterceptTouchListener interceptTouchListener;
    private int measureType;
    /**
     * The x of the last down event seen by blocked(), the base for the swipe direction of the
     * moves that follow.
     */
    private float downX;

    public VideoPager(Context context) {
        this(context, null);
    }

    public VideoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIInterceptTouchListener(InterceptTouchListener listener) {
        this.interceptTouchListener = listener;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
        requestLayout();
    }

    private boolean blocked(MotionEvent event) {
        if (interceptTouchListener == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        // A positive dx is a finger moving right, toward the previous page. For example, down at
        // 100 and a move at 140 give dx 40, which is blocked when allowScrollToPrevious is false.
        // A dx of 0 is never blocked.
        float dx = event.getX() - downX;
        return (dx > 0 && !interceptTouchListener.allowScrollToPrevious())
                || (dx < 0 && !interceptTouchListener.allowScrollToNext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (blocked(event)) {
            // Declining to intercept leaves the gesture with the child page.
            return false;
        }
        if (interceptTouchListener != null && !interceptTouchListener.shouldIntercept(event)) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up and cancel always reach the pager so it can finish or settle a drag it has already
        // started.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && blocked(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureType == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For a width of 1080, type 1 gives 1080*9/16 = 607 (integer division), type 2 gives 810,
        // and any other nonzero type gives 1080.
        int height = measureType == 1 ? width * 9 / 16 : measureType == 2 ? width * 3 / 4 : width;
        // An exact height spec makes the pager use this height whatever its layout params say.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
