package com.jaltatia.ipc.ui.account;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TextChangeListener;

/**
 * The account field of the login screen: the input, a pack-up icon at its right that opens or
 * closes the login history, and an underline that is thicker and coloured while the field has
 * the focus.
 */
public class AccountAutoCompleteView extends LinearLayout {

    private final AutoCompleteTextView input;
    private final ImageView packUpIv;
    private final View underLine;
    private TextChangeListener textChangeListener;

    public AccountAutoCompleteView(Context context) {
        this(context, null);
    }

    public AccountAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_account_auto_complete, this, true);
        input = findViewById(R.id.account_edit_text_input_et);
        packUpIv = findViewById(R.id.account_edit_text_right_packup_iv);
        underLine = findViewById(R.id.account_edit_text_under_line);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getText() {
        return input.getText().toString();
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void setSelection(int index) {
        input.setSelection(index);
    }

    public ImageView getPackUpIv() {
        return packUpIv;
    }

    public void setPackUpIv(int drawableRes) {
        packUpIv.setImageResource(drawableRes);
    }

    public void setPackUpIvVisibility(int visibility) {
        packUpIv.setVisibility(visibility);
    }

    public void initPackUpIv(int drawableRes, View.OnClickListener listener) {
        packUpIv.setImageResource(drawableRes);
        packUpIv.setOnClickListener(listener);
    }

    public void setUnderLineVisibility(int visibility) {
        underLine.setVisibility(visibility);
    }

    public void setUnderLineColor(int color) {
        underLine.setBackgroundColor(color);
    }

    /** The input's typeface (kept when null) and text colour. */
    public void setTextStyle(Typeface typeface, int color) {
        if (typeface != null) {
            input.setTypeface(typeface);
        }
        input.setTextColor(color);
    }

    public void setHintStyle(int hintRes, int color) {
        input.setHint(hintRes);
        input.setHintTextColor(color);
    }

    /** The look of the field without the focus: a thin, grey underline. */
    public void setNormalMode(Context context) {
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        underLine.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.account_edit_text_under_line_normal);
        underLine.requestLayout();
    }

    /** The look of the field with the focus: a thicker, coloured underline. */
    public void setFocusMode(Context context) {
        underLine.setBackgroundColor(ContextCompat.getColor(context, R.color.devicelist_tab_active));
        underLine.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.account_edit_text_under_line_focus);
        underLine.requestLayout();
    }

    /** Touches on the field reach the listener; they are the input's touches. */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        input.setOnTouchListener(listener);
    }

    /** The focus that the listener hears of is the input's. */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        input.setOnFocusChangeListener(listener);
    }

    public void setTextChangeLister(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setImeOptions(int imeOptions) {
        input.setImeOptions(imeOptions);
    }

    public void setOnEdictorActionListener(TextView.OnEditorActionListener listener) {
        input.setOnEditorActionListener(listener);
    }

    /** Ends the editing: the suggestions close and the input gives up the focus. */
    public void finishEditing() {
        input.dismissDropDown();
        input.clearFocus();
    }
}
