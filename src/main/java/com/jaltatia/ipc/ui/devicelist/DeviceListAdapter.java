/*
 * Flattens a caller-owned device list into RecyclerView rows: each device row is followed by one
 * row per channel while that device is expanded, and an optional footer comes last. Positions are
 * worked out on demand from the expanded set: getDeviceItemPosition adds up the rows before a
 * device, and getDeviceIndex walks the devices subtracting their row counts. getItemCount,
 * getItemViewType and onBindViewHolder all build on these two. An expand or collapse shifts every
 * later row, so those changes redraw the whole list. Device taps either toggle an expandable
 * device or go to ItemListener; gear and SD-card taps go to DeviceActionListener.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List mode of the device list: one row per device, followed by its channel rows while the device
 * is expanded, then the footer. With no devices the empty view is the only row. The device list is
 * the caller's own list; refresh() redraws it after the caller changed it.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds; devices, the empty view and the footer use the same numbers as in
     * DeviceGridAdapter.
     */
    private static final int TYPE_DEVICE = 1;
    private static final int TYPE_CHANNEL = 2;
    private static final int TYPE_EMPTY = 3;
    private static final int TYPE_FOOTER = 4;

    private final List<DeviceBean> devices;
    private final ItemListener itemListener;
    private final DeviceGridAdapter.DeviceActionListener actionListener;
    /**
     * Devices whose channel rows are shown, kept by object so that expansion follows a device when
     * the list is reordered.
     */
    private final Set<DeviceBean> expandedDevices = new HashSet<>();
    private CellViewHolderFactory emptyViewFactory;
    private CellViewHolderFactory footerViewFactory;
    private boolean messagePushOn;

    public DeviceListAdapter(List<DeviceBean> devices, ItemListener itemListener, DeviceGridAdapter.DeviceActionListener actionListener) {
        this.devices = devices;
        this.itemListener = itemListener;
        this.actionListener = actionListener;
    }

    public void setEmptyViewFactory(CellViewHolderFactory factory) {
        this.emptyViewFactory = factory;
        notifyDataSetChanged();
    }

    public void setFooterViewFactory(CellViewHolderFactory factory) {
        this.footerViewFactory = factory;
        notifyDataSetChanged();
    }

    public void setMessagePushOn(boolean messagePushOn) {
        this.messagePushOn = messagePushOn;
    }

    public void refresh() {
        // Devices no longer listed are dropped from the expanded set.
        expandedDevices.retainAll(devices);
        notifyDataSetChanged();
    }

    public boolean isGroupExpanded(int deviceIndex) {
        // An out-of-range index reads as collapsed instead of throwing.
        return deviceIndex >= 0 && deviceIndex < devices.size() && expandedDevices.contains(devices.get(deviceIndex));
    }

    public void expandGroup(int deviceIndex) {
        // Unlike isGroupExpanded, this needs a valid index, or get() throws.
        DeviceBean device = devices.get(deviceIndex);
        if (device.isExpandable() && expandedDevices.add(device)) {
            // A full redraw, because the new channel rows push every later row down.
            notifyDataSetChanged();
        }
    }

    public void collapseGroup(int deviceIndex) {
        // Nothing is redrawn if the device was not expanded.
        if (expandedDevices.remove(devices.get(deviceIndex))) {
            notifyDataSetChanged();
        }
    }

    private int getShownChannelCount(DeviceBean device) {
        // A device that is no longer expandable gets no channel rows, even if it is still in the
        // set.
        return device.isExpandable() && expandedDevices.contains(device) ? device.getChildCount() : 0;
    }

    /** The adapter position of the row of the device at deviceIndex. */
    public int getDeviceItemPosition(int deviceIndex) {
        int position = 0;
        // Each earlier device adds its own row plus its shown channels. Example: A (expanded, 2
        // channels), B, C give index 0 -> 0, 1 -> 3, 2 -> 4. The loop stops at devices.size(), so
        // passing the size gives the count of all device and channel rows.
        for (int i = 0; i < deviceIndex && i < devices.size(); i++) {
            position += 1 + getShownChannelCount(devices.get(i));
        }
        return position;
    }

    /**
     * The index of the device that the row at position belongs to (its own row or one of its
     * channel rows); -1 for the empty view, the footer or a position past the end.
     */
    public int getDeviceIndex(int position) {
        if (position < 0) {
            return -1;
        }
        for (int i = 0; i < devices.size(); i++) {
            // Example with A (expanded, 2 channels), B, C: position 4 passes A's 3 rows (4 left
            // 1), then B's 1 row (left 0), and lands on C, index 2; position 2 lands on A.
            int rows = 1 + getShownChannelCount(devices.get(i));
            if (position < rows) {
                return i;
            }
            position -= rows;
        }
        // Reached for positions past the last channel row, which getItemViewType treats as the
        // footer.
        return -1;
    }

    @Override
    public int getItemCount() {
        if (devices.isEmpty()) {
            return emptyViewFactory == null ? 0 : 1;
        }
        // Example: A (expanded, 2 channels), B, C give 5 device and channel rows, or 6 with a
        // footer.
        int rows = getDeviceItemPosition(devices.size());
        return footerViewFactory == null ? rows : rows + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (devices.isEmpty()) {
            return TYPE_EMPTY;
        }
        int index = getDeviceIndex(position);
        if (index < 0) {
            return TYPE_FOOTER;
        }
        // A device's first row is its own; any later row belonging to the same device is a
        // channel.
        return getDeviceItemPosition(index) == position ? TYPE_DEVICE : TYPE_CHANNEL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DEVICE:
                return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_list_group_item, parent, false));
            case TYPE_CHANNEL:
                return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_list_channel_item, parent, false));
            case TYPE_EMPTY:
                // Only reached with a factory set, since getItemCount counts no empty row without
                // one.
                return emptyViewFactory.createViewHolder(parent);
            default:
                return footerViewFactory.createViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            // The empty view picks its content in releaseViewHolder.
            emptyViewFactory.releaseViewHolder(holder);
            return;
        }
        if (type == TYPE_FOOTER) {
            return;
        }
        final int index = getDeviceIndex(position);
        final DeviceBean device = devices.get(index);
        if (type == TYPE_DEVICE) {
            DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            boolean expand = expandedDevices.contains(device);
            bindGroupItem(deviceHolder, device, expand, itemListener);
            deviceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (device.isExpandable()) {
                        // The index captured at bind time stays valid because every expand or
                        // collapse redraws all rows, so each row gets a fresh index.
                        if (isGroupExpanded(index)) {
                            collapseGroup(index);
                        } else {
                            expandGroup(index);
                        }
                    } else if (itemListener != null) {
                        itemListener.onDeviceClick(device);
                    }
                }
            });
        } else {
            // The channel's place in the device: rows after the device row, less one for the
            // device row itself. Example: A at 0 and position 2 give child 1.
            final ChannelBean channel = device.getChildren().get(position - getDeviceItemPosition(index) - 1);
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            channelHolder.nameText.setText(channel.getAlias());
            channelHolder.cover.bindChannel(channel);
            // Uses the same red-dot rule as the channel covers in DeviceChildAdapter.
            channelHolder.redDotIcon.setVisibility(DeviceChildAdapter.redDotVisibility(device, channel));
            channelHolder.settingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onChannelSettingClick(v, channel);
                    }
                }
            });
            channelHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onChannelClick(device, channel);
                    }
                }
            });
        }
    }

    /**
     * Binds a device row, also the sticky header's copy of it. The setting, SD-card and
     * sync-preview buttons go to the listener; the SD-card mark shows when the
     * device has a usable card, as in the local list.
     */
    public void bindGroupItem(DeviceViewHolder holder, final DeviceBean device, boolean isExpand, final ItemListener listener) {
        holder.nameText.setText(device.getAlias());
        holder.cover.bindDevice(device);
        holder.nvrLogo.setVisibility(device.isExpandable() ? View.VISIBLE : View.GONE);
        // The expansion state is handed to the holder together with this adapter and the device.
        holder.onExpandChanged(isExpand, this, device);
        holder.syncPreviewIcon.setVisibility(device.isSupportMultiSensor() ? View.VISIBLE : View.GONE);
        holder.sdcardIcon.setVisibility(IpcCommonUtils.hasUsableStorage(device, IPCAppContext.LIST_CLOUD) ? View.VISIBLE : View.GONE);
        // The gear and the SD mark go to the adapter's action listener; only sync preview uses the
        // listener passed in.
        holder.settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeviceSettingClick(v, device);
                }
            }
        });
        holder.sdcardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSdcardClick(device);
                }
            }
        });
        holder.syncPreviewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSyncPreviewClick(device);
                }
            }
        });
    }

    /**
     * DeviceGridAdapter reports its device and channel taps through this interface too.
     */
    public interface ItemListener {
        void onDeviceClick(DeviceBean device);

        void onChannelClick(DeviceBean device, ChannelBean channel);

        void onSyncPreviewClick(DeviceBean device);
    }
}
