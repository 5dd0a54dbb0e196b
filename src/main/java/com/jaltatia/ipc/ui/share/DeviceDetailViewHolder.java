/*
 * Row holder for a device share-detail item: it looks up the checkbox, cover, shared-icon, name,
 * period and permission views once at construction, so that binding only sets their content. The
 * inherited checkBox field is assigned here and given its three drawables.
 */
package com.jaltatia.ipc.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;

class DeviceDetailViewHolder extends ShareBaseViewHolder {
    ImageView coverView;
    ImageView sharedIconView;
    TextView nameView;
    TextView periodView;
    TextView permissionView;

    public DeviceDetailViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.share_device_detail_check_box);
        checkBox.setImageResources(R.drawable.share_common_checkbox_uncheck, R.drawable.device_setting_checkbox_checked, R.drawable.share_common_checkbox_dis);
        coverView = itemView.findViewById(R.id.share_device_detail_cover_iv);
        sharedIconView = itemView.findViewById(R.id.share_device_detail_shared_icon_iv);
        nameView = itemView.findViewById(R.id.share_device_detail_name_tv);
        periodView = itemView.findViewById(R.id.share_device_detail_period_tv);
        permissionView = itemView.findViewById(R.id.share_device_detail_permission_tv);
    }
}
