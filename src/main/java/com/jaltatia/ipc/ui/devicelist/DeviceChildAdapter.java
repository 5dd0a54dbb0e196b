/*
 * Fills the grid cells inside an expanded device group, with one cell for each child channel of a
 * single DeviceBean. An abstract base holds the device and the selection callback, and it sizes
 * the cell list from the device's child count. Two subclasses inflate different cell layouts and
 * bind each channel's alias and cover. Tapping a cell reports the device and the channel to the
 * ChannelSelectListener. A cover-refresh payload redraws only the cover image and leaves the rest
 * of the cell alone.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.List;

/**
 * Subclasses supply the ViewHolder type and the layout. Both fields are set once in the
 * constructor and are read by every bind and click handler.
 */
public abstract class DeviceChildAdapter<T extends BaseGridNvrViewHolder> extends RecyclerView.Adapter<T> {
    protected DeviceBean device;
    protected ChannelSelectListener listener;

    public DeviceChildAdapter(DeviceBean device, ChannelSelectListener listener) {
        this.device = device;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the count from the device on each call, so the number of cells follows the
        // children the device holds when the RecyclerView asks.
        return device.getChildCount();
    }

    /** A channel's red dot, also on the device list's channel rows. */
    static int redDotVisibility(DeviceBean device, ChannelBean channel) {
        // A negative channel ID is clamped to 0 before the cloud expiry lookup, so an ID of -1 is
        // checked as channel 0.
        boolean isCloudServiceExpire = IpcCommonUtils.isCloudServiceExpired(device.getCloudDeviceID(), channel.getChannelID() < 0 ? 0 : channel.getChannelID());
        // Because && binds tighter than ||, the dot is hidden when the channel is marked as
        // others, or when it has no notice, no expired cloud service and no password error. On a
        // channel that is not marked as others, any one of those three problems makes the dot
        // visible.
        return channel.isOthers() || !IpcCommonUtils.hasChannelNotice(channel) && !isCloudServiceExpire
                && !channel.isChannelPwdError() ? View.GONE : View.VISIBLE;
    }

    interface ChannelSelectListener {
        void onChannelSelected(DeviceBean deviceBean, ChannelBean channelBean);
    }

    interface ChannelViewClickListener {
        void onChannelViewClick(View v, ChannelBean channel);
    }

    /**
     * Cover-only cells with a name text and a channel cover, and no settings area or red dot.
     */
    static class GridCoverAdapter extends DeviceChildAdapter<GridChannelViewHolder> {
        GridCoverAdapter(DeviceBean device, ChannelSelectListener listener) {
            super(device, listener);
        }

        @Override
        public GridChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_devicelist_grid_cover_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final GridChannelViewHolder holder, int position) {
            // Resets the name first because holders are recycled; an out-of-range position hides
            // it again below.
            holder.nameText.setVisibility(View.VISIBLE);
            // Positions past the child count get an emptied cell with no name, a cleared cover and
            // no click handler, so a recycled view shows nothing of its last channel.
            if (position >= device.getChildCount()) {
                holder.nameText.setVisibility(View.GONE);
                holder.channelCover.clear();
                holder.itemView.setOnClickListener(null);
            } else {
                final ChannelBean channel = (ChannelBean) device.getChildren().get(position);
                holder.nameText.setText(channel.getAlias());
                holder.channelCover.bindChannel(channel);
                // The channel is captured at each bind, so a tap reports the channel this holder
                // was last bound to. The listener is read when the tap happens, not when the cell
                // is bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onChannelSelected(device, channel);
                        }
                    }
                });

            }
        }

        @Override
        public void onBindViewHolder(GridChannelViewHolder holder, int position, List<Object> payloads) {
            // A null or empty payload list means a full rebind; otherwise only the payload markers
            // are acted on.
            if (payloads == null || payloads.size() == 0) {
                onBindViewHolder(holder, position);
            } else {
                // Only the cover-refresh marker is handled, and it fetches the current cover for
                // the channel at this position. Any other payload leaves the cell unchanged.
                if (payloads.contains(IPCAppBaseConstants.PAYLOAD_REFRESH_COVER)) {
                    holder.channelCover.updateCover(IpcCommonUtils.getChannelCover((ChannelBean) device.getChildren().get(position)));
                }
            }
        }
    }

    /**
     * Cells with a name, a cover, a settings area and a red dot. A tap on the settings area and a
     * tap on the rest of the cell go to different listeners.
     */
    static class GridLinearCoverAdapter extends DeviceChildAdapter<GridDeviceViewHolder> {
        /**
         * Held per instance, so each adapter sends clicks to its own host.
         */
        private ChannelViewClickListener clickListener;

        GridLinearCoverAdapter(DeviceBean device, ChannelSelectListener listener, ChannelViewClickListener hostClickListener) {
            super(device, listener);
            clickListener = hostClickListener;
        }

        @Override
        public GridDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_devicelist_grid_linear_cover_item, parent, false));
        }

        @Override
        public void onBindViewHolder(GridDeviceViewHolder holder, int position) {
            holder.nameText.setVisibility(View.VISIBLE);
            if (position >= device.getChildCount()) {
                holder.nameText.setVisibility(View.GONE);
                // Also hides the settings area and drops both click handlers, so the empty cell
                // takes no taps.
                holder.deviceCover.clear();
                holder.settingLayout.setVisibility(View.GONE);
                holder.settingLayout.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
            } else {
                final ChannelBean channel = (ChannelBean) device.getChildren().get(position);
                holder.nameText.setText(channel.getAlias());
                holder.deviceCover.bindChannel(channel);
                holder.settingLayout.setVisibility(View.VISIBLE);

                // Uses the shared red-dot rule above, so this cell agrees with every other place
                // that calls it.
                holder.redDotIcon.setVisibility(redDotVisibility(device, channel));

                // The settings area handles its own taps and passes the tapped view and the
                // channel to the host's ChannelViewClickListener; a tap elsewhere on the cell
                // selects the channel.
                holder.settingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onChannelViewClick(v, channel);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onChannelSelected(device, channel);
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(GridDeviceViewHolder holder, int position, List<Object> payloads) {
            // Same payload handling as the cover-only adapter, applied to deviceCover.
            if (payloads == null || payloads.size() == 0) {
                onBindViewHolder(holder, position);
            } else {
                if (payloads.contains(IPCAppBaseConstants.PAYLOAD_REFRESH_COVER)) {
                    holder.deviceCover.updateCover(IpcCommonUtils.getChannelCover((ChannelBean) device.getChildren().get(position)));
                }
            }
        }
    }
}
