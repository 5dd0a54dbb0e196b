/*
 * Places a ClearEditText in a 300 by 100 px frame and checks its right-hand compound drawable. The
 * drawable is absent while the field is empty and appears once text is set. A release near the
 * right edge clears the text and removes it again, while a release further left leaves the text
 * alone.
 */
package com.jaltatia.ipc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The clear button shows with text, and a release on the right 36 dp clears the text. */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    @Test
    public void clearButtonShowsWithTextAndClearsOnlyOnItsArea() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearEditText edit = new ClearEditText(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(edit, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms layout has run, so the touch positions are measured against the real 300 px
        // width.
        assertEquals(300, edit.getWidth());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which serves as the clear
        // button.
        assertNull(edit.getCompoundDrawables()[2]);

        edit.setText("abc");
        assertNotNull(edit.getCompoundDrawables()[2]);

        // x = 100 lies far left of the right 36 dp, so the text stays.
        edit.onTouchEvent(up(100));
        assertEquals("abc", edit.getText().toString());

        // x = 295 is 5 px from the right edge, inside the clear area.
        edit.onTouchEvent(up(295));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    /**
     * Builds a bare ACTION_UP at (x, 50) with no ACTION_DOWN before it, which is enough to trigger
     * the clear.
     */
    private static MotionEvent up(float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0);
    }
}
