/*
 * Exercises the line-crossing and area editors under Robolectric by laying each out at a fixed
 * size and handing synthetic touches straight to onTouchEvent, with no dispatch through a window.
 * The line test places both ends in ten-thousandths of the view size. It checks that a far touch
 * is refused and a near one fires the select listener, then drags the selected end past the right
 * edge. The area test puts an AreaView in a FrameLayout and checks that one corner touch selects
 * it while inactive and removes it once active.
 */
package com.jaltatia.ipc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detection settings' region and crossing-line editors over a 1000 x 500 picture. */
@RunWith(RobolectricTestRunner.class)
public class DetectionRegionViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a single-pointer event at (x, y), calls onTouchEvent directly and recycles the event
     * afterwards, so the result is only whether the view took that one event.
     */
    private static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        event.setLocation(x, y);
        boolean handled = view.onTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * Measures with EXACTLY specs and then lays out at the origin, so the view's width and height
     * are exactly the given size; the views map between pixels and stored values through that
     * size.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void aLineKeepsItsEndsInTenThousandthsAndItsSelectedEndFollowsTheFinger() {
        LineCrossingView line = new LineCrossingView(context);
        layOut(line, 1000, 500);
        // Ends at 1666 and 8333 of 10000 across 1000 px sit near x 166 and x 833, and y 5000 of
        // 10000 over 500 px is y 250; the last two arguments match the laid-out size.
        line.setLinePoints(1666, 5000, 8333, 5000, 1000, 500);
        assertEquals(1666, line.getX1ForDevice());
        assertEquals(5000, line.getY2ForDevice());

        final List<String> events = new ArrayList<>();
        line.setOnLineSelectListener(new LineCrossingView.LineSelectListener() {
            @Override
            public void onLineSelected(LineCrossingView view) {
                events.add("selected");
            }
        });
        line.setEditable(true);
        // Far from the line the touch is not taken; on it the line is selected.
        assertFalse(touch(line, MotionEvent.ACTION_DOWN, 500, 50));
        // Point (500, 252) is 2 px below the line at y 250, close enough to be taken as a hit and
        // reported once to the listener.
        touch(line, MotionEvent.ACTION_DOWN, 500, 252);
        assertEquals(Arrays.asList("selected"), events);

        line.setActive(true);
        // Once active, a touch at (833, 250) lands on the second end; the drag then moves only
        // that end.
        touch(line, MotionEvent.ACTION_DOWN, 833, 250);
        // x 1200 lies past the 1000 px width, so x2 is held at 10000, while y 100 of 500 gives 100
        // / 500 * 10000 = 2000.
        touch(line, MotionEvent.ACTION_MOVE, 1200, 100);
        touch(line, MotionEvent.ACTION_UP, 1200, 100);
        assertEquals(10000, line.getX2ForDevice());
        assertEquals(2000, line.getY2ForDevice());
        assertEquals(1666, line.getX1ForDevice());
    }

    @Test
    public void anActiveAreaIsRemovedByItsCornerHandleAndAnotherIsSelectedByATouch() {
        final List<String> events = new ArrayList<>();
        AreaView area = new AreaView(context);
        FrameLayout parent = new FrameLayout(context);
        // The area spans x 100 to 500 in the parent, so local point (390, 10) is near its
        // top-right corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 300);
        params.leftMargin = 100;
        parent.addView(area, params);
        layOut(parent, 1000, 500);
        area.setAreaViewListener(new AreaView.AreaViewListener() {
            @Override
            public void onAreaRemoved(AreaView a) {
                events.add("removed");
            }

            @Override
            public void onAreaSelected(AreaView a) {
                events.add("selected");
            }
        });
        // While the area is inactive, this corner touch only selects it; the identical touch after
        // setActive removes it, which yields the events in the order selected, removed.
        touch(area, MotionEvent.ACTION_DOWN, 390, 10);
        area.setActive(true);
        touch(area, MotionEvent.ACTION_DOWN, 390, 10);
        assertEquals(Arrays.asList("selected", "removed"), events);

        // With editing turned off, even a touch in the middle of the area is not taken.
        area.setCanBeEdit(false);
        assertFalse(touch(area, MotionEvent.ACTION_DOWN, 200, 200));
    }
}
