/*
 * Row holder for a friend share-detail item: it looks up the checkbox, friend name, friend ID,
 * time and permission views once, and gives the inherited checkBox its three drawables.
 */
package com.jaltatia.ipc.ui.share;

import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;

class FriendDetailViewHolder extends ShareBaseViewHolder {
    TextView friendNameView;
    TextView friendIdView;
    TextView timeView;
    TextView permissionView;

    public FriendDetailViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.share_detail_info_check_box);
        checkBox.setImageResources(R.drawable.share_common_checkbox_uncheck, R.drawable.device_setting_checkbox_checked, R.drawable.share_common_checkbox_dis);
        friendNameView = itemView.findViewById(R.id.share_detail_info_friend_name_tv);
        friendIdView = itemView.findViewById(R.id.share_detail_info_friend_id_tv);
        timeView = itemView.findViewById(R.id.share_detail_info_time_tv);
        permissionView = itemView.findViewById(R.id.share_detail_info_permission_tv);
    }
}
