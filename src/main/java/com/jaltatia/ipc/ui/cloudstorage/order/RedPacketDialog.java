/*
 * Shows a red-packet promotion dialog that closes when the user touches outside it. An optional
 * end-time text is read from the "packet_end_time" argument. The close icon dismisses the dialog,
 * while the use icon only forwards the dialog to the registered listener and leaves closing it to
 * the listener.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.BaseDialog;

public class RedPacketDialog extends BaseDialog implements View.OnClickListener {

    @Override
    protected boolean isDismissOnTouchOutside() {
        return true;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_red_packet, container, false);
        // Arguments must be set before the view is created, because the bundle is read without a
        // null check.
        Bundle argument = getArguments();

        TextView timeTipTv = view.findViewById(R.id.time_tip_tv);
        String newUserRedPacketEndTime = argument.getString("packet_end_time", null);
        // When the key is absent, the text from the layout is left as it is.
        if (newUserRedPacketEndTime != null) {
            timeTipTv.setText(newUserRedPacketEndTime);
        }

        view.findViewById(R.id.close_alert_iv).setOnClickListener(this);
        view.findViewById(R.id.use_iv).setOnClickListener(this);
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout is drawn
        // and no window background shows around it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_alert_iv:
                dismiss();
                break;
            case R.id.use_iv:
                // The dialog does not dismiss itself here. The listener receives it and decides
                // whether to close it.
                if (listener != null) {
                    listener.onUseClick(this);
                }
                break;
        }
    }

    public interface OnUseListener {
        void onUseClick(RedPacketDialog dialog);
    }

    /**
     * Stays null until setOnUseListener is called, and until then use clicks do nothing.
     */
    private OnUseListener listener;

    public void setOnUseListener(OnUseListener listener) {
        this.listener = listener;
    }
}
