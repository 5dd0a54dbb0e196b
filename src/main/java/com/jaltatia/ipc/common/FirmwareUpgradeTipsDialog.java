/*
 * A dialog offering a firmware upgrade: newInstance puts the four texts into the fragment
 * arguments, createView reads them back into the layout, and each button either reports to the
 * listener or, with none set, simply closes the dialog.
 */
package com.jaltatia.ipc.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.BaseDialog;
import com.jaltatia.ipc.R;

/**
 * Tells that new firmware is available: a title, the tip, and a button to upgrade now (positive) or
 * later (negative).
 */
public class FirmwareUpgradeTipsDialog extends BaseDialog {

    public interface OnClickListener {
        void onNegativeClicked(FirmwareUpgradeTipsDialog dialog);

        void onPositiveClicked(FirmwareUpgradeTipsDialog dialog);
    }

    private OnClickListener listener;

    public static FirmwareUpgradeTipsDialog newInstance(String title, String tips, String positive, String negative) {
        FirmwareUpgradeTipsDialog dialog = new FirmwareUpgradeTipsDialog();
        Bundle args = new Bundle();
        // Keeping the texts in the arguments bundle lets them survive the fragment being
        // recreated; the listener is a plain field and is not restored that way.
        args.putString("title", title);
        args.putString("tips", tips);
        args.putString("positive", positive);
        args.putString("negative", negative);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so the listener can be set in the same chain as newInstance.
     */
    public FirmwareUpgradeTipsDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Without arguments every text comes back null and the views show empty.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        View view = inflater.inflate(R.layout.dialog_firmware_upgrade_tips, container, false);
        ((TextView) view.findViewById(R.id.firmware_tips_title_tv)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.firmware_tips_content_tv)).setText(args.getString("tips"));
        TextView positive = view.findViewById(R.id.firmware_tips_positive_tv);
        TextView negative = view.findViewById(R.id.firmware_tips_negative_tv);
        positive.setText(args.getString("positive"));
        negative.setText(args.getString("negative"));
        positive.setOnClickListener(v -> {
            if (listener != null) {
                // With a listener set the dialog stays open; closing it is left to the listener.
                listener.onPositiveClicked(this);
            } else {
                // dismissAllowingStateLoss does not throw if the fragment state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
        negative.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClicked(this);
            } else {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
