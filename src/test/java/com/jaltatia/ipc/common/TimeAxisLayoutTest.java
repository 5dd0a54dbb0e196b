/*
 * Drags a 1000 px TimeAxisLayout at zoom 4 with a down, two moves and an up, and records listener
 * calls as strings. Dragging left must move to a later second and report one scroll while dragging
 * and the same second on release. Dragging right past the start of the day must stop at second 0.
 */
package com.jaltatia.ipc.common;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dragging the playback time axis: which second is reported, and that it stays within the day. */
@RunWith(RobolectricTestRunner.class)
public class TimeAxisLayoutTest {
    private TimeAxisLayout axis;
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        axis = new TimeAxisLayout(RuntimeEnvironment.getApplication());
        // The axis is given a FrameLayout parent before layout.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(axis);
        axis.layout(0, 0, 1000, 100);
        axis.setZoomRatio(4.0F);
        axis.setIOnTimeChangedListener(new TimeAxisLayout.TimeAxisChangeListener() {
            @Override
            public void onScrollEndTime(int secondsInDay) {
                reports.add("end " + secondsInDay);
            }

            @Override
            public void onTimeAxisScrolling(int secondsInDay, boolean isLeftSlide) {
                reports.add("scroll " + secondsInDay + (isLeftSlide ? " left" : " right"));
            }

            @Override
            public void reportTimeLineScale() {
                reports.add("scale");
            }
        });
    }

    /**
     * Sends down, move, move, up, 10 ms apart at y 50, straight to onTouchEvent; the events are
     * not recycled.
     */
    private void drag(float from, float via, float to) {
        axis.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 50, 0));
        axis.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, via, 50, 0));
        axis.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, to, 50, 0));
        axis.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, to, 50, 0));
    }

    @Test
    public void dragLeftMovesToLaterTimeAndReportsItOnRelease() {
        axis.setCurrentTime(12 * 3600);
        // At zoom 4 the 1000 px show 6 hours, so 80 px are 1728 s.
        drag(500, 480, 400);
        assertEquals("[scroll 44928 left, end 44928]", reports.toString());
        assertEquals(44928, axis.getCurrentTime());
    }

    @Test
    public void dragStopsAtTheStartOfTheDay() {
        axis.setCurrentTime(100);
        // The counted 480 px drag to the right is 480 * 21.6 = 10368 s back from second 100, which
        // would go below 0, so both reports hold 0.
        drag(100, 120, 600);
        assertEquals("[scroll 0 right, end 0]", reports.toString());
    }
}
