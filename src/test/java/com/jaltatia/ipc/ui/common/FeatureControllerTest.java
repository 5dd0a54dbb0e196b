/*
 * Checks that the feature bar makes one item for each distinct feature id and tells its listener
 * of each press and release, and that it stops telling once the bar is disabled. The listener
 * records each event as the id followed by "down" or "up", and the assertions compare that record
 * against the touches sent.
 */
package com.jaltatia.ipc.ui.common;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feature bar of the video screens: a touch on an item reports its press and its release. */
@RunWith(RobolectricTestRunner.class)
public class FeatureControllerTest {

    /**
     * Sends the item a single-pointer event at (1, 1) directly, without going through its parent,
     * then recycles it, because obtain() hands out events from a shared pool.
     */
    private static void touch(View item, int action) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        item.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void anItemReportsPressAndReleaseWhileTheBarIsEnabled() {
        final List<String> events = new ArrayList<>();
        FeatureController controller = new FeatureController(RuntimeEnvironment.getApplication());
        controller.setFeatureClickListener(new FeatureController.FeatureClickListener() {
            @Override
            public void onFeatureClick(FeatureController.ClickEvent clickEvent) {
                events.add(clickEvent.featureId + (clickEvent.pressed ? " down" : " up"));
            }
        }).addFeatures(new int[]{1, 4, 1});
        // Refresh is what builds the item views, so the child count is only meaningful after it.
        controller.refresh();
        // Ids 1, 4 and 1 give two children, so the repeated 1 is expected to add no item, and
        // child 1 is the item for id 4.
        assertEquals(2, controller.getChildCount());

        touch(controller.getChildAt(1), MotionEvent.ACTION_DOWN);
        touch(controller.getChildAt(1), MotionEvent.ACTION_UP);
        // Once the bar is disabled, the press on child 0 (id 1) must record nothing, so the record
        // holds only id 4's two events.
        controller.setFeatureEnabled(false);
        touch(controller.getChildAt(0), MotionEvent.ACTION_DOWN);
        assertEquals(Arrays.asList("4 down", "4 up"), events);
    }
}
