package com.jaltatia.ipc.ui.common;

import com.jaltatia.ipc.common.DeviceChannelPair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.ExpandableDeviceAdapter;
import com.jaltatia.ipc.common.GroupRecyclerAdapter;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Expandable device/channel selection list. selectedPairs holds the pairs fixed from outside, and
 * the checked state lives in the base adapter's checked set.
 */
public abstract class DeviceSelectAdapter extends ExpandableDeviceAdapter<DeviceBean, ChannelBean, DeviceSelectAdapter.GroupViewHolder, DeviceSelectAdapter.ChildViewHolder> implements ExpandableDeviceAdapter.ItemSelectionCallback<DeviceBean, ChannelBean> {

    protected final List<DeviceBean> devices;
    protected final List<DeviceChannelPair<DeviceBean, ChannelBean>> selectedPairs;

    private SelectionChangeListener changeListener;

    public DeviceSelectAdapter(List<DeviceBean> devices, int selectionMode,
                               List<DeviceChannelPair<DeviceBean, ChannelBean>> selectedPairs,
                               List<DeviceChannelPair<DeviceBean, ChannelBean>> checkedPairs) {
        super(selectionMode);
        this.devices = devices;
        this.selectedPairs = selectedPairs;
        // Must come after the field assignments, because the merge reads selectedPairs.
        setSelectedPairs(checkedPairs);
        // Empty-state view for the list; its hint text is reset when the holder is released.
        setViewHolderFactory(new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.layout_devicelist_empty_view_online_default, parent, false);
                // MATCH_PARENT in both directions so the empty view fills the list.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return new VH(view);
            }

            @Override
            public void releaseViewHolder(RecyclerView.ViewHolder holder) {
                TextView hint = holder.itemView.findViewById(R.id.devicelist_empty_view_online_hint_tv);
                hint.setText(R.string.devicelist_empty_hint);
            }
        });
    }

    /**
     * NVR and multi-sensor devices give one pair per channel; other devices give one null-channel
     * pair. An NVR with 4 channels plus one camera gives 5 pairs.
     */
    public void selectAll() {
        List<DeviceChannelPair<DeviceBean, ChannelBean>> allDevice = new ArrayList<>();

        for (DeviceBean deviceBean : devices) {
            if (deviceBean.isNVR() || deviceBean.isSupportMultiSensor()) {
                List<ChannelBean> channels = deviceBean.getChannelList();
                for (ChannelBean channelBean : channels) {
                    allDevice.add(new DeviceChannelPair<>(deviceBean, channelBean));
                }
            } else {
                allDevice.add(new DeviceChannelPair<>(deviceBean, null));
            }
        }
        setSelectedPairs(allDevice);
    }

    public void clearSelection() {
        // The merge keeps selectedPairs, so the items end up as exactly the fixed pairs.
        setSelectedPairs(new ArrayList<DeviceChannelPair<DeviceBean, ChannelBean>>());
    }

    /**
     * Items are selectedPairs first, then each new pair not already present by equals. For
     * example, [a,b] plus [b,c] gives [a,b,c]. A null list counts as empty. The listener fires,
     * and this adapter re-registers as the callback on every call.
     */
    public void setSelectedPairs(List<DeviceChannelPair<DeviceBean, ChannelBean>> newList) {
        int size1 = selectedPairs == null ? 0 : selectedPairs.size();
        int size2 = newList == null ? 0 : newList.size();
        List<DeviceChannelPair> list = new ArrayList<>(size1 + size2);
        if (size1 != 0) {
            list.addAll(selectedPairs);
        }
        if (size2 != 0) {
            for (DeviceChannelPair<DeviceBean, ChannelBean> pair : newList) {
                // Also drops duplicates inside newList; contains is linear, so the merge costs
                // grow with both list sizes.
                if (!list.contains(pair)) {
                    list.add(pair);
                }
            }
        }
        setItems(list);
        notifyListener();
        super.setSelectionCallback(this);
    }

    protected boolean isDeviceEnabled(DeviceBean deviceBean) {
        return !isDeviceDisabled(deviceBean);
    }

    @Override
    public DeviceBean getDevice(int devicePosition) {
        return devices.get(devicePosition);
    }

    public void setChangeListener(SelectionChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Only NVRs are affected. Channels in selectedPairs are skipped so fixed pairs keep their
     * state. The checked set is changed directly, then all rows redraw.
     */
    public void setDeviceChannelsChecked(DeviceBean device, boolean isChecked) {
        if (!device.isNVR()) return;
        Set<DeviceChannelPair<DeviceBean, ChannelBean>> checkedSet = getCheckedSet();
        for (ChannelBean channelBean : device.getChannelList()) {
            DeviceChannelPair<DeviceBean, ChannelBean> pair = new DeviceChannelPair<>(device, channelBean);
            if (selectedPairs != null && selectedPairs.contains(pair)) {
                continue;
            }
            if (isChecked) {
                checkedSet.add(pair);
            } else {
                checkedSet.remove(pair);
            }
        }
        notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onSelectionChanged();
        }
    }

    public int getDevicePosition(DeviceBean deviceBean) {
        return devices.indexOf(deviceBean);
    }

    @Override
    public boolean isGroupChecked(DeviceBean parent, int group, boolean isExpand) {
        // Checked when the whole-device pair is in selectedPairs.
        return isDeviceDisabled(parent);
    }

    @Override
    public boolean isChannelChecked(DeviceBean parent, int group, int child, boolean isExpand) {
        return isChannelSelected((ChannelBean) parent.getChildren().get(child));
    }

    @Override
    public void notifyListener() {
        if (changeListener != null) {
            changeListener.onSelectionChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    protected boolean isChannelDisabled(ChannelBean channelBean) {
        return !isChannelSelected(channelBean);
    }

    protected final boolean isChannelSelected(ChannelBean channelBean) {
        // The key uses the channel's related device, so it matches only when that device equals
        // the one stored in the pair.
        return selectedPairs != null && selectedPairs.contains(new DeviceChannelPair<DeviceBean, ChannelBean>(channelBean.getRelatedDevice(), channelBean));
    }

    protected final boolean isDeviceDisabled(DeviceBean deviceBean) {
        return selectedPairs != null && selectedPairs.contains(new DeviceChannelPair<DeviceBean, ChannelBean>(deviceBean, null));
    }

    @Override
    public GroupViewHolder createGroupViewHolder(ViewGroup parent) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_select_group_item, parent, false));
    }

    @Override
    public ChildViewHolder createChildViewHolder(ViewGroup parent) {
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_select_child_item, parent, false));
    }

    @Override
    public void bindGroupViewHolder(GroupViewHolder holder, DeviceBean parent, boolean isExpand) {
        // Set before the base bind so the holder already refers to this row.
        holder.device = parent;
        super.bindGroupViewHolder(holder, parent, isExpand);
        holder.nameText.setText(parent.getAlias());
        holder.statusIcon.setVisibility(View.VISIBLE);
        DeviceCover cover = holder.cover;
        cover.setStatusVisible(false);
        cover.bindDevice(parent);
        // Only devices with channels get the expand arrow.
        if (parent.isNVR() || parent.isSupportMultiSensor()) {
            holder.nvrLogo.setVisibility(View.VISIBLE);
            holder.nvrLogo.setImageResource(IpcCommonUtils.getExpandIconRes(parent, isExpand));
        } else {
            holder.nvrLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindChildViewHolder(ChildViewHolder holder, DeviceBean parent, int child) {
        ChannelBean channel = (ChannelBean) parent.getChildren().get(child);
        // Set before the base bind so the holder already refers to this row.
        holder.device = parent;
        holder.channel = (ChannelBean) parent.getChildren().get(child);
        super.bindChildViewHolder(holder, parent, child);
        holder.nameText.setText(channel.getAlias());
        holder.nvrLogo.setVisibility(View.GONE);
        holder.subLayout.setVisibility(View.GONE);
        ChannelCover channelCover = holder.cover;
        channelCover.bindChannel(channel);
    }

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }

    /**
     * Group row; the status icon, not the whole row, takes clicks.
     */
    public class GroupViewHolder extends ExpandableDeviceAdapter.BaseDeviceViewHolder {
        ImageView nvrLogo;
        ImageView statusIcon;
        TextView nameText;
        TextView subText;
        ImageView subIcon;
        View previewingView;
        View subLayout;
        DeviceCover cover;
        DeviceBean device;
        /**
         * Last state given to updateCheckState: 0 unchecked, 1 partial, 2 checked.
         */
        int checkState;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nvrLogo = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
            statusIcon = itemView.findViewById(R.id.devicelist_select_status_iv);
            nameText = itemView.findViewById(R.id.devicelist_item_name_tv);
            subText = itemView.findViewById(R.id.devicelist_item_sub_tv);
            subIcon = itemView.findViewById(R.id.devicelist_item_sub_iv);
            previewingView = itemView.findViewById(R.id.devicelist_select_previewing_tv);
            subLayout = itemView.findViewById(R.id.devicelist_item_sub_layout);
            cover = itemView.findViewById(R.id.devicelist_cover_view);
            cover.setPlayIconVisible(false);
            cover.setOverlayVisible(false);
            cover.setStatusVisible(false);
        }

        @Override
        public View getClickableView() {
            return statusIcon;
        }

        @Override
        public void updateCheckState(int checkState) {
            switch (checkState) {
                case 2: // checked
                    // Devices in selectedPairs show the disabled variant of each state.
                    statusIcon.setImageResource(isDeviceEnabled(device) ? R.drawable.checkbox_normal : R.drawable.checkbox_disable);
                    break;
                case 0: // unchecked
                    statusIcon.setImageResource(isDeviceEnabled(device) ? R.drawable.checkbox_uncheck_normal : R.drawable.checkbox_uncheck_disable);
                    break;
                case 1: // partially checked
                    statusIcon.setImageResource(isDeviceEnabled(device) ? R.drawable.checkbox_partial_normal : R.drawable.checkbox_partial_disable);
                    break;
            }
            // Kept so isChecked reflects the last drawn state.
            this.checkState = checkState;
        }

        public boolean isChecked() {
            return checkState == 2;
        }

        // Swaps the expand/collapse arrow when the group is toggled
        @Override
        protected void onExpandChanged(boolean isExpand, RecyclerView.Adapter adapter, GroupRecyclerAdapter.GroupItem item) {
            // Group items that are not devices fall back to the generic NVR arrows.
            if (item instanceof DeviceBean) {
                DeviceBean bean = (DeviceBean) item;
                nvrLogo.setImageResource(IpcCommonUtils.getExpandIconRes(bean, isExpand));
            } else {
                nvrLogo.setImageResource(isExpand ? R.drawable.nvr_expand : R.drawable.nvr_retract);
            }
        }

    }

    /**
     * Channel row; the whole row takes clicks.
     */
    public class ChildViewHolder extends ExpandableDeviceAdapter.BaseChannelViewHolder {
        ImageView nvrLogo;
        ImageView statusIcon;
        TextView nameText;
        TextView subText;
        ImageView subIcon;
        View previewingView;
        View subLayout;
        ChannelCover cover;
        ChannelBean channel;
        DeviceBean device;

        ChildViewHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.devicelist_select_status_iv);
            nvrLogo = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
            nameText = itemView.findViewById(R.id.devicelist_item_name_tv);
            subText = itemView.findViewById(R.id.devicelist_item_sub_tv);
            subIcon = itemView.findViewById(R.id.devicelist_item_sub_iv);
            previewingView = itemView.findViewById(R.id.devicelist_select_previewing_tv);
            subLayout = itemView.findViewById(R.id.devicelist_item_sub_layout);
            cover = itemView.findViewById(R.id.devicelist_cover_view);
            // Channel covers use a smaller hint text than group covers.
            cover.setHintSize(11);
            cover.setPlayIconVisible(false);
            cover.setOverlayVisible(false);
            cover.setStatusVisible(false);
        }

        @Override
        public void updateCheckState(int checkState) {
            switch (checkState) {
                case 2: // checked
                    statusIcon.setImageResource(isChannelDisabled(channel) ? R.drawable.checkbox_normal : R.drawable.checkbox_disable);
                    break;
                case 0: // unchecked
                    statusIcon.setImageResource(isChannelDisabled(channel) ? R.drawable.checkbox_uncheck_normal : R.drawable.checkbox_uncheck_disable);
                    break;
                case 1: // partially checked
                    statusIcon.setImageResource(isChannelDisabled(channel) ? R.drawable.checkbox_partial_normal : R.drawable.checkbox_partial_disable);
                    break;
            }
        }

        @Override
        public View getClickableView() {
            return itemView;
        }
    }
}
