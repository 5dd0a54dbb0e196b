/*
 * Shows a list of DeviceBean items as a two-level tree. Each device is a group row, and when
 * expanded its channels appear as child rows. The constructor sends the TreeListAdapter's group
 * click, long click, expand and child click events to one OnDeviceActionListener. The same
 * listener also gets the button clicks that bindDeviceViewHolder sets up on each group row. That
 * static method decides which icons a device row shows, from the device's NVR, multi-sensor,
 * storage, online and bind state.
 */
package com.jaltatia.ipc.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.TreeListAdapter;
import com.jaltatia.ipc.ui.common.ChannelCover;
import com.jaltatia.ipc.ui.common.DeviceCover;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.List;

/**
 * The group type is DeviceBean. Group rows use DeviceViewHolder and channel rows use
 * ChannelViewHolder.
 */
class LocalDeviceAdapter extends TreeListAdapter<DeviceBean, LocalDeviceAdapter.DeviceViewHolder, LocalDeviceAdapter.ChannelViewHolder> {
    /**
     * Held by reference: getGroupCount and getGroup read this list directly, so it must not be
     * null.
     */
    private List<DeviceBean> deviceList;
    private OnDeviceActionListener listener;
    /**
     * When false, online devices never show the bind label. Offline devices never show it either
     * way.
     */
    private boolean showBind;

    LocalDeviceAdapter(List<DeviceBean> data, OnDeviceActionListener listener, boolean showBind) {
        this.deviceList = data;
        this.listener = listener;
        this.showBind = showBind;
        // Forwards tree events to the constructor's listener argument. A null listener would fail
        // here on the first event, unlike the row buttons, which check for null.
        setTreeItemListener(new TreeListAdapter.TreeItemListener<DeviceBean>() {

            @Override
            public boolean onGroupLongClick(DeviceBean p) {
                listener.onDeviceLongClick(p);
                // Returns true, reporting the long click as handled after forwarding it.
                return true;
            }

            @Override
            public void onGroupClick(DeviceBean p) {
                listener.onDeviceClick(p.getDeviceID());
            }

            @Override
            public boolean interceptGroupExpand(DeviceBean parent, boolean isExpand) {
                // Always returns false, so no expand or collapse is intercepted here.
                return false;
            }

            @Override
            public void onGroupExpandChanged(DeviceBean parent, boolean isExpand) {
                listener.onExpandChanged(parent, isExpand);
            }

            @Override
            public void onChildClick(DeviceBean parent, int childPosition) {
                listener.onChannelClick(parent, childPosition);
            }
        });
    }

    @Override
    public int getGroupCount() {
        return deviceList.size();
    }

    @Override
    public DeviceBean getGroup(int p) {
        return deviceList.get(p);
    }

    @Override
    public LocalDeviceAdapter.DeviceViewHolder onCreateGroupViewHolder(ViewGroup p) {
        return new DeviceViewHolder(LayoutInflater.from(p.getContext()).inflate(R.layout.listitem_local_devicelist_item, p, false));
    }

    @Override
    public LocalDeviceAdapter.ChannelViewHolder onCreateChildViewHolder(ViewGroup p) {
        return new ChannelViewHolder(LayoutInflater.from(p.getContext()).inflate(R.layout.listitem_local_devicelist_sub_item, p, false));
    }

    @Override
    public void onBindGroupViewHolder(DeviceViewHolder pHolder, DeviceBean pDeviceInfo, boolean isExpand) {
        bindDeviceViewHolder(pHolder, pDeviceInfo, isExpand, showBind, listener);
    }

    @Override
    public void onBindChildViewHolder(ChannelViewHolder pHolder, DeviceBean pDeviceInfo, int pPosition) {
        // The child position indexes the device's channel list directly, so it must be below that
        // list's size. The cast is needed because the list's element type is not ChannelBean here.
        ChannelBean channel = (ChannelBean) pDeviceInfo.getChannelList().get(pPosition);
        pHolder.nameText.setText(channel.getAlias());
        pHolder.channelCover.bindChannel(channel);
    }

    /**
     * Static, so it needs no adapter instance; showBind and the listener are passed in. Rows are
     * recycled, so each visibility choice is set in both branches to clear the state left by the
     * previous device.
     */
    public static void bindDeviceViewHolder(DeviceViewHolder pHolder, final DeviceBean pDeviceInfo, boolean isExpand, boolean showBind, final OnDeviceActionListener clickListener) {
        pHolder.nameText.setText(pDeviceInfo.getAlias());
        pHolder.ipText.setText(pDeviceInfo.getIP());
        pHolder.cover.bindDevice(pDeviceInfo);
        IpcCommonUtils.updateWifiSignal(pHolder.cover, pDeviceInfo, 1);

        if (!pDeviceInfo.isNVR()) {
            // The more button appears only on NVR devices, and clicking it reports the device id.
            pHolder.moreIcon.setVisibility(View.GONE);
        } else {
            pHolder.moreIcon.setVisibility(View.VISIBLE);
            pHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onMoreClick(pDeviceInfo.getDeviceID());
                    }
                }
            });
        }

        // The expand arrow needs both conditions. For example, an NVR with 3 children shows it,
        // while an NVR with 0 children hides it.
        if ((pDeviceInfo.isNVR() || pDeviceInfo.isSupportMultiSensor()) && 0 < pDeviceInfo.getChildCount()) {
            pHolder.nvrLogoIcon.setVisibility(View.VISIBLE);
            pHolder.nvrLogoIcon.setImageResource(IpcCommonUtils.getExpandIconRes(pDeviceInfo, isExpand));
        } else {
            pHolder.nvrLogoIcon.setVisibility(View.GONE);
        }
        // Multi-sensor devices show the sync preview button in place of the IP text.
        if (pDeviceInfo.isSupportMultiSensor()) {
            pHolder.ipText.setVisibility(View.GONE);
            pHolder.syncPreviewIcon.setVisibility(View.VISIBLE);
            pHolder.syncPreviewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onSyncPreviewClick(pDeviceInfo);
                    }
                }
            });
        } else {
            pHolder.ipText.setVisibility(View.VISIBLE);
            pHolder.syncPreviewIcon.setVisibility(View.GONE);
        }
        // The storage icon, with its click reporting the device id, is shown only when
        // hasUsableStorage returns true.
        boolean hasSDCardState = IpcCommonUtils.hasUsableStorage(pDeviceInfo, 1);
        pHolder.sdcardIcon.setVisibility(hasSDCardState ? View.VISIBLE : View.GONE);
        if (hasSDCardState) {
            pHolder.sdcardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onSdCardClick(pDeviceInfo.getDeviceID());
                    }
                }
            });
        }
        // Reset to hidden first, so a recycled row keeps no reonboarding link from an earlier
        // device. Only offline devices that support reonboarding turn it back on.
        pHolder.reonboardingText.setVisibility(View.GONE);
        if (!pDeviceInfo.isOnline()) {
            pHolder.bindText.setVisibility(View.GONE);
            if (pDeviceInfo.isSupportReonboarding()) {
                pHolder.reonboardingText.setVisibility(View.VISIBLE);
                pHolder.reonboardingText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != clickListener) {
                            clickListener.onReonboardingClick(pDeviceInfo.getDeviceID());
                        }
                    }
                });
            }
            // Offline devices stop here, so none of the bind logic below runs for them.
            return;
        }

        if (!showBind) {
            pHolder.bindText.setVisibility(View.GONE);
        } else {
            pHolder.bindText.setVisibility(View.VISIBLE);
            // A bound device gets a disabled "bound" label with its icon and no new click
            // listener. An unbound device gets an enabled label that reports onBindClick.
            if (pDeviceInfo.isBind()) {
                pHolder.bindText.setEnabled(false);
                pHolder.bindText.setText(R.string.local_device_list_item_binded);
                pHolder.bindText.setCompoundDrawablesWithIntrinsicBounds(null, pHolder.itemView.getResources().getDrawable(R.drawable.local_device_binded), null, null);
            } else {
                pHolder.bindText.setEnabled(true);
                pHolder.bindText.setText(R.string.local_device_list_item_to_bind);
                pHolder.bindText.setCompoundDrawablesWithIntrinsicBounds(null, pHolder.itemView.getResources().getDrawable(R.drawable.selector_local_device_bind_icon), null, null);
                pHolder.bindText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != clickListener) {
                            clickListener.onBindClick(pDeviceInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Looks up every row view once per inflated row.
     */
    static class DeviceViewHolder extends TreeListAdapter.CommonItemViewHolder {
        DeviceCover cover;
        TextView nameText;
        TextView ipText;
        TextView bindText;
        ImageView moreIcon;
        ImageView nvrLogoIcon;
        ImageView sdcardIcon;
        TextView reonboardingText;
        ImageView syncPreviewIcon;

        DeviceViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.local_device_cover_view);
            nameText = view.findViewById(R.id.local_device_list_item_name_tv);
            ipText = view.findViewById(R.id.local_device_list_sub_item_ip_tv);
            bindText = view.findViewById(R.id.local_device_list_item_bind_iv);
            moreIcon = view.findViewById(R.id.local_device_list_item_more_iv);
            nvrLogoIcon = view.findViewById(R.id.local_device_list_nvr_logo_iv);
            sdcardIcon = view.findViewById(R.id.local_device_sdcard_iv);
            reonboardingText = view.findViewById(R.id.local_device_list_item_reonboarding_iv);
            syncPreviewIcon = view.findViewById(R.id.local_device_list_item_sync_preview_iv);
        }

        /**
         * Updates only the arrow image when a group toggles. Devices use the same icon helper as
         * binding; any other item falls back to the plain expand and retract drawables.
         */
        @Override
        protected void onExpandChanged(boolean isExpand, RecyclerView.Adapter pAdapter, TreeListAdapter.ListItem pInfo) {
            if (pInfo instanceof DeviceBean) {
                DeviceBean deviceInfo = (DeviceBean) pInfo;
                nvrLogoIcon.setImageResource(IpcCommonUtils.getExpandIconRes(deviceInfo, isExpand));
            } else {
                nvrLogoIcon.setImageResource(isExpand ? R.drawable.nvr_expand : R.drawable.nvr_retract);
            }
        }
    }

    /**
     * The cover's hint size and hidden status and play icons are set once here, because binding
     * only changes the name and channel.
     */
    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ChannelCover channelCover;

        ChannelViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.local_device_list_sub_item_name_tv);
            channelCover = view.findViewById(R.id.local_device_list_sub_item_cover);
            channelCover.setHintSize(11);
            channelCover.setStatusVisible(false);
            channelCover.setPlayIconVisible(false);
        }
    }

    /**
     * Receives both the tree events forwarded by the constructor and the button clicks set in
     * bindDeviceViewHolder. Some callbacks take the device id and others the whole DeviceBean.
     */
    public interface OnDeviceActionListener {
        void onSdCardClick(long deviceID);

        void onSyncPreviewClick(DeviceBean pDeviceInfo);

        // for nvr channel item
        void onChannelClick(DeviceBean pDeviceInfo, int channelIndex);

        void onExpandChanged(DeviceBean pDeviceInfo, boolean isExpand);

        void onDeviceClick(long deviceID);

        void onBindClick(DeviceBean pDeviceInfo);

        void onReonboardingClick(long deviceID);

        void onDeviceLongClick(DeviceBean pDeviceInfo);

        void onMoreClick(long deviceID);
    }
}
