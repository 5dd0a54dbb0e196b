/*
 * Checks how Phone finds what to tap under Robolectric. Two buttons share one text, so a quoted
 * spec with ":1" must pick the second one, and Phone.spec splits the target from the words after
 * it. Once a dialog is shown over the activity, the dialog's own button is found, and a text that
 * exists only beneath it is refused with an IllegalArgumentException.
 */
package com.jaltatia.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The launcher's person taps what is shown on top: a dialog keeps the taps; "text":N picks the N-th of that text. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    @Test
    public void aDialogKeepsTheTapsAndAQuotedTextTakesItsIndex() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(a);
        Button first = new Button(a);
        first.setText("Two words");
        Button second = new Button(a);
        second.setText("Two words");
        content.addView(first);
        content.addView(second);
        a.setContentView(content);
        // Runs the pending main-looper work so the content is in place before Phone.find looks
        // through it.
        shadowOf(Looper.getMainLooper()).idle();

        // The index counts from zero, so ":1" gives the second of the two equal buttons and not
        // the first.
        assertEquals(second, Phone.find(a, Phone.spec("\"Two words\":1 rest")[0]));
        // The second element of spec is whatever follows the quoted target, here "rest".
        assertEquals("rest", Phone.spec("\"Two words\":1 rest")[1]);

        new AlertDialog.Builder(a).setMessage("Sure?").setPositiveButton("Yes", null).show();
        // Idles again so the dialog is on screen before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yes", ((Button) Phone.find(a, "\"Yes\"")).getText().toString());
        // The activity's buttons still exist with this text, yet with the dialog on top they are
        // not found.
        IllegalArgumentException under = assertThrows(IllegalArgumentException.class, () -> Phone.find(a, "\"Two words\""));
        assertEquals("\"Two words\" is under the dialog or popup shown over it", under.getMessage());
    }
}
