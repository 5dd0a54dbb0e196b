/*
 * Shows a row of group names, marks one of them as selected and reports taps. The position of a
 * tapped name, stored as its view tag when it is bound, goes to the GroupSelectListener together
 * with the position selected before the tap. That position then becomes the new selection, and
 * both affected rows are redrawn. With no group list, the adapter shows a single non-clickable row
 * with a default name. setGroups replaces the list and clears the selection.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DisplayUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.GroupBean;

import java.util.List;

public class GroupNameAdapter extends RecyclerView.Adapter<GroupNameAdapter.GroupNameViewHolder> {

    /**
     * -1 means that no group is selected.
     */
    private int selectedPosition = -1;
    private List<GroupBean> groups;
    private GroupSelectListener listener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (listener != null) {
                // This runs before setSelectedPosition, so selectedPosition still holds the
                // selection from before the tap.
                listener.onGroupSelected(position, selectedPosition);
            }
            setSelectedPosition(position);
        }
    };

    public GroupNameAdapter(List<GroupBean> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // A null list still shows one row, which holds the default group name.
        if (groups == null)
            return 1;
        return groups.size();
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_name_item, parent, false);
        return new GroupNameViewHolder(v, calculateItemWidth(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupNameViewHolder holder, int position) {
        // The selected row, or the lone default row, gets the selected style. Its indicator shows
        // only when there are at least two groups.
        if (position == selectedPosition || groups == null) {
            holder.nameView.setTextAppearance(holder.nameView.getContext(), R.style.device_list_group_name_selected);
            holder.indicatorView.setVisibility(groups == null || groups.isEmpty() || groups.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.nameView.setTextAppearance(holder.nameView.getContext(), R.style.device_list_group_name_normal);
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }
        if (groups == null) {
            holder.nameView.setText(R.string.devicelist_no_login_default_group_name);
            holder.nameView.setOnClickListener(null);
            holder.nameView.setClickable(false);
        } else {
            holder.nameView.setText(groups.get(position).getName());
            holder.nameView.setTag(position);
            holder.nameView.setOnClickListener(clickListener);
        }
    }

    public void setSelectedPosition(int position) {
        // When the selection changes, the old row is redrawn first and then the new one.
        if (selectedPosition != position)
            notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public void setOnGroupSelectListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    // Three quarters of the screen width minus 48dp
    private int calculateItemWidth(Context context) {
        // The result is in pixels, with integer division: a 1080px screen at 3x density gives
        // (1080 - 144) * 3 / 4 = 702.
        return (DisplayUtils.getScreenSize(context)[0] - DisplayUtils.dpToPx(48, context)) * 3 / 4;
    }

    public void moveItem(int fromPosition, int toPosition) {
        // This only notifies the RecyclerView of the move and does not reorder groups, so the
        // caller must already have moved the item in that list.
        notifyItemMoved(fromPosition, toPosition);
    }

    public class GroupNameViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View indicatorView;

        public GroupNameViewHolder(View itemView, int width) {
            super(itemView);
            nameView = itemView.findViewById(R.id.device_list_group_name_tv);
            nameView.setMaxWidth(width);
            indicatorView = itemView.findViewById(R.id.device_list_group_name_indicator);
        }
    }

    public interface GroupSelectListener {
        /**
         * Receives the tapped position first and the selection from before the tap second.
         */
        void onGroupSelected(int position, int newPosition);
    }
}
