/*
 * EditText that shows a clear button as its right compound drawable whenever it holds text.
 * Releasing a touch inside a 36 dp strip at its right edge clears the text.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltatia.ipc.R;

import app.log.DisplayUtils;

public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;
    /**
     * Empty until the posted runnable runs after layout. An empty rect contains no point, so taps
     * before then do not clear the text.
     */
    private Rect clearBtnBounds;
    private int clearBtnWidth;
    private boolean clearBtnVisible;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = context.getResources().getDrawable(R.drawable.selector_edit_text_clear_button);
        clearBtnWidth = DisplayUtils.dpToPx(36, context);
        clearBtnBounds = new Rect();
        setupEditText();
        // Posted so that getWidth and getHeight are read after the view has been measured. The
        // strip spans the full height and the rightmost clearBtnWidth pixels, so a width of 1000
        // with 36 dp at 3x density gives left 892.
        post(new Runnable() {
            @Override
            public void run() {
                clearBtnBounds.right = getWidth();
                clearBtnBounds.left = clearBtnBounds.right - clearBtnWidth;
                clearBtnBounds.top = 0;
                clearBtnBounds.bottom = getHeight();
            }
        });
    }


    private void setupEditText() {
        setCursorVisible(true);
        // Places the cursor after any text already applied from XML attributes by the super
        // constructor.
        setSelection(getText().length());
        setFocusable(true);
        setFocusableInTouchMode(true);

        updateClearButton();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    /**
     * 给edittext的 clear按钮 增大点击区域
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearBtnVisible && clearDrawable != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The release is rewritten to ACTION_CANCEL before super handles it, so the
                    // base EditText does not treat it as a tap for cursor placement or click.
                    if (clearBtnBounds.contains((int) event.getX(), (int) event.getY())) {
                        setText("");
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateClearButton() {
        // Visible whenever at least one character is present. afterTextChanged calls this after
        // each edit, including setText("").
        setClearBtnDrawableVisible(length() >= 1);
    }

    public void setClearBtnDrawableVisible(boolean visible) {
        this.clearBtnVisible = visible;
        if (visible) {
            // Sets all four compound drawables, so any left, top or bottom drawable is removed
            // whenever visibility changes.
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
