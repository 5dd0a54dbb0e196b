package com.jaltatia.ipc.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A device tree whose devices (groups) and channels (children) can be checked. A checked item is a
 * DeviceChannelPair: a device with a null channel for a whole device, or a device and one of its
 * channels. An expandable device is checked through its channels: all checked shows it checked
 * (2), some partly (1), none unchecked (0). Items that the selection callback reports as checked
 * from outside keep their state; a check that would pass the selection limit is refused.
 */
public abstract class ExpandableDeviceAdapter<G extends TreeListAdapter.ListItem, C,
        GVH extends ExpandableDeviceAdapter.BaseDeviceViewHolder, CVH extends ExpandableDeviceAdapter.BaseChannelViewHolder>
        extends TreeListAdapter<G, GVH, CVH> {

    private final int maxSelection;
    private final Set<DeviceChannelPair<G, C>> checkedSet = new LinkedHashSet<>();
    private ItemSelectionCallback<G, C> selectionCallback;

    /**
     * @param maxSelection the most items that can be checked at once
     */
    public ExpandableDeviceAdapter(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    /** The checked items, live: a change to it shows at the next redraw. */
    public Set<DeviceChannelPair<G, C>> getCheckedSet() {
        return checkedSet;
    }

    /** The checked items become exactly these. */
    @SuppressWarnings("unchecked")
    public void setItems(List<DeviceChannelPair> items) {
        checkedSet.clear();
        for (DeviceChannelPair pair : items) {
            checkedSet.add((DeviceChannelPair<G, C>) pair);
        }
        notifyDataSetChanged();
    }

    public void setSelectionCallback(ItemSelectionCallback<G, C> selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    /** The index of the device of the row at this adapter position, or -1 for no device. */
    public int getDeviceIndex(int position) {
        int[] place = locate(position);
        return place == null ? -1 : place[0];
    }

    @SuppressWarnings("unchecked")
    private C getChannel(G device, int child) {
        return (C) device.getChildren().get(child);
    }

    /** 0 unchecked, 1 some channels checked, 2 checked. */
    public int getGroupCheckState(G device) {
        if (!device.isExpandable()) {
            return checkedSet.contains(new DeviceChannelPair<G, C>(device, null)) ? 2 : 0;
        }
        int checked = 0;
        int count = device.getChildCount();
        for (int i = 0; i < count; i++) {
            if (checkedSet.contains(new DeviceChannelPair<>(device, getChannel(device, i)))) {
                checked++;
            }
        }
        return checked == 0 ? 0 : (checked == count ? 2 : 1);
    }

    private void toggleGroup(G device, int groupIndex) {
        boolean expand = expandedGroups.contains(device);
        if (selectionCallback != null && selectionCallback.isGroupChecked(device, groupIndex, expand)) {
            return;
        }
        if (!device.isExpandable()) {
            toggle(new DeviceChannelPair<G, C>(device, null));
            return;
        }
        boolean check = getGroupCheckState(device) != 2;
        int count = device.getChildCount();
        for (int i = 0; i < count; i++) {
            if (selectionCallback != null && selectionCallback.isChannelChecked(device, groupIndex, i, expand)) {
                continue;
            }
            DeviceChannelPair<G, C> pair = new DeviceChannelPair<>(device, getChannel(device, i));
            if (!check) {
                checkedSet.remove(pair);
            } else if (!checkedSet.contains(pair) && checkedSet.size() < maxSelection) {
                checkedSet.add(pair);
            }
        }
        onCheckChanged();
    }

    private void toggleChannel(G device, int groupIndex, int child) {
        if (selectionCallback != null && selectionCallback.isChannelChecked(device, groupIndex, child, expandedGroups.contains(device))) {
            return;
        }
        toggle(new DeviceChannelPair<>(device, getChannel(device, child)));
    }

    private void toggle(DeviceChannelPair<G, C> pair) {
        if (!checkedSet.remove(pair)) {
            if (checkedSet.size() >= maxSelection) {
                return;
            }
            checkedSet.add(pair);
        }
        onCheckChanged();
    }

    private void onCheckChanged() {
        notifyDataSetChanged();
        if (selectionCallback != null) {
            selectionCallback.notifyListener();
        }
    }

    private int indexOf(G device) {
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            if (getGroup(i) == device) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the device's check state; its clickable view checks or unchecks it. */
    @Override
    public void onBindGroupViewHolder(GVH holder, final G device, boolean isExpand) {
        holder.updateCheckState(getGroupCheckState(device));
        holder.getClickableView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup(device, indexOf(device));
            }
        });
    }

    /** Shows the channel's check state; its clickable view checks or unchecks it. */
    @Override
    public void onBindChildViewHolder(CVH holder, final G device, final int child) {
        holder.updateCheckState(checkedSet.contains(new DeviceChannelPair<>(device, getChannel(device, child))) ? 2 : 0);
        holder.getClickableView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChannel(device, indexOf(device), child);
            }
        });
    }

    /**
     * isGroupChecked and isChannelChecked tell the items checked from outside, whose state a click
     * does not change; notifyListener is told after each change of the checked items.
     */
    public interface ItemSelectionCallback<G, C> {
        boolean isGroupChecked(G parent, int group, boolean isExpand);

        boolean isChannelChecked(G parent, int group, int child, boolean isExpand);

        void notifyListener();
    }

    public abstract static class BaseDeviceViewHolder extends TreeListAdapter.CommonItemViewHolder {
        public BaseDeviceViewHolder(View itemView) {
            super(itemView);
        }

        /** The view whose click checks or unchecks the device. */
        public abstract View getClickableView();

        /** 0 unchecked, 1 partly checked, 2 checked. */
        public abstract void updateCheckState(int checkState);
    }

    public abstract static class BaseChannelViewHolder extends RecyclerView.ViewHolder {
        public BaseChannelViewHolder(View itemView) {
            super(itemView);
        }

        /** The view whose click checks or unchecks the channel. */
        public abstract View getClickableView();

        /** 0 unchecked, 2 checked. */
        public abstract void updateCheckState(int checkState);
    }
}
