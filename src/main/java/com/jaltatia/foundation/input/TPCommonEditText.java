package com.jaltatia.foundation.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit field that checks its text with a validator on every change and remembers the last result;
 * a text changer hears each change.
 */
public class TPCommonEditText extends AppCompatEditText {

    /** Told after the text changed. */
    public interface TextChanger {
        void afterTextChanged(Editable editable);
    }

    /** Decides whether a check result is kept from the user (not shown). */
    public interface InterceptRule {
        boolean shouldIntercept(TPEditTextValidator.SanityCheckResult result);
    }

    /** Told the result of each check. */
    interface ResultListener {
        void onResult(TPEditTextValidator.SanityCheckResult result);
    }

    private TPEditTextValidator validator;
    private TextChanger textChanger;
    private TPEditTextValidator.SanityCheckResult lastResult;
    private ResultListener resultListener;

    public TPCommonEditText(Context context) {
        this(context, null);
    }

    public TPCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
                if (textChanger != null) {
                    textChanger.afterTextChanged(s);
                }
            }
        });
    }

    public void setValidator(TPEditTextValidator validator) {
        this.validator = validator;
    }

    public void setTextChanger(TextChanger textChanger) {
        this.textChanger = textChanger;
    }

    void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /** Checks the current text; null when there is no validator. */
    public TPEditTextValidator.SanityCheckResult validate() {
        if (validator == null) {
            return null;
        }
        lastResult = validator.check(this, getText() == null ? "" : getText().toString());
        if (resultListener != null) {
            resultListener.onResult(lastResult);
        }
        return lastResult;
    }

    public TPEditTextValidator.SanityCheckResult getSanityCheckResult() {
        return lastResult;
    }
}
