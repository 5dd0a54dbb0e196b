/*
 * Shows devices as groups and their channels as children in an expandable list, and in select mode
 * lets the user tick devices or channels to share, each with its own time and permission settings.
 * Items already shared (sharedItems) and items passed in as initially selected are locked: they
 * cannot be selected, they draw with disabled checkboxes, and they report as checked to the base
 * adapter through the ItemSelectionCallback methods. A cache keyed by device–channel pair holds
 * one ShareDeviceBean per item. The bind methods and getters build these beans lazily, and
 * setSharePermissions and setSharePeriods then edit them. Outside select mode, row taps go to an
 * OnItemClickListener; share, time and permission taps go to a ShareActionListener, which also
 * receives onDataChanged after selection changes.
 */
package com.jaltatia.ipc.ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.SharePeriodBean;
import com.jaltatia.ipc.common.DeviceChannelPair;
import com.jaltatia.ipc.common.ExpandableDeviceAdapter;
import com.jaltatia.ipc.common.TreeListAdapter;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own selection callback: once mergeAndSetItems has registered it, the base adapter
 * uses isGroupChecked, isChannelChecked and notifyListener below.
 */
public class ShareDeviceSelectAdapter
        extends ExpandableDeviceAdapter<DeviceBean, ChannelBean,
        ShareDeviceSelectAdapter.DeviceViewHolder, ShareDeviceSelectAdapter.ChannelViewHolder>
        implements ExpandableDeviceAdapter.ItemSelectionCallback<DeviceBean, ChannelBean> {

    /**
     * Group source for getGroupCount and getGroup. The caller's list is held by reference, so
     * changes the caller makes to it show up here.
     */
    private final List<DeviceBean> devices;
    /**
     * Fixed at construction. When false, checkboxes stay hidden and taps become item clicks
     * instead of selection.
     */
    private boolean selectMode;
    /**
     * Pairs already shared; a pair with a null channel stands for a whole device. It is never null
     * after the constructor, and mergeAndSetItems places it first in the item list.
     */
    private final List<DeviceChannelPair<DeviceBean, ChannelBean>> sharedItems;
    /**
     * Pairs given as selected at start. Like shared pairs, they make canSelectDevice and
     * canSelectChannel return false. Replacing the list with setSelectedItems does not redraw the
     * rows.
     */
    private List<DeviceChannelPair<DeviceBean, ChannelBean>> selectedItems;
    /**
     * One ShareDeviceBean per pair, created on first bind or lookup and reused on rebinds, so
     * edited periods and permissions survive scrolling. removeShareBean drops an entry, and the
     * next access rebuilds it from the device or channel.
     */
    private HashMap<DeviceChannelPair<DeviceBean, ChannelBean>, ShareDeviceBean> shareBeanCache = new HashMap<>();
    private OnItemClickListener itemClickListener;
    private ShareActionListener actionListener;
    /**
     * Lets the time and permission settings row appear on fully checked, selectable rows. When
     * false, that row stays hidden.
     */
    private boolean showSettingLayout;

    /**
     * shareItems are the candidate pairs listed after the shared ones. initSelectedItems become
     * locked in the same way as shared pairs.
     */
    public ShareDeviceSelectAdapter(boolean selectMode, boolean showSettingLayout,
                                     List<DeviceBean> devices,
                                     List<DeviceChannelPair<DeviceBean, ChannelBean>> sharedItems,
                                     List<DeviceChannelPair<DeviceBean, ChannelBean>> shareItems,
                                     List<DeviceChannelPair<DeviceBean, ChannelBean>> initSelectedItems) {
        super(Integer.MAX_VALUE);
        this.selectMode = selectMode;
        this.showSettingLayout = showSettingLayout;
        this.devices = devices;
        // Null lists become empty lists, so neither field is null afterwards.
        this.sharedItems = sharedItems == null ? new ArrayList<DeviceChannelPair<DeviceBean, ChannelBean>>() : sharedItems;
        this.selectedItems = initSelectedItems == null ? new ArrayList<DeviceChannelPair<DeviceBean, ChannelBean>>() : initSelectedItems;
        // Needs sharedItems assigned first, because it merges them in. actionListener is still
        // null here, so notifyListener notifies nobody.
        mergeAndSetItems(shareItems);
        // Group and child taps are forwarded only outside select mode; in select mode this
        // listener ignores them.
        setTreeItemListener(new TreeListAdapter.TreeItemListener<DeviceBean>() {

            @Override
            public void onGroupExpandChanged(DeviceBean deviceBean, boolean expand) {

            }

            @Override
            public void onGroupClick(DeviceBean device) {
                if (itemClickListener != null && !ShareDeviceSelectAdapter.this.selectMode) {
                    itemClickListener.onItemClick(device, null);
                }
            }

            @Override
            public boolean interceptGroupExpand(DeviceBean deviceBean, boolean expand) {
                return false;
            }

            @Override
            public boolean onGroupLongClick(DeviceBean device) {
                return false;
            }

            @Override
            public void onChildClick(DeviceBean device, int childIndex) {
                if (itemClickListener != null && !ShareDeviceSelectAdapter.this.selectMode) {
                    // Looks up the channel with getChannelItem, while the bind and check methods
                    // index getChildren.
                    itemClickListener.onItemClick(device, device.getChannelItem(childIndex));
                }
            }
        });
    }

    /**
     * Receives taps on the upgrade text, the time row and the permission row, each carrying that
     * row's pair. onDataChanged fires from notifyListener and from setAllChannelsChecked.
     */
    interface ShareActionListener {
        void onShareClick(DeviceChannelPair<DeviceBean, ChannelBean> pair);
        void onTimeClick(DeviceChannelPair<DeviceBean, ChannelBean> pair);
        void onPermissionClick(DeviceChannelPair<DeviceBean, ChannelBean> pair);
        void onDataChanged();
    }

    /**
     * channelBean is null when a device row was tapped.
     */
    interface OnItemClickListener {
        void onItemClick(DeviceBean deviceBean, ChannelBean channelBean);
    }

    /**
     * Counts checked pairs that are not in sharedItems. Example: a checked set {A, (B, ch1), C}
     * with A shared gives 2. Returns 0 when getCheckedSet returns null.
     */
    public int getSelectedCount() {
        Set<DeviceChannelPair<DeviceBean, ChannelBean>> pairs = getCheckedSet();
        if (pairs == null) {
            return 0;
        }
        int result = 0;
        for (DeviceChannelPair<DeviceBean, ChannelBean> pair : pairs) {
            if (sharedItems == null || !sharedItems.contains(pair)) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Uses the same filter as getSelectedCount. For each checked pair that is not shared, it takes
     * the cached bean, or builds one from the channel (or from the device when the channel is
     * null) and caches it so later edits land on the same object. The order follows iteration of
     * the checked set.
     */
    public ArrayList<ShareDeviceBean> getShareDeviceBeans() {
        Set<DeviceChannelPair<DeviceBean, ChannelBean>> pairs = getCheckedSet();
        ArrayList<ShareDeviceBean> result = new ArrayList<>();
        if (pairs == null) {
            return result;
        }
        for (DeviceChannelPair<DeviceBean, ChannelBean> pair : pairs) {
            if (sharedItems == null || !sharedItems.contains(pair)) {
                ShareDeviceBean bean = shareBeanCache.get(pair);
                if (bean == null) {
                    if (pair.getSecond() == null) {
                        bean = ShareDeviceBean.buildFrom(pair.getFirst());
                    } else {
                        bean = ShareDeviceBean.buildFrom(pair.getSecond());
                    }
                    shareBeanCache.put(pair, bean);
                }
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Only drops the cache entry and does not redraw, so a visible row keeps its old text until it
     * is bound again.
     */
    public void removeShareBean(DeviceChannelPair<DeviceBean, ChannelBean> pair) {
        if (shareBeanCache.get(pair) != null) {
            shareBeanCache.remove(pair);
        }
    }

    /**
     * Null becomes an empty list, which unlocks every item that is not shared.
     */
    public void setSelectedItems(List<DeviceChannelPair<DeviceBean, ChannelBean>> items) {
        selectedItems = items == null ? new ArrayList<DeviceChannelPair<DeviceBean, ChannelBean>>() : items;
    }

    /**
     * Builds the base item list with shared pairs first, in their order, then each new pair not
     * already present. Example: shared [A] and items [B, A, C] give [A, B, C]. sharedItems itself
     * is added without removing duplicates.
     */
    public void mergeAndSetItems(List<DeviceChannelPair<DeviceBean, ChannelBean>> items) {
        int sharedItemCount = sharedItems == null ? 0 : sharedItems.size();
        int itemCount = items == null ? 0 : items.size();
        List<DeviceChannelPair> mergeItems = new ArrayList<>(sharedItemCount + itemCount);
        if (sharedItemCount != 0) {
            mergeItems.addAll(sharedItems);
        }
        if (itemCount != 0) {
            for (DeviceChannelPair<DeviceBean, ChannelBean> item : items) {
                if (!mergeItems.contains(item)) {
                    mergeItems.add(item);
                }
            }
        }
        setItems(mergeItems);
        notifyListener();
        // Registers this adapter as the base class's selection callback, so the is*Checked
        // methods and notifyListener take effect.
        super.setSelectionCallback(this);
    }

    protected final boolean isSharedDevice(DeviceBean bean) {
        // A device counts as shared only through a pair with a null channel; sharing one of its
        // channels does not make the device shared.
        return sharedItems != null && sharedItems.contains(new DeviceChannelPair<>(bean, null));
    }

    /**
     * Selected here means listed in selectedItems, the locked starting set, not ticked by the
     * user.
     */
    private final boolean isDeviceSelected(DeviceBean bean) {
        return selectedItems != null && selectedItems.contains(new DeviceChannelPair<>(bean, null));
    }

    private final boolean isChannelSelected(ChannelBean bean) {
        return selectedItems != null && selectedItems.contains(new DeviceChannelPair<>(bean.getRelatedDevice(), bean));
    }

    protected final boolean isSharedChannel(ChannelBean channel) {
        return sharedItems != null && sharedItems.contains(new DeviceChannelPair<>(channel.getRelatedDevice(), channel));
    }

    /**
     * False for shared or pre-selected devices. This value drives both the disabled checkbox
     * images and isGroupChecked.
     */
    protected boolean canSelectDevice(DeviceBean device) {
        return !isSharedDevice(device) && !isDeviceSelected(device);
    }

    protected boolean canSelectChannel(ChannelBean channel) {
        return !isSharedChannel(channel) && !isChannelSelected(channel);
    }

    /**
     * Returns null until the pair has been bound or built by one of the getters.
     */
    public ShareDeviceBean getShareBean(DeviceChannelPair<DeviceBean, ChannelBean> pair) {
        return shareBeanCache.get(pair);
    }

    /**
     * The share being set up for this item, with its cached times and permissions, for the
     * settings screens.
     */
    public ArrayList<ShareInfoDeviceBean> getShareInfoDeviceBeans(DeviceChannelPair<DeviceBean, ChannelBean> pair) {
        // Builds and caches the bean if the pair was never bound, as getShareDeviceBeans does, so
        // the settings screens and the final share list work on the same object.
        ShareDeviceBean bean = shareBeanCache.get(pair);
        if (bean == null) {
            bean = pair.getSecond() == null ? ShareDeviceBean.buildFrom(pair.getFirst()) : ShareDeviceBean.buildFrom(pair.getSecond());
            shareBeanCache.put(pair, bean);
        }
        ArrayList<ShareInfoDeviceBean> list = new ArrayList<>();
        // Wraps the bean in a single-element list, passing null as the second argument along with
        // the bean's own periods, weekdays and permissions.
        list.add(ShareInfoDeviceBean.buildLocalBean(bean, null, bean.getPeriods(), bean.getWeekdays(), bean.getPermissions()));
        return list;
    }

    public void setSharePermissions(DeviceChannelPair<DeviceBean, ChannelBean> pair, int permissions) {
        // Does nothing for a null pair or an uncached pair, and redraws only when the permission
        // value actually changes.
        if (pair == null) {
            return;
        }
        ShareDeviceBean bean = shareBeanCache.get(pair);
        if (bean == null) {
            return;
        }
        if (bean.getPermissions() != permissions) {
            bean.setPermissions(permissions);
            notifyDataSetChanged();
        }
    }

    public void setSharePeriods(DeviceChannelPair<DeviceBean, ChannelBean> pair, ArrayList<SharePeriodBean> sharePeriodBeans, int weekdays) {
        // Null periods leave the bean untouched. Otherwise periods and weekdays are replaced and
        // the list redraws, even if the values are the same.
        if (pair == null || sharePeriodBeans == null) {
            return;
        }
        ShareDeviceBean bean = shareBeanCache.get(pair);
        if (bean == null) {
            return;
        }
        bean.setPeriods(sharePeriodBeans);
        bean.setWeekdays(weekdays);
        notifyDataSetChanged();
    }

    // Checks or unchecks every selectable channel of a multi-channel device
    public void setAllChannelsChecked(DeviceBean device, boolean checked) {
        // Returns at once unless the device is an NVR or supports multiple sensors.
        if (!device.isNVR() && !device.isSupportMultiSensor()) {
            return;
        }
        // Adds to and removes from the set returned by getCheckedSet directly.
        Set<DeviceChannelPair<DeviceBean, ChannelBean>> pairs = getCheckedSet();
        // Walks getChannelList, whereas the bind and check methods use getChildren. Shared and
        // pre-selected channels are skipped, so their locked state never changes here.
        for (ChannelBean channel : device.getChannelList()) {
            DeviceChannelPair<DeviceBean, ChannelBean> pair = new DeviceChannelPair<>(device, channel);
            if (!canSelectChannel(channel)) {
                continue;
            }
            if (checked) {
                pairs.add(pair);
                continue;
            }
            pairs.remove(pair);
        }
        notifyDataSetChanged();
        // Tells the listener directly, as notifyListener would.
        if (actionListener != null) {
            actionListener.onDataChanged();
        }
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Same value as getGroupCheckState: 0 for none, 1 for some, 2 for all.
     */
    public int getSelectState(DeviceBean deviceBean) {
        return getGroupCheckState(deviceBean);
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public DeviceBean getGroup(int position) {
        return devices.get(position);
    }

    @Override
    public int getGroupCheckState(DeviceBean device) {
        // Devices that don't expand use the base adapter's state.
        if (!device.isExpandable()) {
            return super.getGroupCheckState(device);
        }

        // For expandable devices, the state comes only from locked channels (shared or
        // pre-selected), not from the checked set. Example: 4 children with 1 shared and 1
        // pre-selected give 2 of 4, so the result is 1; a total of 0 gives 0, and 4 gives 2.
        int sharedCount = 0;
        int selectedCount = 0;
        for (ChannelBean channelBean : device.getChildren()) {
            if (isSharedChannel(channelBean)) {
                ++sharedCount;
            }
            if (isChannelSelected(channelBean)) {
                ++selectedCount;
            }
        }

        if (sharedCount + selectedCount == 0) {
            return 0;
        }

        if (sharedCount + selectedCount == device.getChildCount()) {
            return 2;
        }

        return 1;
    }

    @Override
    public DeviceViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        // Groups and children inflate the same row layout; each holder hides the cover it doesn't
        // use.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_share_device_for_select, parent, false));
    }

    @Override
    public ChannelViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_share_device_for_select, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(final DeviceViewHolder holder, final DeviceBean device, boolean expand) {
        // Assigned before the base bind, because updateCheckState and onExpandChanged read
        // holder.device.
        holder.device = device;
        super.onBindGroupViewHolder(holder, device, expand);
        holder.deviceNameTv.setText(device.getAlias());

        if (isSharedDevice(device)) {
            holder.sharedTv.setVisibility(View.VISIBLE);
        } else {
            holder.sharedTv.setVisibility(View.GONE);
        }

        holder.deviceCover.bindDevice(device);

        // Expandable devices show only the expand icon, with the upgrade text and settings row
        // hidden. Their share details are drawn on the channel rows.
        if (device.isExpandable()) {
            // NVR类多通道设备
            holder.descriptionTv.setVisibility(View.GONE);
            holder.nvrLogoIv.setVisibility(View.VISIBLE);
            holder.nvrLogoIv.setImageResource(IpcCommonUtils.getExpandIconRes(device, expand));
            holder.upgradeContentTv.setVisibility(View.GONE);
            holder.settingLayout.setVisibility(View.GONE);
        } else {
            // 单通道设备
            holder.descriptionTv.setVisibility(View.VISIBLE);
            holder.nvrLogoIv.setVisibility(View.GONE);
            // Device entries are keyed by a pair with a null channel, the same form used in
            // sharedItems and selectedItems.
            final DeviceChannelPair<DeviceBean, ChannelBean> pair = new DeviceChannelPair<>(device, null);
            ShareDeviceBean bean = shareBeanCache.get(pair);
            if (bean == null) {
                bean = ShareDeviceBean.buildFrom(device);
                shareBeanCache.put(pair, bean);
            }
            // The upgrade text switches between two strings depending on whether the bean's
            // service type is 3.
            holder.upgradeContentTv.setText(bean.getServiceType() == 3 ? R.string.business_share_go : R.string.share_upgrade_share_content);
            holder.descriptionTv.setText(IPCApplication.INSTANCE.getString(R.string.share_sharer_count, bean.getSharerCount(), bean.getMaxSharerCount()));
            holder.descriptionTv.setVisibility(View.VISIBLE);
            // Outside select mode the whole row reports an item click, and the upgrade, time and
            // permission views get no listeners.
            if (!selectMode) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(device, null);
                        }
                    }
                });
            } else {
                // Pre-selected devices get red sharer-count text and show the upgrade action;
                // other rows use the normal colour and hide it.
                if (isDeviceSelected(device)) {
                    holder.descriptionTv.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
                    holder.upgradeContentTv.setVisibility(View.VISIBLE);
                } else {
                    holder.descriptionTv.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_black_54));
                    holder.upgradeContentTv.setVisibility(View.GONE);
                }
                // Each listener captures this row's pair, so the receiver can reach the same
                // cached bean through getShareBean or the setters.
                holder.upgradeContentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onShareClick(pair);
                        }
                    }
                });

                holder.timeTv.setText(bean.getShareTimePeriodString());
                holder.timeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onTimeClick(pair);
                        }
                    }
                });

                holder.permissionTv.setText(bean.getPermissionsString());
                holder.permissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onPermissionClick(pair);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindChildViewHolder(final ChannelViewHolder holder, final DeviceBean device, int positionInChannels) {
        // The index is into getChildren, the same list isChannelChecked uses.
        final ChannelBean channel = device.getChildren().get(positionInChannels);
        // Set before the base bind, because updateCheckState reads channel through
        // canSelectChannel.
        holder.channel = device.getChildren().get(positionInChannels);
        holder.device = device;
        super.onBindChildViewHolder(holder, device, positionInChannels);
        holder.deviceNameTv.setText(channel.getAlias());
        holder.nvrLogoIv.setVisibility(View.GONE);

        if (isSharedChannel(channel)) {
            holder.sharedTv.setVisibility(View.VISIBLE);
        } else {
            holder.sharedTv.setVisibility(View.GONE);
        }

        holder.channelCover.bindChannel(channel);

        // Channel entries are keyed by the bound device together with the channel, and the bean is
        // built from the channel itself.
        final DeviceChannelPair<DeviceBean, ChannelBean> pair = new DeviceChannelPair<>(device, channel);
        ShareDeviceBean shareBean = shareBeanCache.get(pair);
        if (shareBean == null) {
            shareBean = ShareDeviceBean.buildFrom(channel);
            shareBeanCache.put(pair, shareBean);
        }
        holder.upgradeContentTv.setText(shareBean.getServiceType() == 3 ? R.string.business_share_go : R.string.share_upgrade_share_content);
        holder.descriptionTv.setText(IPCApplication.INSTANCE.getString(R.string.share_sharer_count, shareBean.getSharerCount(), shareBean.getMaxSharerCount()));
        holder.descriptionTv.setVisibility(View.VISIBLE);
        // Mirrors the device row. Outside select mode a tap reports both device and channel. In
        // select mode, pre-selected channels turn red, and share, time and permission taps reach
        // actionListener with this pair.
        if (!selectMode) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(device, channel);
                    }
                }
            });
        } else {
            if (isChannelSelected(channel)) {
                holder.descriptionTv.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
                holder.upgradeContentTv.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionTv.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_black_54));
                holder.upgradeContentTv.setVisibility(View.GONE);
            }

            holder.upgradeContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onShareClick(pair);
                    }
                }
            });

            holder.timeTv.setText(shareBean.getShareTimePeriodString());
            holder.timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onTimeClick(pair);
                    }
                }
            });

            holder.permissionTv.setText(shareBean.getPermissionsString());
            holder.permissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onPermissionClick(pair);
                    }
                }
            });
        }
    }

    /**
     * Holder for device rows. onBindGroupViewHolder sets device, and checkState records the last
     * state applied in select mode.
     */
    public class DeviceViewHolder extends BaseDeviceViewHolder {

        ShareDeviceCover deviceCover;
        ShareChannelCover channelCover;
        ImageView checkboxIv;
        TextView deviceNameTv;
        ImageView nvrLogoIv;
        TextView descriptionTv;
        TextView upgradeContentTv;
        TextView sharedTv;
        LinearLayout settingLayout;
        LinearLayout timeLayout;
        TextView timeTv;
        LinearLayout permissionLayout;
        TextView permissionTv;
        DeviceBean device;
        int checkState;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceCover = itemView.findViewById(R.id.share_device_cover);
            channelCover = itemView.findViewById(R.id.share_channel_cover);
            RelativeLayout selectLayout = itemView.findViewById(R.id.share_device_select_layout);
            checkboxIv = itemView.findViewById(R.id.share_device_checkbox_iv);
            deviceNameTv = itemView.findViewById(R.id.share_device_name_tv);
            nvrLogoIv = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
            descriptionTv = itemView.findViewById(R.id.share_description_tv);
            upgradeContentTv = itemView.findViewById(R.id.share_upgrade_content_tv);
            sharedTv = itemView.findViewById(R.id.share_select_device_shared_tv);
            settingLayout = itemView.findViewById(R.id.share_select_device_setting_layout);
            timeLayout = itemView.findViewById(R.id.share_device_select_listitem_time_layout);
            timeTv = timeLayout.findViewById(R.id.share_device_select_listitem_time_tv);
            permissionLayout = itemView.findViewById(R.id.share_device_select_listitem_permission_layout);
            permissionTv = permissionLayout.findViewById(R.id.share_device_select_listitem_permission_tv);
            // The settings row starts hidden and appears only through updateCheckState in state 2.
            // Device rows do not use the channel cover.
            settingLayout.setVisibility(View.GONE);
            channelCover.setVisibility(View.GONE);
            checkboxIv.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        }

        /**
         * Device rows always use only the checkbox as the clickable view, unlike channel rows,
         * which use the whole row in select mode.
         */
        @Override
        public View getClickableView() {
            return checkboxIv;
        }

        @Override
        public void updateCheckState(int checkState) {
            // Outside select mode nothing is drawn and checkState is not updated. In select mode,
            // shared or pre-selected devices get the disabled images. State 0 hides the settings
            // row; state 2 shows it only for a selectable, non-expandable device when
            // showSettingLayout is on; state 1 leaves it as it was.
            if (!selectMode) {
                // 非选择模式
            } else {
                switch (checkState) {
                    case 0:
                        checkboxIv.setImageResource(canSelectDevice(device) ? R.drawable.checkbox_uncheck_normal : R.drawable.checkbox_uncheck_disable);
                        settingLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        checkboxIv.setImageResource(canSelectDevice(device) ? R.drawable.checkbox_partial_normal : R.drawable.checkbox_partial_disable);
                        break;
                    case 2:
                        checkboxIv.setImageResource(canSelectDevice(device) ? R.drawable.checkbox_normal : R.drawable.checkbox_disable);
                        if (canSelectDevice(device) && !device.isExpandable() && showSettingLayout) {
                            settingLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:

                        break;
                }
                this.checkState = checkState;
            }
        }

        /**
         * True only after updateCheckState has run with 2 in select mode.
         */
        public boolean isFullyChecked() {
            return checkState == 2;
        }

        @Override
        protected void onExpandChanged(boolean expand, RecyclerView.Adapter adapter, TreeListAdapter.ListItem listItem) {
            // Passes the bound device rather than listItem to the base. A DeviceBean item then
            // gets its device-specific icon, and any other item gets the plain expand or retract
            // image.
            super.onExpandChanged(expand, adapter, device);
            if (listItem instanceof DeviceBean) {
                DeviceBean deviceBean = (DeviceBean) listItem;
                nvrLogoIv.setImageResource(IpcCommonUtils.getExpandIconRes(deviceBean, expand));
            } else {
                nvrLogoIv.setImageResource(expand ? R.drawable.nvr_expand : R.drawable.nvr_retract);
            }
        }
    }

    /**
     * Holder for channel rows. onBindChildViewHolder fills device and channel before the base
     * bind.
     */
    public class ChannelViewHolder extends BaseChannelViewHolder {

        DeviceBean device;
        ChannelBean channel;
        ShareDeviceCover deviceCover;
        ShareChannelCover channelCover;
        RelativeLayout selectLayout;
        ImageView checkboxIv;
        TextView deviceNameTv;
        ImageView nvrLogoIv;
        TextView descriptionTv;
        TextView upgradeContentTv;
        TextView sharedTv;
        LinearLayout settingLayout;
        LinearLayout timeLayout;
        TextView timeTv;
        LinearLayout permissionLayout;
        TextView permissionTv;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            deviceCover = itemView.findViewById(R.id.share_device_cover);
            channelCover = itemView.findViewById(R.id.share_channel_cover);
            selectLayout = itemView.findViewById(R.id.share_device_select_layout);
            checkboxIv = itemView.findViewById(R.id.share_device_checkbox_iv);
            deviceNameTv = itemView.findViewById(R.id.share_device_name_tv);
            nvrLogoIv = itemView.findViewById(R.id.devicelist_nvr_logo_iv);
            descriptionTv = itemView.findViewById(R.id.share_description_tv);
            upgradeContentTv = itemView.findViewById(R.id.share_upgrade_content_tv);
            sharedTv = itemView.findViewById(R.id.share_select_device_shared_tv);
            settingLayout = itemView.findViewById(R.id.share_select_device_setting_layout);
            timeLayout = itemView.findViewById(R.id.share_device_select_listitem_time_layout);
            timeTv = timeLayout.findViewById(R.id.share_device_select_listitem_time_tv);
            permissionLayout = itemView.findViewById(R.id.share_device_select_listitem_permission_layout);
            permissionTv = permissionLayout.findViewById(R.id.share_device_select_listitem_permission_tv);

            // Child-style backgrounds on the tappable areas, and a hidden device cover, set these
            // rows apart from device rows.
            selectLayout.setBackgroundResource(R.drawable.selector_device_list_child_item);
            timeLayout.setBackgroundResource(R.drawable.selector_device_list_child_item);
            permissionLayout.setBackgroundResource(R.drawable.selector_device_list_child_item);
            settingLayout.setVisibility(View.GONE);
            deviceCover.setVisibility(View.GONE);
            checkboxIv.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        }

        @Override
        public View getClickableView() {
            // In select mode the whole row acts as the check target. Outside it only the hidden
            // checkbox does, so a row tap stays an item click.
            return selectMode ? itemView : checkboxIv;
        }

        @Override
        public void updateCheckState(int checkState) {
            // Applies the same image rules as device rows, based on canSelectChannel. State 2
            // shows the settings row for any selectable channel when showSettingLayout is on, and
            // no state is stored.
            if (!selectMode) {
                // 非选择模式
            } else {
                switch (checkState) {
                    case 0:
                        checkboxIv.setImageResource(canSelectChannel(channel) ? R.drawable.checkbox_uncheck_normal : R.drawable.checkbox_uncheck_disable);
                        settingLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        checkboxIv.setImageResource(canSelectChannel(channel) ? R.drawable.checkbox_partial_normal : R.drawable.checkbox_partial_disable);
                        break;
                    case 2:
                        checkboxIv.setImageResource(canSelectChannel(channel) ? R.drawable.checkbox_normal : R.drawable.checkbox_disable);
                        if (canSelectChannel(channel) && showSettingLayout) {
                            settingLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:

                        break;
                }
            }
        }
    }

    /**
     * True only in select mode, and only for shared or pre-selected devices. groupPosition and
     * isCheck do not affect the result.
     */
    @Override
    public boolean isGroupChecked(DeviceBean device, int groupPosition, boolean isCheck) {
        return !canSelectDevice(device) && selectMode;
    }

    /**
     * Applies the same rule to the channel at childIndex in getChildren.
     */
    @Override
    public boolean isChannelChecked(DeviceBean device, int groupPosition, int childIndex, boolean isCheck) {
        return !canSelectChannel(device.getChildren().get(childIndex)) && selectMode;
    }

    /**
     * Called back through ItemSelectionCallback and by mergeAndSetItems; forwards to onDataChanged
     * when a listener is set.
     */
    @Override
    public void notifyListener() {
        if (actionListener != null) {
            actionListener.onDataChanged();
        }
    }
}
