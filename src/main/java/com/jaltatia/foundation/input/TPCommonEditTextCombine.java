package com.jaltatia.foundation.input;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorResources;

/**
 * A labelled input: a title (or left hint), the edit field with a state icon and a clear or
 * show-password button, and a line under it for hints and errors. With a validator the field is
 * checked on every change; the results go to the sanity-check listeners and, when real-time errors
 * are on, to the line under the field. A password field can show its strength. The input is in a state,
 * 0 normal, 1 focused or 2 error, that its state icon and underline follow; a listener can be set for
 * each state.
 */
public class TPCommonEditTextCombine extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_FOCUS = 1;
    public static final int STATE_ERROR = 2;

    /** Told the IME action of the field. */
    public interface EditorActionListener {
        void onEditorAction(TextView view, int actionId, KeyEvent event);
    }

    /** Told each check result of the field. */
    public interface SanityCheckListener {
        void onSanityCheckResult(TPEditTextValidator.SanityCheckResult result);
    }

    /** Told the check result when the input enters the state it was set for. */
    public interface StatusChangeListener {
        void onStatusChanged(TPEditTextValidator.SanityCheckResult status);
    }

    private final TextView titleTv;
    private final ImageView stateIv;
    private final TPCommonEditText editText;
    private final ImageView actionIv;
    private final View underLine;
    private final TextView underHintTv;
    private final View pwdHintLayout;
    private final View[] strengthBars;
    private final List<SanityCheckListener> sanityCheckListeners = new ArrayList<>();
    private final SparseArray<StatusChangeListener> statusListeners = new SparseArray<>();
    private int state = STATE_NORMAL;
    private TPCommonEditText.InterceptRule interceptRule;
    private boolean showRealTimeErrorMsg = true;
    private boolean password;
    private boolean passwordVisible;
    private int iconNormal;
    private int iconActive;
    private int iconError;
    private int passwordToggleIcon;

    public TPCommonEditTextCombine(Context context) {
        this(context, null);
    }

    public TPCommonEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.foundation_edit_text_combine, this, true);
        titleTv = findViewById(R.id.foundation_edit_title_tv);
        stateIv = findViewById(R.id.foundation_edit_state_iv);
        editText = findViewById(R.id.foundation_edit_et);
        actionIv = findViewById(R.id.foundation_edit_action_iv);
        underLine = findViewById(R.id.foundation_edit_underline);
        underHintTv = findViewById(R.id.foundation_edit_under_hint_tv);
        pwdHintLayout = findViewById(R.id.foundation_edit_pwd_hint_layout);
        strengthBars = new View[]{findViewById(R.id.foundation_edit_pwd_weak), findViewById(R.id.foundation_edit_pwd_medium),
                findViewById(R.id.foundation_edit_pwd_strong)};
        init();
    }

    /** Wires the field's checks, focus changes and the clear or show-password button. */
    public void init() {
        editText.setResultListener(this::onResult);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (state != STATE_ERROR) {
                refreshStateIcon(null);
            }
            if (hasFocus) {
                if (state != STATE_ERROR) {
                    setState(STATE_FOCUS, null);
                }
            } else {
                TPEditTextValidator.SanityCheckResult result = editText.validate();
                if (result == null || result.errorCode >= 0) {
                    setState(STATE_NORMAL, null);
                }
            }
        });
        actionIv.setOnClickListener(v -> {
            if (password) {
                passwordVisible = !passwordVisible;
                applyPasswordVisibility();
            } else {
                editText.setText("");
            }
        });
    }

    private void onResult(TPEditTextValidator.SanityCheckResult result) {
        boolean intercepted = interceptRule != null && result != null && interceptRule.shouldIntercept(result);
        if (showRealTimeErrorMsg && !intercepted) {
            if (result != null && result.errorCode < 0 && !TextUtils.isEmpty(result.errorMsg)) {
                showErrorMessage(result.errorMsg, 0);
            } else {
                clearError();
            }
        }
        refreshStateIcon(result);
        if (result != null && result.errorCode < 0) {
            enterState(STATE_ERROR, result);
        } else if (state == STATE_ERROR) {
            enterState(editText.hasFocus() ? STATE_FOCUS : STATE_NORMAL, result);
        }
        for (SanityCheckListener listener : new ArrayList<>(sanityCheckListeners)) {
            listener.onSanityCheckResult(result);
        }
    }

    private void refreshStateIcon(TPEditTextValidator.SanityCheckResult result) {
        int icon = result != null && result.errorCode < 0 ? iconError : editText.hasFocus() ? iconActive : iconNormal;
        if (icon != 0) {
            stateIv.setImageResource(icon);
            stateIv.setVisibility(VISIBLE);
        }
    }

    public TPCommonEditText getClearEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        if (text != null) {
            editText.setSelection(text.length());
        }
    }

    public View getUnderLine() {
        return underLine;
    }

    public ImageView getLeftHintIv() {
        return stateIv;
    }

    public TextView getUnderHintTv() {
        return underHintTv;
    }

    public TextView getLeftHintTv() {
        return titleTv;
    }

    /** The title above (or left of) the field, null for none, and the field's hint. */
    public void setTitleAndHint(String title, int hintRes) {
        titleTv.setText(title);
        titleTv.setVisibility(title == null ? GONE : VISIBLE);
        if (hintRes != 0) {
            editText.setHint(hintRes);
        }
    }

    /** The title above the field; with password true the field is a hidden password with its show/hide icon. */
    public void setTitle(String title, boolean password, int toggleIcon) {
        setTitleAndHint(title, 0);
        if (password) {
            setPasswordStyle(false, null, toggleIcon);
        }
    }

    /** The left label (text, or none when null and not asked for), the hint, and whether the field takes a password. */
    public void setPasswordOptions(String leftText, int hintRes, boolean showLeftText, boolean password) {
        if (leftText != null || showLeftText) {
            titleTv.setText(leftText);
            titleTv.setVisibility(VISIBLE);
        }
        if (hintRes != 0) {
            editText.setHint(hintRes);
        }
        if (password) {
            setPasswordStyle(false, null, passwordToggleIcon);
        }
    }

    /** Whether the field has a clear button, an optional text and its max length (0 = no limit). */
    public void setClearEditTextAttrs(boolean showClear, String text, int maxLength) {
        password = false;
        actionIv.setVisibility(showClear ? VISIBLE : GONE);
        actionIv.setImageResource(R.drawable.foundation_edit_clear);
        if (text != null) {
            setText(text);
        }
        if (maxLength > 0) {
            editText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
        }
    }

    /** A password field: shown in clear or not, an optional text, and the show/hide button's icon. */
    public void setPasswordStyle(boolean visible, String text, int toggleIcon) {
        password = true;
        passwordVisible = visible;
        passwordToggleIcon = toggleIcon;
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (text != null) {
            setText(text);
        }
        actionIv.setVisibility(VISIBLE);
        if (toggleIcon != 0) {
            actionIv.setImageResource(toggleIcon);
        }
        applyPasswordVisibility();
    }

    private void applyPasswordVisibility() {
        editText.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        actionIv.setSelected(passwordVisible);
        editText.setSelection(getText().length());
    }

    /** The state icons (normal, focused, error) and the password show/hide icon. */
    public void setStateIcons(int normal, int active, int error, int toggleIcon) {
        iconNormal = normal;
        iconActive = active;
        iconError = error;
        passwordToggleIcon = toggleIcon;
        if (password && toggleIcon != 0) {
            actionIv.setImageResource(toggleIcon);
        }
        refreshStateIcon(null);
    }

    /** The state icons (normal, focused, error) and the show-password icon, shown at once when not 0. */
    public void setIcons(int normalIcon, int focusIcon, int errorIcon, int eyeIcon) {
        setStateIcons(normalIcon, focusIcon, errorIcon, eyeIcon);
        if (eyeIcon != 0) {
            actionIv.setImageResource(eyeIcon);
            actionIv.setVisibility(VISIBLE);
        }
    }

    public void setValidator(TPEditTextValidator validator) {
        editText.setValidator(validator);
    }

    public void setTextChanger(TPCommonEditText.TextChanger textChanger) {
        editText.setTextChanger(textChanger);
    }

    public void setInterceptRules(TPCommonEditText.InterceptRule rule) {
        this.interceptRule = rule;
    }

    /** Told only the passing check results (when 1) or only the failing ones (when 2). */
    public void addSanityCheckListener(final SanityCheckListener listener, final int when) {
        addSanityCheckListener(new SanityCheckListener() {
            @Override
            public void onSanityCheckResult(TPEditTextValidator.SanityCheckResult result) {
                boolean failed = result != null && result.errorCode < 0;
                if (failed == (when == 2)) {
                    listener.onSanityCheckResult(result);
                }
            }
        });
    }

    public void addSanityCheckListener(SanityCheckListener listener) {
        if (listener != null && !sanityCheckListeners.contains(listener)) {
            sanityCheckListeners.add(listener);
        }
    }

    public void setEditorActionListener(final EditorActionListener listener) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onEditorAction(v, actionId, event);
            }
            return false;
        });
    }

    public void setShowRealTimeErrorMsg(boolean show) {
        this.showRealTimeErrorMsg = show;
        if (!show) {
            clearError();
        }
    }

    /** Shows msg under the field on the background colour bgColorRes (0 keeps the background). */
    public void showErrorMessage(String msg, int bgColorRes) {
        underHintTv.setText(msg);
        if (bgColorRes != 0) {
            underHintTv.setBackgroundColor(getResources().getColor(bgColorRes));
        }
        underHintTv.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        if (iconError != 0) {
            stateIv.setImageResource(iconError);
        }
    }

    public void clearError() {
        underHintTv.setText("");
        underHintTv.setVisibility(GONE);
        refreshStateIcon(null);
    }

    /** msg under the field in the colour textColorRes, on the error background. */
    public void showErrorHint(String message, int textColorRes) {
        underHintTv.setText(message);
        underHintTv.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        underHintTv.setBackgroundColor(ContextCompat.getColor(getContext(), ColorResources.underline_edittext_underline_alert));
        underHintTv.setVisibility(VISIBLE);
    }

    /** A plain hint under the field, shown or not, in the colour textColorRes (0 keeps the colour). */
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

    /** Puts the input in a state: its icon, underline and hint follow, then that state's listener runs. */
    public void setState(int newState, TPEditTextValidator.SanityCheckResult result) {
        if (newState == STATE_ERROR && result != null && result.errorMsg != null) {
            showErrorHint(result.errorMsg, ColorResources.white);
        } else if (newState != STATE_ERROR) {
            underHintTv.setVisibility(GONE);
        }
        enterState(newState, result);
    }

    /** The state's icon and underline colour, then the state's listener. */
    private void enterState(int newState, TPEditTextValidator.SanityCheckResult result) {
        state = newState;
        int icon = newState == STATE_ERROR ? iconError : newState == STATE_FOCUS ? iconActive : iconNormal;
        if (icon != 0) {
            stateIv.setImageResource(icon);
        }
        int color = newState == STATE_ERROR ? ColorResources.underline_edittext_underline_alert
                : newState == STATE_FOCUS ? ColorResources.underline_edittext_underline_focus : ColorResources.underline_edittext_underline_normal;
        underLine.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        StatusChangeListener listener = statusListeners.get(newState);
        if (listener != null) {
            listener.onStatusChanged(result);
        }
    }

    public int getState() {
        return state;
    }

    /** Shows the password strength bars. */
    public void enablePwdHint() {
        pwdHintLayout.setVisibility(VISIBLE);
    }

    public View getPwdHintLayout() {
        return pwdHintLayout;
    }

    /** The strength meter: as many bars lit as the level (0 to 3); other levels hide it. */
    public void setPasswordSecurityView(int level) {
        if (level < 0 || level > 3) {
            pwdHintLayout.setVisibility(GONE);
            return;
        }
        pwdHintLayout.setVisibility(VISIBLE);
        int[] colors = {ColorResources.underline_edittext_underline_alert, ColorResources.underline_edittext_underline_focus,
                ColorResources.underline_edittext_underline_focus};
        for (int i = 0; i < strengthBars.length; i++) {
            int color = i < level ? colors[level - 1] : ColorResources.underline_edittext_underline_normal;
            strengthBars[i].setBackgroundColor(ContextCompat.getColor(getContext(), color));
        }
        pwdHintLayout.setTag(level);
    }
}
