/*
 * The code box is an EditText limited to digits and to CODE_LENGTH characters. After every change,
 * a TextWatcher compares the new length with the one before to tell an added digit from a deleted
 * one, then reports completion when the length reaches CODE_LENGTH.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The verification code box: up to CODE_LENGTH digits. It reports each digit typed or deleted,
 * and the moment the code is complete.
 */
public class AccountVerifyCodeView extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;
    private VerifyCodeInputListener inputListener;
    /**
     * The text length as of the previous change, the baseline for telling adds from deletes.
     */
    private int lastLength;

    public interface VerifyCodeInputListener {
        void onInputChanged();

        void onInputComplete();

        void onInputDeleted();
    }

    public AccountVerifyCodeView(Context context) {
        this(context, null);
    }

    public AccountVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, pasting 123456 into an empty box gives 6 > 0, so onInputChanged
                // fires once and then onInputComplete. Deleting one digit gives 5 < 6, so only
                // onInputDeleted fires. Replacing a selected digit keeps 6 == 6, so neither fires,
                // but completion is reported again.
                int length = s.length();
                if (inputListener != null) {
                    if (length < lastLength) {
                        inputListener.onInputDeleted();
                    } else if (length > lastLength) {
                        inputListener.onInputChanged();
                    }
                    lastLength = length;
                    if (length == CODE_LENGTH) {
                        inputListener.onInputComplete();
                    }
                } else {
                    // The length is tracked even with no listener, so a listener set later
                    // compares against the current text.
                    lastLength = length;
                }
            }
        });
    }

    public void setInputListener(VerifyCodeInputListener listener) {
        inputListener = listener;
    }

    public String getInputString() {
        // An empty string stands in when the box has no text object.
        return getText() == null ? "" : getText().toString();
    }

    public void requestInputFocus(Activity activity) {
        requestFocus();
        // The keyboard is asked for only after focus, and only when the input method service is
        // available.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
    }
}
