package com.jaltatia.ipc.ui.wifidirect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.BaseDialog;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;

/**
 * Asks for the admin password of the camera reached over its own Wi-Fi. The entered password goes
 * to the listener; the dialog stays open so that a wrong password or the tries left can be shown
 * on it, and the host dismisses it when the camera is added.
 */
public class WiFiDirectEnterDevicePasswordDialog extends BaseDialog {

    public interface OnPasswordInputListener {
        void onPasswordInput(String password);

        /** The dialog was cancelled; the host closes it. */
        void onPasswordDialogCancel();
    }

    private OnPasswordInputListener listener;
    private View dialogView;

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.listener = listener;
    }

    /** The dialog's content, for messages shown over it. */
    public View getDialogView() {
        return dialogView;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        dialogView = inflater.inflate(R.layout.dialog_wifidirect_enter_device_password, container, false);
        final TPCommonEditTextCombine passwordInput = dialogView.findViewById(R.id.wifidirect_device_password_input);
        dialogView.findViewById(R.id.wifidirect_device_password_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPasswordInput(passwordInput.getText());
                }
            }
        });
        dialogView.findViewById(R.id.wifidirect_device_password_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPasswordDialogCancel();
                } else {
                    dismiss();
                }
            }
        });
        return dialogView;
    }
}
