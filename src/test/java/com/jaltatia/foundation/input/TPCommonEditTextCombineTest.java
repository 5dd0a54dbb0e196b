/*
 * Checks that TPCommonEditTextCombine runs its validator on each setText and passes every result
 * code to its sanity-check listeners. It also checks that the hint under the field shows a broken
 * rule's message and hides once the rule is met, unless real-time errors are turned off.
 */
package com.jaltatia.foundation.input;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The input checks its text on every change and shows a broken rule under the field. */
@RunWith(RobolectricTestRunner.class)
public class TPCommonEditTextCombineTest {

    /**
     * Length 6 passes: "abc" gives -1 with "too short", and "abcdef" gives 0 with no message.
     */
    private static final TPEditTextValidator MIN_SIX = (editText, text) -> text.length() < 6
            ? new TPEditTextValidator.SanityCheckResult(-1, "too short") : new TPEditTextValidator.SanityCheckResult(0, null);

    @Test
    public void aBrokenRuleIsShownUnderTheFieldAndClearedWhenMet() {
        TPCommonEditTextCombine input = new TPCommonEditTextCombine(RuntimeEnvironment.getApplication());
        List<Integer> codes = new ArrayList<>();
        input.setValidator(MIN_SIX);
        input.addSanityCheckListener(result -> codes.add(result.errorCode));

        input.setText("abc");
        assertEquals(View.VISIBLE, input.getUnderHintTv().getVisibility());
        assertEquals("too short", input.getUnderHintTv().getText().toString());

        input.setText("abcdef");
        assertEquals(View.GONE, input.getUnderHintTv().getVisibility());
        // Only the first and last reported codes are checked: -1 from "abc", then 0 from "abcdef".
        // Any codes in between are not examined.
        assertEquals(-1, (int) codes.get(0));
        assertEquals(0, (int) codes.get(codes.size() - 1));
    }

    @Test
    public void withRealTimeErrorsOffTheRuleIsOnlyReported() {
        TPCommonEditTextCombine input = new TPCommonEditTextCombine(RuntimeEnvironment.getApplication());
        List<Integer> codes = new ArrayList<>();
        input.setValidator(MIN_SIX);
        // Turned off before any text arrives, so the failing check below never shows the hint, yet
        // listeners still get -1.
        input.setShowRealTimeErrorMsg(false);
        input.addSanityCheckListener(result -> codes.add(result.errorCode));

        input.setText("abc");
        assertEquals(View.GONE, input.getUnderHintTv().getVisibility());
        assertEquals(-1, (int) codes.get(codes.size() - 1));
    }
}
