/*
 * setMessage and setProgress store their value and call update, which writes to the views only
 * while they exist; createView calls update again, so values set before showing appear. The dialog
 * is not cancelable and does not dim the screen.
 */
package com.jaltatia.foundation.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

/**
 * A small modal "working" dialog: a spinning ring, an optional message and, above 0, a percentage.
 * The host keeps isShowing in step with show/dismiss.
 */
public class LoadingDialog extends BaseDialog {

    public static final String TAG = "LoadingDialog";

    /**
     * This class only clears it, in onDismiss; setting it true is left to the code that shows the
     * dialog.
     */
    public boolean isShowing;

    private String message;
    private int progress;
    private TextView messageTv;
    private TextView progressTv;

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.message = message;
        // Not cancelable, so neither the back key nor an outside touch closes it; only a dismiss
        // call does.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setMessage(String message) {
        this.message = message;
        update();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        update();
    }

    private void update() {
        if (messageTv != null) {
            messageTv.setText(message);
            messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        if (progressTv != null) {
            progressTv.setText(progress + "%");
            // Progress 0 or below hides the percentage; 45 shows "45%".
            progressTv.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean isDimEnabled() {
        return false;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.foundation_dialog_loading, container, false);
        messageTv = view.findViewById(R.id.foundation_loading_message_tv);
        progressTv = view.findViewById(R.id.foundation_loading_progress_tv);
        update();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with the view, so later setMessage or setProgress calls only store
        // their value until a new view is built.
        messageTv = null;
        progressTv = null;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }
}
