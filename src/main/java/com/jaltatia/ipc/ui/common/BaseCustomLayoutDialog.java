package com.jaltatia.ipc.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog whose content is a layout given by id; a DialogBinder fills it in when it is created. It may
 * sit at the bottom of the screen, dim the screen behind by a given amount and close on a touch outside.
 * One that the system recreates without its binder closes.
 */
public abstract class BaseCustomLayoutDialog extends DialogFragment {

    private int layoutId;
    private DialogBinder binder;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean outCancel = true;

    public BaseCustomLayoutDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** The content layout: the one set, or the one a dialog class gives by overriding this. */
    public int getLayoutId() {
        return layoutId;
    }

    public BaseCustomLayoutDialog setDialogBinder(DialogBinder binder) {
        this.binder = binder;
        return this;
    }

    public BaseCustomLayoutDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseCustomLayoutDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseCustomLayoutDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseCustomLayoutDialog show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && binder == null) {
            // Brought back by the system (a rotation, a process restore) without the binder and the
            // layout id that its screen set: it closes before its content is made.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        if (binder != null) {
            binder.bindDialog(CommonViewHolder.from(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(outCancel);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(params);
    }
}
