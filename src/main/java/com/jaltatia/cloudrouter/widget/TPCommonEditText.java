package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The edit box of TPCommonEditTextCombine: an EditText that reports its text changes to one listener. */
public class TPCommonEditText extends AppCompatEditText {
    private TextChangeListener textChangeListener;

    public interface TextChangeListener {
        void afterTextChanged(Editable editable);
    }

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
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setTextChanger(TextChangeListener listener) {
        textChangeListener = listener;
    }
}
