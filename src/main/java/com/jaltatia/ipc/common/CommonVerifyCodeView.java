/*
 * Shows a code of up to six characters as a row of boxes, while the typing actually goes into one
 * invisible edit field below them. Tapping the row focuses that field, and the length filter stops
 * input at six characters. After every edit, a text watcher copies each character into its box and
 * then notifies the listener. clearInput and outside edits to the field take the same path, so the
 * boxes and callbacks follow the field's text.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A verification code input: one box per digit (6) over a single edit field. The listener hears every
 * change, the field being cleared, and the code being complete.
 */
public class CommonVerifyCodeView extends LinearLayout {

    public static final int CODE_LENGTH = 6;

    public interface InputListener {
        void onInputComplete();

        void onInputChanged();

        void onInputCleared();
    }

    private final EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputListener inputListener;

    public CommonVerifyCodeView(Context context) {
        this(context, null);
    }

    public CommonVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        // Box height is 40dp converted to pixels; at density 2.0 it is 80px. A width of 0 with
        // weight 1 splits the row's width evenly among the six boxes.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setBackgroundColor(0xFFF0F0F0);
            LayoutParams lp = new LayoutParams(0, size, 1f);
            lp.setMargins(4, 0, 4, 0);
            row.addView(boxes[i], lp);
        }
        addView(row);
        editText = new EditText(context);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // The field is fully transparent and only 1px high, so it takes the keyboard input without
        // being seen and the boxes are the only visible text.
        editText.setAlpha(0f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        row.setOnClickListener(v -> editText.requestFocus());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is rewritten on each change, so deleting characters blanks the
                // trailing boxes: text "123" fills boxes 0 to 2 and empties boxes 3 to 5.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (inputListener == null) {
                    return;
                }
                // onInputChanged comes first on each edit, then at most one of cleared (length 0)
                // or complete (length 6); lengths 1 to 5 get only the change call.
                inputListener.onInputChanged();
                if (s.length() == 0) {
                    inputListener.onInputCleared();
                } else if (s.length() == CODE_LENGTH) {
                    inputListener.onInputComplete();
                }
            }
        });
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    public String getInputString() {
        return editText.getText().toString();
    }

    public void clearInput() {
        // This goes through the text watcher, so the boxes empty and a set listener gets
        // onInputChanged followed by onInputCleared.
        editText.setText("");
    }
}
