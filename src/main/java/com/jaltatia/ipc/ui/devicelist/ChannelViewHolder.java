/*
 * View holder for a channel row in the device list. It looks up the row's logo, texts, status
 * icon, cover, settings area and red dot once, so binding code only sets their contents.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.common.ChannelCover;

class ChannelViewHolder extends RecyclerView.ViewHolder {

    ImageView nvrLogo;
    TextView nameText;
    TextView subText;
    ImageView subIcon;
    View subLayout;
    ChannelCover cover;
    View settingLayout;
    ImageView redDotIcon;

    ChannelViewHolder(View itemView) {
        super(itemView);
        nvrLogo = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
        nameText = itemView.findViewById(R.id.devicelist_item_name_tv);
        subText = itemView.findViewById(R.id.devicelist_item_sub_tv);
        subIcon = itemView.findViewById(R.id.devicelist_item_sub_iv);
        subLayout = itemView.findViewById(R.id.devicelist_item_sub_layout);
        cover = itemView.findViewById(R.id.devicelist_cover_view);
        // The cover's hint size is set once here rather than on each bind. The holder is recycled,
        // so every later binding keeps this value.
        cover.setHintSize(11);
        settingLayout = itemView.findViewById(R.id.devicelist_list_item_setting_layout);
        redDotIcon = itemView.findViewById(R.id.devicelist_list_item_red_dot_iv);
    }
}
