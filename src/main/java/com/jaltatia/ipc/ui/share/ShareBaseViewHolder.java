/*
 * Common holder that BaseShareAdapter binds against, holding the checkbox and the last raw touch
 * point.
 */
package com.jaltatia.ipc.ui.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.common.TPSettingCheckBox;

public class ShareBaseViewHolder extends RecyclerView.ViewHolder {
    TPSettingCheckBox checkBox;
    /**
     * Screen coordinates written on each touch and read on long-press.
     */
    public float touchRawX;
    public float touchRawY;

    public ShareBaseViewHolder(View itemView) {
        super(itemView);
    }
}
