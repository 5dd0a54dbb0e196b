/*
 * Shows TipsDialog instances in a bare FragmentActivity and presses their buttons, checking which
 * id reaches the listener and when the dialog is dismissed. The main looper is idled after each
 * show and each click, so pending fragment transactions finish before views or isAdded are read.
 */
package com.jaltatia.foundation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jaltatia.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A tips dialog's buttons report their ids; without a listener a button closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    private ViewGroup buttons(TipsDialog dialog) {
        // requireView throws until the dialog has a view, so this is called only after show and an
        // idle.
        return dialog.requireView().findViewById(R.id.foundation_tips_button_layout);
    }

    @Test
    public void buttonsReportTheirIdsAndCloseWithoutAListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        TipsDialog withListener = TipsDialog.newInstance("Delete?", null, false, false)
                .addButton(1, "Cancel").addButton(2, "Delete", R.color.foundation_error_text)
                .setOnClickListener((id, dialog) -> clicked.add(id));
        withListener.show(activity.getSupportFragmentManager(), TipsDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        // The button layout holds one child per addButton call, in the order they were added.
        assertEquals(2, buttons(withListener).getChildCount());
        // Child 1 is the second button, id 2 "Delete". Its click reports 2 to the listener, and
        // the dialog stays added.
        buttons(withListener).getChildAt(1).performClick();
        assertEquals(2, (int) clicked.get(0));
        assertTrue(withListener.isAdded());

        TipsDialog plain = TipsDialog.newInstance("Done", "", false, false).addButton(2, "OK");
        plain.show(activity.getSupportFragmentManager(), "plain");
        shadowOf(Looper.getMainLooper()).idle();
        buttons(plain).getChildAt(0).performClick();
        // Dismissal goes through the fragment manager, so isAdded only turns false after another
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(plain.isAdded());
    }
}
