/*
 * Builds a dialog fragment around one input field whose setup is kept in its arguments bundle: the
 * newInstance overloads fill the bundle, and createView reads it back to set the title, input
 * style, initial text, help text and link visibility. Listeners are plain fields set through the
 * chaining setters. The verification link shows only if its listener was set before createView
 * runs. Cancel dismisses directly, while confirm hands the dialog to its listener and dismisses on
 * its own only when no listener is set.
 */
package com.jaltatia.ipc.common;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.BaseDialog;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;

/**
 * A dialog that asks for one value (a device password, a port): a title, an input field, an optional
 * help text with a "forgot password" link and a "get verification code" link, and cancel/confirm
 * buttons. Confirm goes to the confirm listener, which closes the dialog when it is done.
 */
public class CommonWithPicEditTextDialog extends BaseDialog {

    public static final String TAG = "CommonWithPicEditTextDialog";

    /** Input types: 1 a number (port), 2 and 4 a password, others plain text (a name). */
    public static final int TYPE_NUMBER = 1;

    public interface OnConfirmListener {
        void onConfirm(CommonWithPicEditTextDialog dialog);
    }

    public interface OnForgetPasswordListener {
        void onForgetPassword(CommonWithPicEditTextDialog dialog);
    }

    public interface OnVerifyCodeListener {
        void onVerifyCodeClicked(CommonWithPicEditTextDialog dialog);
    }

    private OnConfirmListener confirmListener;
    private OnForgetPasswordListener forgetPasswordListener;
    private OnVerifyCodeListener verifyCodeListener;
    private TPCommonEditTextCombine editTextCombine;

    public static CommonWithPicEditTextDialog newInstance(String title, boolean cancelable, boolean showPicture, int inputType) {
        // Passes no hint and no help text, and hides the forgot link.
        return newInstance(title, cancelable, showPicture, inputType, null, null, false);
    }

    /** A dialog whose field starts with the given text (a name to edit). */
    public static CommonWithPicEditTextDialog newInstance(String title, boolean cancelable, boolean showPicture, int inputType,
                                                          String text) {
        CommonWithPicEditTextDialog dialog = newInstance(title, cancelable, showPicture, inputType);
        // The bundle exists here because the seven-argument factory always sets one; createView
        // reads the text from it.
        dialog.getArguments().putString("text", text);
        return dialog;
    }

    /**
     * @param inputHint   the field's title, or null
     * @param helpText    the text under the field, or null
     * @param showForget  whether the "forgot password" link shows
     */
    public static CommonWithPicEditTextDialog newInstance(String title, boolean cancelable, boolean showPicture,
                                                          int inputType, String inputHint, String helpText,
                                                          boolean showForget) {
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("cancelable", cancelable);
        args.putBoolean("picture", showPicture);
        args.putInt("inputType", inputType);
        args.putString("hint", inputHint);
        args.putString("help", helpText);
        args.putBoolean("forget", showForget);
        dialog.setArguments(args);
        // Applied directly to the fragment so back presses and outside taps follow the flag.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public CommonWithPicEditTextDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public CommonWithPicEditTextDialog setOnForgetPasswordListener(OnForgetPasswordListener listener) {
        this.forgetPasswordListener = listener;
        return this;
    }

    public CommonWithPicEditTextDialog setOnVerifyCodeListener(OnVerifyCodeListener listener) {
        this.verifyCodeListener = listener;
        return this;
    }

    /**
     * editTextCombine is assigned in createView, so this returns null before the view exists.
     */
    public TPCommonEditTextCombine getEditTextCombine() {
        return editTextCombine;
    }

    /**
     * Reaches the inner field through the combined view, so createView must have run first.
     */
    public EditText getEditText() {
        return editTextCombine.getClearEditText();
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Without arguments, an empty bundle makes every read below return its default: null for
        // strings, 0 for the type and false for flags.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        View view = inflater.inflate(R.layout.dialog_common_with_pic_edit_text, container, false);
        ((TextView) view.findViewById(R.id.common_edit_dialog_title_tv)).setText(args.getString("title"));
        editTextCombine = view.findViewById(R.id.common_edit_dialog_input);
        editTextCombine.setTitleAndHint(args.getString("hint"), 0);
        // A missing or unknown type, such as 0 or 3, matches neither test and ends in the
        // plain-text branch.
        if (args.getInt("inputType") == TYPE_NUMBER) {
            editTextCombine.getClearEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextCombine.setClearEditTextAttrs(true, null, 0);
        } else if (args.getInt("inputType") == 2 || args.getInt("inputType") == 4) {
            editTextCombine.setPasswordStyle(false, null, 0);
        } else {
            editTextCombine.setClearEditTextAttrs(true, null, 0);
        }
        // Only the text overload stores this key; an empty string still replaces what the field
        // held.
        if (args.getString("text") != null) {
            editTextCombine.getClearEditText().setText(args.getString("text"));
        }
        TextView helpTv = view.findViewById(R.id.common_edit_dialog_help_tv);
        String help = args.getString("help");
        helpTv.setText(help);
        // Null or empty help text hides the line instead of leaving a blank gap.
        helpTv.setVisibility(TextUtils.isEmpty(help) ? View.GONE : View.VISIBLE);
        View forget = view.findViewById(R.id.common_edit_dialog_forget_tv);
        forget.setVisibility(args.getBoolean("forget") ? View.VISIBLE : View.GONE);
        forget.setOnClickListener(v -> {
            if (forgetPasswordListener != null) {
                forgetPasswordListener.onForgetPassword(this);
            }
        });
        View verify = view.findViewById(R.id.common_edit_dialog_verify_code_tv);
        // Visibility is decided once, here, so a listener set after the view is created leaves the
        // link hidden; the null check in the click handler still guards the call.
        verify.setVisibility(verifyCodeListener != null ? View.VISIBLE : View.GONE);
        verify.setOnClickListener(v -> {
            if (verifyCodeListener != null) {
                verifyCodeListener.onVerifyCodeClicked(this);
            }
        });
        // Dismissing while allowing state loss lets the tap work even after the host has saved its
        // state.
        view.findViewById(R.id.common_edit_dialog_cancel_tv).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.common_edit_dialog_confirm_tv).setOnClickListener(v -> {
            // The listener owns dismissal, so the dialog stays open until the listener closes it,
            // which lets it reject the input and keep the field for another try.
            if (confirmListener != null) {
                confirmListener.onConfirm(this);
            } else {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
