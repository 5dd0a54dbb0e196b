package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.ColorRes2;

/**
 * An input row: a left icon or label, the edit box, an optional show-password eye, an underline,
 * a hint or error line under it and a three-bar password strength meter. Its state is 0 normal,
 * 1 focused or 2 error; a listener can be set for each state. The validator runs on each change
 * and on focus loss; a negative result puts the row in the error state.
 */
public class TPCommonEditTextCombine extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_FOCUS = 1;
    public static final int STATE_ERROR = 2;

    private final ImageView leftHintIv;
    private final TextView leftHintTv;
    private final TPCommonEditText editText;
    private final ImageView eyeIv;
    private final View underLine;
    private final TextView underHintTv;
    private final LinearLayout securityView;
    private final SparseArray<StatusChangeListener> statusListeners = new SparseArray<>();
    private int[] icons = new int[3];
    private SanityChecker validator;
    private EditorActionListener editorActionListener;
    private TPCommonEditText.TextChangeListener textChanger;
    private int state = STATE_NORMAL;
    private boolean passwordShown;

    public interface StatusChangeListener {
        void onStatusChanged(SanityChecker.SanityCheckResult status);
    }

    public interface EditorActionListener {
        void onEditorAction(TextView textView, int actionId, KeyEvent keyEvent);
    }

    public TPCommonEditTextCombine(Context context) {
        this(context, null);
    }

    public TPCommonEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        leftHintIv = new ImageView(context);
        leftHintTv = new TextView(context);
        leftHintTv.setVisibility(GONE);
        editText = new TPCommonEditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        eyeIv = new ImageView(context);
        eyeIv.setVisibility(GONE);
        row.addView(leftHintIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(leftHintTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(eyeIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        underLine = new View(context);
        underLine.setBackgroundColor(ContextCompat.getColor(context, ColorRes2.underline_edittext_underline_normal));
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 2));
        underHintTv = new TextView(context);
        underHintTv.setVisibility(GONE);
        addView(underHintTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        securityView = new LinearLayout(context);
        securityView.setVisibility(GONE);
        for (int i = 0; i < 3; i++) {
            View bar = new View(context);
            LayoutParams lp = new LayoutParams(0, 6, 1);
            lp.setMargins(2, 4, 2, 0);
            securityView.addView(bar, lp);
        }
        addView(securityView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        init();
    }

    public void init() {
        editText.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (textChanger != null) {
                    textChanger.afterTextChanged(editable);
                }
                validate();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (state != STATE_ERROR) {
                        setState(STATE_FOCUS, null);
                    }
                } else if (!validate()) {
                    return;
                } else {
                    setState(STATE_NORMAL, null);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (editorActionListener != null) {
                    editorActionListener.onEditorAction(v, actionId, event);
                    return true;
                }
                return false;
            }
        });
    }

    /** Runs the validator on the current text: false (and the error state) when it rejects it. */
    private boolean validate() {
        if (validator == null) {
            return true;
        }
        SanityChecker.SanityCheckResult result = validator.check(editText, getText());
        if (result != null && result.errorCode < 0) {
            setState(STATE_ERROR, result);
            return false;
        }
        if (state == STATE_ERROR) {
            setState(editText.hasFocus() ? STATE_FOCUS : STATE_NORMAL, result);
        }
        return true;
    }

    public TPCommonEditText getClearEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public View getUnderLine() {
        return underLine;
    }

    public TextView getUnderHintTv() {
        return underHintTv;
    }

    public ImageView getLeftHintIv() {
        return leftHintIv;
    }

    public TextView getLeftHintTv() {
        return leftHintTv;
    }

    public void setTextChanger(TPCommonEditText.TextChangeListener listener) {
        textChanger = listener;
    }

    public void setEditorActionListener(EditorActionListener listener) {
        editorActionListener = listener;
    }

    public void setValidator(SanityChecker checker) {
        validator = checker;
    }

    /** The left icon for the normal, focused and error states, and the show-password icon (0 for none). */
    public void setIcons(int normalIcon, int focusIcon, int errorIcon, int eyeIcon) {
        icons = new int[]{normalIcon, focusIcon, errorIcon};
        if (normalIcon != 0) {
            leftHintIv.setImageResource(icons[state]);
        }
        if (eyeIcon != 0) {
            eyeIv.setImageResource(eyeIcon);
            eyeIv.setVisibility(VISIBLE);
            eyeIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordShown = !passwordShown;
                    editText.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
                    editText.setSelection(getText().length());
                }
            });
        }
    }

    /** The left label (text, or a string id when the text is null), the hint, and whether the box takes a password. */
    public void setPasswordOptions(String leftText, int hintRes, boolean showLeftText, boolean password) {
        if (leftText != null || showLeftText) {
            leftHintTv.setText(leftText);
            leftHintTv.setVisibility(VISIBLE);
        }
        if (hintRes != 0) {
            editText.setHint(hintRes);
        }
        if (password) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public void showErrorHint(String message, int textColorRes) {
        underHintTv.setText(message);
        underHintTv.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        underHintTv.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes2.underline_edittext_underline_alert));
        underHintTv.setVisibility(VISIBLE);
    }

    public void setUnderHint(boolean show, String hint, int textColorRes) {
        underHintTv.setText(hint);
        if (textColorRes != 0) {
            underHintTv.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        }
        underHintTv.setBackground(null);
        underHintTv.setVisibility(show ? VISIBLE : GONE);
    }

    public void setStatusChangeListener(StatusChangeListener listener, int forState) {
        statusListeners.put(forState, listener);
    }

    /** Puts the row in a state: its icon, underline and hint follow, then that state's listener runs. */
    public void setState(int newState, SanityChecker.SanityCheckResult result) {
        state = newState;
        if (icons[newState] != 0) {
            leftHintIv.setImageResource(icons[newState]);
        }
        int color = newState == STATE_ERROR ? ColorRes2.underline_edittext_underline_alert
                : newState == STATE_FOCUS ? ColorRes2.underline_edittext_underline_focus : ColorRes2.underline_edittext_underline_normal;
        underLine.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        if (newState == STATE_ERROR && result != null && result.errorMsg != null) {
            showErrorHint(result.errorMsg, ColorRes2.white);
        } else if (newState != STATE_ERROR) {
            underHintTv.setVisibility(GONE);
        }
        StatusChangeListener listener = statusListeners.get(newState);
        if (listener != null) {
            listener.onStatusChanged(result);
        }
    }

    public int getState() {
        return state;
    }

    /** The strength meter: as many bars lit as the level (0 to 3); other levels hide it. */
    public void setPasswordSecurityView(int level) {
        if (level < 0 || level > 3) {
            securityView.setVisibility(GONE);
            return;
        }
        securityView.setVisibility(VISIBLE);
        int[] colors = {ColorRes2.underline_edittext_underline_alert, ColorRes2.underline_edittext_underline_focus,
                ColorRes2.underline_edittext_underline_focus};
        for (int i = 0; i < 3; i++) {
            int color = i < level ? colors[level - 1] : ColorRes2.underline_edittext_underline_normal;
            securityView.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(), color));
        }
        securityView.setTag(level);
    }
}
