/*
 * Device-select adapter for choosing channels that also labels rows currently being previewed.
 * previewingPairs is both the initial checked list passed to the base and the set tested when rows
 * are bound. setPreviewingPairs replaces only the second role and then redraws.
 * buildSelectedChannels turns the checked set into device id and channel id records. Group and
 * child rows also show a status line when status text exists.
 */
package com.jaltatia.ipc.ui.common;

import com.jaltatia.ipc.common.DeviceChannelPair;
import android.text.TextUtils;
import android.view.View;

import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.DeviceChannelPair;

import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts with every NVR expanded and marks rows found in previewingPairs as previewing.
 */
public class NvrDeviceSelectAdapter extends DeviceSelectAdapter {
    /**
     * Plain record of one checked pair. channelId is -1 for a whole-device selection.
     */
    public static class ChannelSelection {
        public long deviceId;
        public int channelId;

        public ChannelSelection(long deviceId, int channel) {
            this.deviceId = deviceId;
            this.channelId = channel;
        }
    }

    private List<DeviceChannelPair<DeviceBean, ChannelBean>> previewingPairs;

    public NvrDeviceSelectAdapter(List<DeviceBean> devices, int selectionMode, List<DeviceChannelPair<DeviceBean, ChannelBean>> selectedPairs, List<DeviceChannelPair<DeviceBean, ChannelBean>> previewingPairs) {
        // previewingPairs serves both as the base's initial checked pairs and as the previewing set
        // here.
        super(devices, selectionMode, selectedPairs, previewingPairs);
        for (DeviceBean bean : devices) {
            // Writes straight into the base's expandedGroups. Multi-sensor devices are not
            // expanded here, even though the base shows arrows for them.
            if (bean.isNVR()) expandedGroups.add(bean);
        }
        this.previewingPairs = previewingPairs;
    }

    public void setPreviewingPairs(List<DeviceChannelPair<DeviceBean, ChannelBean>> previewingPairs) {
        this.previewingPairs = previewingPairs;
        notifyDataSetChanged();
    }

    /**
     * Returns previewingPairs, not the base selectedPairs field.
     */
    public List<DeviceChannelPair<DeviceBean, ChannelBean>> getSelectedPairs() {
        return previewingPairs;
    }

    public List<ChannelSelection> buildSelectedChannels() {
        List<ChannelSelection> list = new ArrayList<>();
        // One record per checked pair, in set iteration order. The device id comes from
        // getDeviceID, not the cloud id that GroupDeviceSelectAdapter uses.
        for (DeviceChannelPair<DeviceBean, ChannelBean> pair : getCheckedSet()) {
            ChannelBean channel = pair.getSecond();
            ChannelSelection s = new ChannelSelection(pair.getFirst().getDeviceID(),
                    channel == null ? -1 : pair.getSecond().getChannelID());
            list.add(s);
        }
        return list;
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, DeviceBean parent, boolean isExpand) {
        super.onBindGroupViewHolder(holder, parent, isExpand);

        // With no previewing list the label is hidden. Otherwise it shows only when the
        // whole-device pair (parent, null) is in the list, so previewing one channel does not mark
        // the group row.
        if (previewingPairs == null) {
            holder.previewingView.setVisibility(View.GONE);
        } else {
            DeviceChannelPair<DeviceBean, ChannelBean> key = new DeviceChannelPair<>(parent, null);
            holder.previewingView.setVisibility(previewingPairs.contains(key) ? View.VISIBLE : View.GONE);
        }

        String subString = parent.getDeviceStatusString();
        if (TextUtils.isEmpty(subString)) {
            ViewUtils.setViewsVisibility(View.GONE, new View[]{holder.subLayout, holder.subText, holder.subIcon});
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{holder.subLayout, holder.subText, holder.subIcon});
            holder.subIcon.setImageResource(parent.getDeviceStatusResource());
            holder.subText.setText(subString);
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, DeviceBean parent, int child) {
        super.onBindChildViewHolder(holder, parent, child);
        ChannelBean channelBean = parent.getChannelItem(child);
        // The text comes from the channel's share status, while the icon comes from the parent
        // device's status resource.
        String subString = channelBean.getDeviceShareStatusString();
        if (TextUtils.isEmpty(subString)) {
            ViewUtils.setViewsVisibility(View.GONE, new View[]{holder.subLayout, holder.subText, holder.subIcon});
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{holder.subLayout, holder.subText, holder.subIcon});
            holder.subIcon.setImageResource(parent.getDeviceStatusResource());
            holder.subText.setText(subString);
        }

        if (previewingPairs == null) {
            holder.previewingView.setVisibility(View.GONE);
        } else {
            // The key is (parent, channel at this index), matched through
            // DeviceChannelPair.equals.
            DeviceChannelPair<DeviceBean, ChannelBean> key = new DeviceChannelPair<>(parent, parent.getChannelItem(child));
            holder.previewingView.setVisibility(previewingPairs.contains(key) ? View.VISIBLE : View.GONE);
        }
    }
}
