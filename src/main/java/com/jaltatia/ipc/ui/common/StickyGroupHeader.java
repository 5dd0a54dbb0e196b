/*
 * Pins a copy of a group row above a list, showing the group header of the device whose rows are
 * at the top of the visible range. refreshStickyHeader reads the first visible position from the
 * layout manager and maps it to a device through the adapter. It hands that device to
 * bindStickyGroup, then shifts the container up so the next group's row pushes it out.
 * selectedDevice is shared by bindStickyGroup and the click listeners, which act on whatever
 * device is bound when the click arrives. The header is shown only for an expandable device whose
 * group is expanded.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;

import java.util.List;

public class StickyGroupHeader {
    private final ViewGroup container;
    /**
     * Device whose group is bound into the header, or null when nothing is bound; listeners read
     * it at click time, not at creation.
     */
    private volatile DeviceBean selectedDevice;
    private List<DeviceBean> deviceList;
    /**
     * Built once over the container itself, so each bind writes straight into the pinned view.
     */
    private DeviceSelectAdapter.GroupViewHolder holder;

    /**
     * Starts hidden with no selection, sizes the container to the list item height, inflates the
     * group item layout into it and wraps it in the adapter's inner GroupViewHolder.
     */
    public StickyGroupHeader(final Context context, ViewGroup container, final DeviceSelectAdapter adapter, List<DeviceBean> deviceList) {
        this.container = container;
        this.deviceList = deviceList;
        container.setVisibility(View.GONE);
        selectedDevice = null;
        container.removeAllViews();
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.devicelist_listmode_item_height);
        LayoutInflater.from(context).inflate(R.layout.view_device_select_group_item, container);
        container.setLayoutParams(layoutParams);
        holder = adapter.new GroupViewHolder(container);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click hides the header and toggles the bound group at its index in deviceList;
                // the next refresh decides whether to show it again.
                if (selectedDevice.isExpandable()) {
                    StickyGroupHeader.this.container.setVisibility(View.GONE);
                    int position = StickyGroupHeader.this.deviceList.indexOf(selectedDevice);
                    if (adapter.isGroupExpanded(position)) {
                        adapter.collapseGroup(position);
                    } else {
                        adapter.expandGroup(position);
                    }
                }
            }
        });
    }

    public void refreshStickyHeader(Context context, final DeviceSelectAdapter adapter, LinearLayoutManager linearLayoutManager) {
        final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int newGroupIndex = adapter.getDeviceIndex(firstVisibleItem);
        // An empty list or a first row that maps to no device (negative index) clears the
        // selection and hides the header.
        if (this.deviceList.size() == 0 || newGroupIndex < 0) {
            bindStickyGroup(context, adapter, null);
            return;
        }
        bindStickyGroup(context, adapter, this.deviceList.get(newGroupIndex));
        // With only one row visible there is no next row to push against, so the header sits at
        // its normal place.
        if (linearLayoutManager.findLastVisibleItemPosition() == firstVisibleItem) {
            container.setTranslationY(0);
            return;
        }
        // When the next row belongs to another device, the header slides up as that row reaches
        // it. Example: row top 100, header height 120, decoration 8 gives 100-120-8 = -28, so it
        // moves up 28 px; min keeps any positive gap at 0.
        if (adapter.getDeviceIndex(firstVisibleItem  + 1) != newGroupIndex) {
            View firstUnderGroup = linearLayoutManager.findViewByPosition(firstVisibleItem + 1);
            // With no view laid out at that position, the previous translation is kept.
            if (firstUnderGroup != null) {
                // Here to adjust decoration height here
                int topOfNextGroup = firstUnderGroup.getTop() - container.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.devicelist_listmode_item_decoration_height);
                container.setTranslationY(Math.min(0, topOfNextGroup));
            }
        } else {
            container.setTranslationY(0);
        }
    }

    private void bindStickyGroup(Context context, final DeviceSelectAdapter adapter, DeviceBean newDevice) {
        if (newDevice == null) {
            container.setVisibility(View.GONE);
            selectedDevice = null;
            return;
        }
        // Same device as before: only visibility and check state change, and the group is rebound
        // only when the header goes from hidden to shown.
        if (newDevice == selectedDevice) {
            // A non-expandable device never gets a header, so nothing is touched.
            if (!selectedDevice.isExpandable()) {
                return;
            }
            if (holder != null) {
                // Shown, but the group has been collapsed since: hide it.
                if (container.getVisibility() == View.VISIBLE) {
                    if (!adapter.isGroupExpanded(deviceList.indexOf(selectedDevice))) {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    // Hidden, but the group is expanded: rebind, wire the check toggle, show it
                    // and lift it above the list rows with translationZ.
                    if (adapter.isGroupExpanded(deviceList.indexOf(selectedDevice))) {
                        adapter.onBindGroupViewHolder(holder, selectedDevice, true);
                        holder.getClickableView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips the holder between check states 0 and 2 and passes the
                                // opposite of the old value to the adapter for the device's
                                // channels.
                                boolean checked = holder.isChecked();
                                holder.updateCheckState(checked ? 0 : 2);
                                adapter.setDeviceChannelsChecked(selectedDevice, !checked);
                            }
                        });
                        container.setVisibility(View.VISIBLE);
                        ViewCompat.setTranslationZ(container, context.getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                    }
                }
                // Rereads the check state from the adapter on each call, so changes made in the
                // list show in the header.
                holder.updateCheckState(adapter.getGroupCheckState(selectedDevice));
            }
        } else {
            // New device: stored even if it is not expandable, then bound fully only when
            // expandable and shown only when its group is expanded.
            selectedDevice = newDevice;
            if (holder != null) {
                if (selectedDevice.isExpandable()) {
                    adapter.onBindGroupViewHolder(holder, selectedDevice, true);
                    holder.getClickableView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean checked = holder.isChecked();
                            holder.updateCheckState(checked ? 0 : 2);
                            adapter.setDeviceChannelsChecked(selectedDevice, !checked);
                        }
                    });
                    container.setVisibility(adapter.isGroupExpanded(deviceList.indexOf(newDevice)) ? View.VISIBLE : View.GONE);
                    ViewCompat.setTranslationZ(container, context.getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                    holder.updateCheckState(adapter.getGroupCheckState(selectedDevice));
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }
}
