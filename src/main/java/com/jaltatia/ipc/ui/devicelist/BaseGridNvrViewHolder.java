/*
 * Base view holder for a grid-mode tile that looks up the name text, the settings area and the red
 * dot once. Subclasses add their own cover view on top of these shared fields.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;

abstract class BaseGridNvrViewHolder extends RecyclerView.ViewHolder {

    TextView nameText;
    View settingLayout;
    ImageView redDotIcon;

    public BaseGridNvrViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.devicelist_grid_mode_nvr_cover_item_tv);
        settingLayout = itemView.findViewById(R.id.devicelist_grid_mode_nvr_cover_item_setting_layout);
        redDotIcon = itemView.findViewById(R.id.devicelist_list_item_red_dot_iv);
    }
}
