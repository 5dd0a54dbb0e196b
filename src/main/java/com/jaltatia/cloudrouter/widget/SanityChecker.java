/*
 * Declares a validator for an edit field's text, whose check returns a result pairing an error
 * code with a message.
 */
package com.jaltatia.cloudrouter.widget;

import com.jaltatia.foundation.input.TPCommonEditText;

/**
 * 完整性检查器
 */
public interface SanityChecker {

    public static class SanityCheckResult{
        public int errorCode;
        public String errorMsg;

        public SanityCheckResult(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "SanityCheckResult{" +
                    "errorCode=" + errorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }
    }

    /**
     * Receives both the field and its text; which code means success is left to implementations.
     */
    SanityCheckResult check(TPCommonEditText editext, String text);


}
