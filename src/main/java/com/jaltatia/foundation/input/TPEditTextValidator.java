package com.jaltatia.foundation.input;

/**
 * Checks an input field's text: the result has an error code (0 = fine, negative = a rule broken) and
 * the message to show for it.
 */
public interface TPEditTextValidator {

    class SanityCheckResult {
        public int errorCode;
        public String errorMsg;

        public SanityCheckResult(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    SanityCheckResult validate(TPCommonEditText editText, String text);
}
