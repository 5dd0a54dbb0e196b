/*
 * Lists groups and shows a check mark on each group that already contains the adapter's device
 * channel. A tap reports both the group that channel is in now and the group tapped. Membership is
 * read again from the application's shared device and group data on every bind and every tap; the
 * adapter keeps no copy. For an NVR the given channel must itself be marked in the group. Any
 * other device counts as a member as soon as its cloud ID is in the group's device list.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;

import app.log.ViewUtils;

import java.util.ArrayList;

public class GroupAdapter extends BaseRecyclerAdapter<GroupBean> {

    private int channelId;

    private String deviceCloudId;

    private GroupSelectListener selectListener;

    public GroupAdapter(Context context, int layoutId, String deviceCloudId, int channelId, GroupSelectListener selectListener) {
        super(context, layoutId);
        this.deviceCloudId = deviceCloudId;
        this.channelId = channelId;
        this.selectListener = selectListener;
    }

    /**
     * Resolves the device by cloud ID, then compares cloud IDs with each member of the group.
     * Returns false when the group has no members, or when the device cannot be resolved.
     */
    private boolean isDeviceInGroup(String deviceCloudId, int channelId, String groupId) {
        DeviceBean deviceBean = IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanByCloudId(deviceCloudId, 0, channelId);
        ArrayList<DeviceBean> groupDevices = IPCApplication.INSTANCE.getAppContext().devGetGroupDeviceList(groupId);
        if (groupDevices == null || groupDevices.isEmpty() || deviceBean == null) {
            return false;
        }
        for (int i = 0; i < groupDevices.size(); i++) {
            if (groupDevices.get(i).getCloudDeviceID().equals(deviceBean.getCloudDeviceID())) {
                // An NVR match counts only if this channel is marked in the group. If it is not,
                // the non-NVR test below is false too, so the loop goes on; an NVR whose channel 2
                // is outside the group gives false for channel 2.
                if (groupDevices.get(i).isNVR() && groupDevices.get(i).getChannelBeanByID(channelId) != null && groupDevices.get(i).getChannelBeanByID(channelId).isInGroup()) {
                    return true;
                }
                if (!groupDevices.get(i).isNVR()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans the groups in list order and returns the first whose members match under the same NVR
     * channel rule as isDeviceInGroup. Returns an empty string when no group matches. Unlike
     * isDeviceInGroup, it compares the raw cloud ID without resolving a DeviceBean first.
     */
    private String findGroupIdByDevice(String deviceCloudId, int channelId) {
        ArrayList<GroupBean> groups = IPCApplication.INSTANCE.getAppContext().devGetGroupList();
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<DeviceBean> devices = IPCApplication.INSTANCE.getAppContext().devGetGroupDeviceList(groups.get(i).getId());
            if (devices == null || devices.isEmpty()) {
                continue;
            }
            for (int j = 0; j < devices.size(); j++) {
                if (devices.get(j).getCloudDeviceID().equals(deviceCloudId)) {
                    if (devices.get(j).isNVR() && devices.get(j).getChannelBeanByID(channelId) != null && devices.get(j).getChannelBeanByID(channelId).isInGroup()) {
                        return groups.get(i).getId();
                    }
                    if (!devices.get(j).isNVR()) {
                        return groups.get(i).getId();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, final int position) {
        final GroupBean groupBean = items.get(position);
        TextView textView = holder.getView(R.id.item_display_data_tv);
        ImageView imageView = holder.getView(R.id.item_selected_iv);
        ViewUtils.setText(textView, groupBean.getName());
        // The check mark appears only for groups that isDeviceInGroup reports as holding this
        // channel.
        ViewUtils.setViewsVisibility(isDeviceInGroup(deviceCloudId, channelId, groupBean.getId()) ? View.VISIBLE : View.GONE, new View[]{imageView});
        // The current group is looked up when the tap happens, not at bind time, so it reflects
        // membership at that moment.
        final int channel = channelId;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onGroupSelected(
                            findGroupIdByDevice(deviceCloudId, channel),
                            groupBean.getId()
                    );
                }
            }
        });
    }

    public interface GroupSelectListener {

        /**
         * currentGroupId is empty when the channel is in no group. It equals selectedGroupId when
         * the user taps the group the channel is already in.
         */
        void onGroupSelected(String currentGroupId, String selectedGroupId);
    }

}
