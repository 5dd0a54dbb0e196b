package com.jaltatia.foundation.input;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled input: a title (or left hint), the edit field with a state icon and a clear or
 * show-password button, and a line under it for hints and errors. With a validator the field is
 * checked on every change; the results go to the sanity-check listeners and, when real-time errors
 * are on, to the line under the field. A password field can show its strength.
 */
public class TPCommonEditTextCombine extends LinearLayout {

    /** Told the IME action of the field. */
    public interface EditorActionListener {
        void onEditorAction(TextView view, int actionId, KeyEvent event);
    }

    /** Told each check result of the field. */
    public interface SanityCheckListener {
        void onSanityCheckResult(TPEditTextValidator.SanityCheckResult result);
    }

    private final TextView titleTv;
    private final ImageView stateIv;
    private final TPCommonEditText editText;
    private final ImageView actionIv;
    private final TextView underHintTv;
    private final View pwdHintLayout;
    private final View[] strengthBars;
    private final List<SanityCheckListener> sanityCheckListeners = new ArrayList<>();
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
        underHintTv = findViewById(R.id.foundation_edit_under_hint_tv);
        pwdHintLayout = findViewById(R.id.foundation_edit_pwd_hint_layout);
        strengthBars = new View[]{findViewById(R.id.foundation_edit_pwd_weak), findViewById(R.id.foundation_edit_pwd_medium),
                findViewById(R.id.foundation_edit_pwd_strong)};
        editText.setResultListener(this::onResult);
        editText.setOnFocusChangeListener((v, hasFocus) -> refreshStateIcon(null));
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

    /** Shows the password strength bars. */
    public void enablePwdHint() {
        pwdHintLayout.setVisibility(VISIBLE);
    }

    public View getPwdHintLayout() {
        return pwdHintLayout;
    }

    /**
     * Shows the password strength for a check's error code: below 0 nothing lit; 0 weak; 1 medium;
     * 2 or more strong.
     */
    public void setPasswordSecurityView(int level) {
        for (int i = 0; i < strengthBars.length; i++) {
            strengthBars[i].setBackgroundResource(level >= i ? R.drawable.foundation_pwd_bar_on : R.drawable.foundation_pwd_bar_off);
        }
    }
}
