/*
 * Tree-list view holder for a device row. It looks up the row's views once. When the row is
 * expanded or collapsed, it swaps the logo for an expand or retract icon, so the logo doubles as
 * the expand indicator.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.TreeListAdapter.CommonItemViewHolder;
import com.jaltatia.ipc.common.TreeListAdapter.ListItem;
import com.jaltatia.ipc.ui.common.DeviceCover;
import com.jaltatia.ipc.util.IpcCommonUtils;

class DeviceViewHolder extends CommonItemViewHolder {

    ImageView nvrLogo;
    View settingLayout;
    TextView nameText;
    TextView subText;
    ImageView subIcon;
    View subLayout;
    ImageView sdcardIcon;
    ImageView syncPreviewIcon;
    ImageView redDotIcon;
    DeviceCover cover;

    DeviceViewHolder(View itemView) {
        super(itemView);
        nvrLogo = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
        settingLayout = itemView.findViewById(R.id.devicelist_list_item_setting_layout);
        nameText = itemView.findViewById(R.id.devicelist_item_name_tv);
        subText = itemView.findViewById(R.id.devicelist_item_sub_tv);
        subIcon = itemView.findViewById(R.id.devicelist_item_sub_iv);
        subLayout = itemView.findViewById(R.id.devicelist_item_sub_layout);
        sdcardIcon = itemView.findViewById(R.id.devicelist_list_item_sdcard_iv);
        syncPreviewIcon = itemView.findViewById(R.id.devicelist_list_item_sync_preview_iv);
        redDotIcon = itemView.findViewById(R.id.devicelist_list_item_red_dot_iv);
        cover = itemView.findViewById(R.id.devicelist_cover_view);
    }

    /**
     * Runs the base expand handling first, then updates the icon. A DeviceBean gets an icon chosen
     * by IpcCommonUtils from the device and its new state. Any other list item falls back to the
     * generic NVR expand and retract drawables.
     */
    @Override
    protected void onExpandChanged(boolean isExpand, RecyclerView.Adapter adapter, ListItem item) {
        super.onExpandChanged(isExpand, adapter, item);

        if (item instanceof DeviceBean) {
            DeviceBean deviceBean = (DeviceBean) item;
            nvrLogo.setImageResource(IpcCommonUtils.getExpandIconRes(deviceBean, isExpand));
        } else {
            nvrLogo.setImageResource(isExpand ? R.drawable.nvr_expand : R.drawable.nvr_retract);
        }
    }
}
