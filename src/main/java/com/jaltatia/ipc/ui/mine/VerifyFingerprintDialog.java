package com.jaltatia.ipc.ui.mine;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;

/**
 * Asks the user to touch the fingerprint reader while a verification runs. A rejected finger is
 * shown by showVerifyFailure and the dialog stays; cancelling it (button or back) tells the host
 * activity, when it is an OnVerifyCancelListener, to stop the verification.
 */
public class VerifyFingerprintDialog extends CustomLayoutDialog {

    public interface OnVerifyCancelListener {
        void cancelFingerprintVerify();
    }

    private CommonViewHolder holder;

    public static VerifyFingerprintDialog newInstance() {
        final VerifyFingerprintDialog dialog = new VerifyFingerprintDialog();
        dialog.setLayoutId(R.layout.dialog_verify_fingerprint);
        dialog.setOutCancel(false);
        dialog.setDialogBinder(new DialogBinder() {
            @Override
            public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog baseDialog) {
                dialog.holder = holder;
                holder.setClickById(R.id.verify_fingerprint_cancel_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissAllowingStateLoss();
                        dialog.notifyCancel();
                    }
                });
            }
        });
        return dialog;
    }

    /** Shows that the finger was not recognised; the user may try again. */
    public void showVerifyFailure() {
        if (holder != null) {
            holder.findView(R.id.verify_fingerprint_hint_tv).setVisibility(View.VISIBLE);
            holder.setTextById(R.id.verify_fingerprint_hint_tv, getString(R.string.mine_fingerprint_verify_failure));
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancel();
    }

    private void notifyCancel() {
        if (getActivity() instanceof OnVerifyCancelListener) {
            ((OnVerifyCancelListener) getActivity()).cancelFingerprintVerify();
        }
    }
}
