/*
 * Builds a RollDialog in time-range mode with start, divider and end columns inside a started
 * activity. Before showing it, the test presets two rolls, one of them twice. It then finds the
 * dialog's buttons by walking its decor view. Confirm must give start hour, start minute, end hour
 * and end minute as two-digit texts, and cancel must reach onCancel.
 */
package com.jaltatia.ipc.common;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The time range rolls of the upload time and link-share end time settings. */
@RunWith(RobolectricTestRunner.class)
public class RollDialogTest {

    /**
     * Depth-first walk that collects Buttons in layout order without searching inside them; the
     * test relies on that order for which index is cancel and which is confirm.
     */
    private static void findButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theRollsGiveStartThenEndAsTwoDigitTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener store the picked values for the
        // assertions.
        final String[][] picked = new String[1][];
        RollDialog.Builder builder = new RollDialog.Builder(activity);
        builder.addColumn(RollDialog.START_TIME_ROLL, 0, true, true);
        builder.addColumn(RollDialog.TIME_DIVIDER_ROLL, 0, true, true);
        builder.addColumn(RollDialog.END_TIME_ROLL, 0, true, false);
        builder.setTimeRangeMode(true);
        builder.setOnTimeSelectListener(new RollDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String... content) {
                picked[0] = content;
            }

            @Override
            public void onCancel() {
                picked[0] = new String[]{"cancelled"};
            }
        });
        RollDialog dialog = builder.build();
        // The minute "5" comes back padded as "05" in the confirmed result.
        dialog.setRollValue(1, "07", "5");
        dialog.setRollValue(2, "22", "30");
        // Not a time: roll 2 keeps 22:30.
        dialog.setRollValue(2, "x", "00");
        dialog.showDialog();
        List<Button> buttons = new ArrayList<>();
        findButtons(ShadowDialog.getLatestDialog().getWindow().getDecorView(), buttons);
        // Cancel, then confirm.
        buttons.get(1).performClick();
        assertArrayEquals(new String[]{"07", "05", "22", "30"}, picked[0]);
        // The dialog is shown again and the buttons found on the first show are clicked without
        // searching again.
        dialog.showDialog();
        buttons.get(0).performClick();
        // The cancel result is checked only after the main looper is idled, so it may reach the
        // listener through a posted message rather than inside the click.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"cancelled"}, picked[0]);
    }
}
