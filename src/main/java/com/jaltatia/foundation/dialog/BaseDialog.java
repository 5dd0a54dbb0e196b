/*
 * DialogFragment calls onCreateDialog, then onCreateView, which hands off to the subclass's
 * createView, then onStart. Subclasses override the two hooks to allow closing on an outside touch
 * (off by default) or to turn dimming off (on by default).
 */
package com.jaltatia.foundation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment whose content a subclass builds in createView; it decides whether a touch outside
 * closes it and whether the screen behind is dimmed.
 */
public abstract class BaseDialog extends DialogFragment {

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container);

    protected boolean isDismissOnTouchOutside() {
        return false;
    }

    protected boolean isDimEnabled() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed here, before the fragment sets the content view, because
        // requestWindowFeature must be called before any content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isDismissOnTouchOutside());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is used without a dialog, so the window is checked
        // first; a dim amount of 0 leaves the screen behind at full brightness.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null && !isDimEnabled()) {
            window.setDimAmount(0f);
        }
    }
}
