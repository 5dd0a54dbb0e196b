/*
 * Shows a caller-owned device list in a RecyclerView in grid mode, with one row per device and
 * then an optional footer, or a single empty-view row when the list is empty. Expansion state
 * lives in a set of DeviceBean objects, not positions, and refresh() prunes entries that are no
 * longer listed. Tapping an expandable device toggles it and rebinds only its row, whose nested
 * two-column RecyclerView then shows the channel covers. Other device taps and channel taps go to
 * ItemListener. The static bindGroupItem fills a device row from the device alone, so another
 * holder such as the sticky header can reuse it.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
 * Grid mode of the device list: one large cover row per device; an expanded NVR shows its channels
 * as a grid of covers inside its row. After the devices comes the footer; with no devices the
 * empty view is the only row. The device list is the caller's own list.
 */
public class DeviceGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same numbers as DeviceListAdapter's row types, which also has 2 for channel rows; here
     * channels are drawn inside the device row instead.
     */
    private static final int TYPE_DEVICE = 1;
    private static final int TYPE_EMPTY = 3;
    private static final int TYPE_FOOTER = 4;
    /**
     * Columns of the nested channel grid inside an expanded device row.
     */
    private static final int CHANNEL_SPAN = 2;

    /**
     * Held by reference, not copied: the caller changes it and then calls refresh().
     */
    private final List<DeviceBean> devices;
    private final DeviceActionListener actionListener;
    private final DeviceListAdapter.ItemListener itemListener;
    /**
     * Membership decides whether a row shows its channel grid and which expand icon bindGroupItem
     * picks.
     */
    private final Set<DeviceBean> expandedDevices = new HashSet<>();
    private CellViewHolderFactory emptyViewFactory;
    private CellViewHolderFactory footerViewFactory;
    private boolean messagePushOn;

    public DeviceGridAdapter(List<DeviceBean> devices, DeviceActionListener actionListener, DeviceListAdapter.ItemListener itemListener) {
        this.devices = devices;
        this.actionListener = actionListener;
        this.itemListener = itemListener;
    }

    public void setEmptyViewFactory(CellViewHolderFactory factory) {
        this.emptyViewFactory = factory;
        // A new factory can change the row count (the empty row, or the footer after the devices),
        // hence the full redraw.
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
        // Devices dropped from the list are forgotten, so a device that comes back later starts
        // collapsed.
        expandedDevices.retainAll(devices);
        notifyDataSetChanged();
    }

    public boolean isGroupExpanded(DeviceBean device) {
        return expandedDevices.contains(device);
    }

    public void expandGroup(DeviceBean device) {
        // Only expandable devices enter the set, and add() returns false for one already expanded,
        // which skips a needless redraw. Only the device's own row changes, because its channels
        // live inside that row.
        if (device.isExpandable() && expandedDevices.add(device)) {
            notifyItemChanged(devices.indexOf(device));
        }
    }

    public void collapseGroup(DeviceBean device) {
        // Nothing is redrawn if the device was not expanded.
        if (expandedDevices.remove(device)) {
            notifyItemChanged(devices.indexOf(device));
        }
    }

    /** Each device has one row, so the row of the device at deviceIndex is at deviceIndex. */
    public int getDeviceItemPosition(int deviceIndex) {
        return deviceIndex;
    }

    /** The device index of the row at position; -1 for the empty view or the footer. */
    public int getDeviceIndex(int position) {
        // Example: with 3 devices and a footer, positions 0 to 2 give 0 to 2, and position 3 (the
        // footer) gives -1.
        return position >= 0 && position < devices.size() ? position : -1;
    }

    @Override
    public int getItemCount() {
        if (devices.isEmpty()) {
            // With no devices the footer is never shown; without an empty-view factory there are
            // no rows at all.
            return emptyViewFactory == null ? 0 : 1;
        }
        // Example: 3 devices plus a footer give 4 rows.
        return footerViewFactory == null ? devices.size() : devices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (devices.isEmpty()) {
            // Every position is the empty row while there are no devices, matching the single row
            // counted by getItemCount.
            return TYPE_EMPTY;
        }
        return position < devices.size() ? TYPE_DEVICE : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DEVICE:
                DeviceListViewHolder holder = new DeviceListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_grid_item, parent, false));
                // The channel grid's layout manager is set once per holder; its adapter is swapped
                // on each bind.
                holder.nvrCoverList.setLayoutManager(new GridLayoutManager(parent.getContext(), CHANNEL_SPAN));
                return holder;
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
        final DeviceBean device = devices.get(position);
        DeviceListViewHolder deviceHolder = (DeviceListViewHolder) holder;
        boolean expand = expandedDevices.contains(device);
        bindGroupItem(deviceHolder, device, expand, actionListener);
        if (expand) {
            deviceHolder.nvrCoverList.setVisibility(View.VISIBLE);
            // A new channel adapter on each bind; it reports a tapped channel to ItemListener
            // together with its parent device.
            deviceHolder.nvrCoverList.setAdapter(new DeviceChildAdapter.GridCoverAdapter(device, new DeviceChildAdapter.ChannelSelectListener() {
                @Override
                public void onChannelSelected(DeviceBean deviceBean, ChannelBean channelBean) {
                    if (itemListener != null) {
                        itemListener.onChannelClick(deviceBean, channelBean);
                    }
                }
            }));
        } else {
            deviceHolder.nvrCoverList.setVisibility(View.GONE);
            // Clearing the adapter stops a recycled holder from keeping the channel grid of the
            // device it showed before.
            deviceHolder.nvrCoverList.setAdapter(null);
        }
        deviceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An expandable device toggles on tap instead of opening. The device object is
                // captured, not the position, so the toggle acts on the right device even if rows
                // moved since this bind.
                if (device.isExpandable()) {
                    if (isGroupExpanded(device)) {
                        collapseGroup(device);
                    } else {
                        expandGroup(device);
                    }
                } else if (itemListener != null) {
                    itemListener.onDeviceClick(device);
                }
            }
        });
    }

    /**
     * Binds a device's cover row, also the sticky header's copy of it. The setting and SD-card
     * buttons go to the listener; the SD-card mark shows when the device has a usable card.
     */
    public static void bindGroupItem(DeviceListViewHolder holder, final DeviceBean device, boolean isExpand, final DeviceActionListener listener) {
        holder.nameText.setText(device.getAlias());
        holder.cover.bindDevice(device);
        // The NVR mark shows only for expandable devices, and its image tells whether the channels
        // are shown.
        if (device.isExpandable()) {
            holder.nvrLogo.setVisibility(View.VISIBLE);
            holder.nvrLogo.setImageResource(isExpand ? R.drawable.nvr_expand : R.drawable.nvr_retract);
        } else {
            holder.nvrLogo.setVisibility(View.GONE);
        }
        holder.syncPreviewIcon.setVisibility(device.isSupportMultiSensor() ? View.VISIBLE : View.GONE);
        // The storage check is always made against the cloud list.
        holder.sdcardIcon.setVisibility(IpcCommonUtils.hasUsableStorage(device, IPCAppContext.LIST_CLOUD) ? View.VISIBLE : View.GONE);
        holder.settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, gear and SD-card taps do nothing.
                if (listener != null) {
                    listener.onDeviceSettingClick(v, device);
                }
            }
        });
        holder.sdcardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSdcardClick(device);
                }
            }
        });
    }

    /**
     * The device gear and SD mark are reported from device rows of both adapters; channel gears
     * are reported only from DeviceListAdapter's channel rows.
     */
    public interface DeviceActionListener {
        void onDeviceSettingClick(View v, DeviceBean device);

        void onChannelSettingClick(View v, ChannelBean channel);

        void onSdcardClick(DeviceBean device);
    }
}
