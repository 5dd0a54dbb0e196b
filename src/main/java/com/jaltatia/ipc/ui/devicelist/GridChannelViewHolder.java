/*
 * Grid tile holder for a channel cover, sized so that two tiles fill the screen width.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.View;
import android.view.ViewGroup;

import app.log.DisplayUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.common.ChannelCover;

class GridChannelViewHolder extends BaseGridNvrViewHolder {

    ChannelCover channelCover;

    public GridChannelViewHolder(View itemView) {
        super(itemView);
        channelCover = itemView.findViewById(R.id.devicelist_grid_mode_nvr_cover_item_channel_cover);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenSize(itemView.getContext())[0];
        int padding = DisplayUtils.dpToPx(16 + 17, itemView.getContext());
        // Two columns share the screen width minus 33dp of padding. For example, on a 1080px-wide
        // screen at 3x density the padding is 99px, so each tile is (1080 - 99) / 2 = 490px, with
        // integer division dropping the half pixel.
        params.width = (screenWidth - padding) / 2;
        itemView.setLayoutParams(params);
    }
}
