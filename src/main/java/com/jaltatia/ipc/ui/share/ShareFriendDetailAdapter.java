/*
 * Adapter for the friend share-detail list, with one row type per ShareInfoDeviceBean, showing the
 * sharer, the share period and the permissions.
 */
package com.jaltatia.ipc.ui.share;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;

import java.util.List;

public class ShareFriendDetailAdapter extends BaseShareAdapter<FriendDetailViewHolder> {
    public ShareFriendDetailAdapter(boolean checkable, List<ShareInfoDeviceBean> items) {
        super(checkable, items);
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * Accepts any List, while the base setter takes an ArrayList; like the base setter, it does
     * not redraw.
     */
    public void setItems(List<ShareInfoDeviceBean> items) {
        this.items = items;
    }

    @Override
    public FriendDetailViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new FriendDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_share_friend_detail, parent, false));
    }

    @Override
    public void onBindContentViewHolder(FriendDetailViewHolder holder, int position) {
        super.onBindContentViewHolder(holder, position);

        // Non-checkable rows get a string tag from resources; checkable rows keep whatever tag
        // they have.
        if(!checkable){
            holder.itemView.setTag(holder.itemView.getContext().getString(R.string.operands_sharing_list_item));
        }
        ShareInfoDeviceBean item = this.items.get(position);
        // If the sharer has a contact name, it is shown with the ID below it. Otherwise the ID is
        // used as the name and the ID line is hidden.
        if (!TextUtils.isEmpty(item.getSharer().getContactName())) {
            holder.friendNameView.setText(item.getSharer().getContactName());
            holder.friendIdView.setText(item.getSharer().getTPLinkID());
            holder.friendIdView.setVisibility(View.VISIBLE);
        } else {
            holder.friendNameView.setText(item.getSharer().getTPLinkID());
            holder.friendIdView.setVisibility(View.GONE);
        }
        holder.timeView.setText(item.getShareTimePeriodString());
        holder.permissionView.setText(item.getPermissionsString());
    }
}
