package com.jaltatia.foundation.input;

import com.jaltatia.cloudrouter.widget.SanityChecker;

/**
 * Checks an input field's text: the result has an error code (0 = fine, negative = a rule broken) and
 * the message to show for it. The camera app's name for the router's SanityChecker: its check is this validate.
 */
public interface TPEditTextValidator extends SanityChecker {

    class SanityCheckResult extends SanityChecker.SanityCheckResult {
        public SanityCheckResult(int errorCode, String errorMsg) {
            super(errorCode, errorMsg);
        }
    }

    SanityCheckResult validate(TPCommonEditText editText, String text);

    @Override
    default SanityCheckResult check(TPCommonEditText editText, String text) {
        return validate(editText, text);
    }
}
