package com.jaltatia.ipc.ui.common;

import com.jaltatia.ipc.common.DeviceChannelPair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class GroupDeviceSelectAdapter extends DeviceSelectAdapter {

    private String groupId;

    public GroupDeviceSelectAdapter(List<DeviceBean> devices, int mode, List<DeviceChannelPair<DeviceBean, ChannelBean>> selectedPairs, List<DeviceChannelPair<DeviceBean, ChannelBean>> initialPairs) {
        super(devices, mode, selectedPairs, initialPairs);
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Channel pairs of the same cloud device ID merge into one bean whose channel list grows. Each
     * pair without a channel adds its own bean. For example, (A,1), (A,2) and (B,null) give A with
     * channels [1,2], plus B.
     */
    public ArrayList<DeviceBean> buildSelectedDevices() {
        ArrayList<DeviceBean> list = new ArrayList<>();
        for (DeviceChannelPair<DeviceBean, ChannelBean> pair : getCheckedSet()) {
            if (pair.getChannel() != null) {
                boolean find = false;
                String uuid = pair.getDevice().getCloudDeviceID();
                for (DeviceBean bean : list) {
                    if (bean.getCloudDeviceID().equals(uuid)) {
                        bean.getChannelList().add(new ChannelBean(pair.getChannel().getChannelID()));
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    DeviceBean bean = new DeviceBean();
                    // The second argument is 1 whenever a channel list is attached and 0 only for
                    // the whole-device case below.
                    bean.setGroupCameraInfo(pair.getDevice().getCloudDeviceID(), 1);
                    ArrayList<ChannelBean> channelBeans = new ArrayList<>();
                    channelBeans.add(new ChannelBean(pair.getChannel().getChannelID()));
                    bean.setChannelList(channelBeans);
                    // Null if setGroupId was never called.
                    bean.setBelongGroupId(groupId);
                    list.add(bean);
                }
            } else {
                DeviceBean bean = new DeviceBean();
                // Only a type-0 device with channel ID -1 goes in without channels. Any other
                // device becomes a one-channel entry using its own channel ID.
                if (pair.getDevice().getType() == 0 && pair.getDevice().getChannelID() == -1) {
                    bean.setGroupCameraInfo(pair.getDevice().getCloudDeviceID(), 0);
                } else {
                    bean.setGroupCameraInfo(pair.getDevice().getCloudDeviceID(), 1);
                    ArrayList<ChannelBean> channelBeans = new ArrayList<>();
                    channelBeans.add(new ChannelBean(pair.getDevice().getChannelID()));
                    bean.setChannelList(channelBeans);
                }
                bean.setBelongGroupId(groupId);
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public GroupViewHolder createGroupViewHolder(ViewGroup parent) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_select_group_item, parent, false));
    }

    @Override
    public ChildViewHolder createChildViewHolder(ViewGroup parent) {
        return new ChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_select_child_item, parent, false));
    }

    @Override
    public void bindGroupViewHolder(GroupViewHolder holder, DeviceBean parent, boolean isExpand) {
        super.bindGroupViewHolder(holder, parent, isExpand);
        // The status row shows only when the device has a status string.
        String subString = parent.getDeviceStatusString();
        if (TextUtils.isEmpty(subString)) {
            holder.subLayout.setVisibility(View.GONE);
            holder.subText.setVisibility(View.GONE);
            holder.subIcon.setVisibility(View.GONE);
        } else {
            holder.subLayout.setVisibility(View.VISIBLE);
            holder.subText.setVisibility(View.VISIBLE);
            holder.subIcon.setVisibility(View.VISIBLE);
            holder.subIcon.setImageResource(parent.getDeviceStatusResource());
            holder.subText.setText(subString);
        }
    }

    @Override
    public boolean isGroupChecked(DeviceBean parent, int group, boolean isExpand) {
        // Checked when the whole-device pair (null channel) is in selectedPairs.
        return isDeviceDisabled(parent);
    }

    @Override
    public boolean isChannelChecked(DeviceBean parent, int group, int child, boolean isExpand) {
        // Checked when this device/channel pair is in selectedPairs.
        return isChannelSelected((ChannelBean) parent.getChildren().get(child));
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public class GroupHolder extends DeviceSelectAdapter.GroupViewHolder {

        GroupHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void updateCheckState(int checkState) {
            switch (checkState) {
                case 2: // checked
                    // Devices already in selectedPairs get the disabled checked icon; unchecked
                    // and partial use the normal icons.
                    statusIcon.setImageResource(isDeviceDisabled(device) ? R.drawable.checkbox_disable : R.drawable.checkbox_normal);
                    break;
                case 0: // unchecked
                    statusIcon.setImageResource(R.drawable.checkbox_uncheck_normal);
                    break;
                case 1: // partially checked
                    statusIcon.setImageResource(R.drawable.checkbox_partial_normal);
                    break;
            }
            this.checkState = checkState;
        }

    }

    public class ChildHolder extends DeviceSelectAdapter.ChildViewHolder {

        ChildHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void updateCheckState(int checkState) {
            switch(checkState) {
                case 2: // checked
                    // Channels already in selectedPairs show the disabled variant of each state.
                    statusIcon.setImageResource(isChannelSelected(channel) ? R.drawable.checkbox_disable : R.drawable.checkbox_normal);
                    break;
                case 0: // unchecked
                    statusIcon.setImageResource(isChannelSelected(channel) ? R.drawable.checkbox_uncheck_disable : R.drawable.checkbox_uncheck_normal);
                    break;
                case 1: // partially checked
                    statusIcon.setImageResource(isChannelSelected(channel) ? R.drawable.checkbox_partial_disable : R.drawable.checkbox_partial_normal);
                    break;
            }
        }
    }
}
