/*
 * A custom-layout dialog with two buttons, preview and close. The binder attaches their click
 * handlers, and each handler forwards to the listener set through setOnBindSuccessListener.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.DialogBinder;

/**
 * Shown once a camera-display channel is bound to the account: open the channel's preview, or
 * close.
 */
public class CameraDisplayBindSuccessDialog extends BaseCustomLayoutDialog {

    public interface OnBindSuccessListener {
        void onPreview();

        void onClose();
    }

    /**
     * Read at click time rather than when the dialog is bound, so it can be set after
     * construction; when it is null, the clicks do nothing.
     */
    private OnBindSuccessListener listener;

    public CameraDisplayBindSuccessDialog() {
        // Layout and binder are set in the constructor, so every instance has them before it is
        // shown.
        setLayoutId(R.layout.dialog_camera_display_bind_success);
        setDialogBinder(new DialogBinder() {
            @Override
            public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog dialog) {
                holder.setClickById(R.id.camera_display_bind_success_preview_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Neither handler dismisses the dialog itself; any closing is up to the
                        // listener.
                        if (listener != null) {
                            listener.onPreview();
                        }
                    }
                });
                holder.setClickById(R.id.camera_display_bind_success_close_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public CameraDisplayBindSuccessDialog setOnBindSuccessListener(OnBindSuccessListener listener) {
        this.listener = listener;
        return this;
    }
}
