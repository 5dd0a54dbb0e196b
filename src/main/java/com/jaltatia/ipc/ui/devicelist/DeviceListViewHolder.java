/*
 * View holder for a device row in list mode. It looks up every child view once. These include a
 * nested RecyclerView of covers and a single grid cover, so the adapter can fill whichever one a
 * row needs.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.common.DeviceGridCover;

class DeviceListViewHolder extends RecyclerView.ViewHolder {

    ImageView nvrLogo;
    ImageView settingIcon;
    ImageView subIcon;
    TextView nameText;
    TextView subText;
    ImageView sdcardIcon;
    ImageView redDotIcon;
    RecyclerView nvrCoverList;
    DeviceGridCover cover;
    ImageView syncPreviewIcon;

    DeviceListViewHolder(View itemView) {
        super(itemView);
        nvrLogo = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
        settingIcon = itemView.findViewById(R.id.devicelist_list_item_setting_iv);
        subIcon = itemView.findViewById(R.id.devicelist_item_sub_iv);
        nameText = itemView.findViewById(R.id.devicelist_item_name_tv);
        subText = itemView.findViewById(R.id.devicelist_item_sub_tv);
        sdcardIcon = itemView.findViewById(R.id.devicelist_list_item_sdcard_iv);
        redDotIcon = itemView.findViewById(R.id.devicelist_list_item_red_dot_iv);
        // A nested list inside the row, shown for rows that hold several covers rather than the
        // single cover below.
        nvrCoverList = itemView.findViewById(R.id.devicelist_item_nvr_cover_list);
        cover = itemView.findViewById(R.id.devicelist_item_cover_view);
        syncPreviewIcon = itemView.findViewById(R.id.devicelist_list_item_sync_preview_iv);
    }
}
