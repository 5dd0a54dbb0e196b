/*
 * Grid tile holder that reads the same cover id as GridChannelViewHolder but uses it as a
 * DeviceGridCover.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.common.DeviceGridCover;

class GridDeviceViewHolder extends BaseGridNvrViewHolder {

    DeviceGridCover deviceCover;

    public GridDeviceViewHolder(View itemView) {
        super(itemView);
        deviceCover = itemView.findViewById(R.id.devicelist_grid_mode_nvr_cover_item_channel_cover);
    }
}
