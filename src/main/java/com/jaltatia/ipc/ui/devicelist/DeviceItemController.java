/*
 * Keeps a header view over the device list that mirrors the group row of a chosen device, and
 * toggles that group when the header is tapped. bind picks the mode (1 for list, 2 for grid),
 * inflates the matching group-row layout into the container, sizes it, and stores the adapter and
 * the callbacks. After that, each updateItem call either rebinds the header for a new device or
 * just shows or hides it to match the adapter's expanded state. The list adapter identifies a
 * group by its index in the devices list, while the grid adapter takes the DeviceBean itself.
 * Tapping the header expands or collapses the group through that same adapter.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;

import java.util.List;

public class DeviceItemController implements View.OnClickListener {
    /**
     * 1 is list mode and 2 is grid mode. With any other value neither helper is built, so
     * updateItem never binds the header content.
     */
    private int mode;
    private volatile DeviceBean currentDevice;
    private List<DeviceBean> devices;
    private final ViewGroup container;
    private DeviceListAdapter listAdapter;
    private DeviceGridAdapter gridAdapter;
    /**
     * After bind in mode 1 or 2, exactly one of listHelper and gridHelper is non-null, and
     * updateItem uses this to tell which mode is active.
     */
    private DeviceViewHolder listHelper;
    private DeviceListViewHolder gridHelper;
    private DeviceItemListener listener;
    private DeviceListAdapter.ItemListener itemCallback;
    private DeviceGridAdapter.DeviceActionListener stateCallback;

    public DeviceItemController(ViewGroup header) {
        this.container = header;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }


    public void setListener(DeviceItemListener listener) {
        this.listener = listener;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * This must run before updateItem or onClick, because it sets the fields they read. The
     * adapter is cast to the type the mode expects, so an adapter of the wrong type for the mode
     * throws ClassCastException.
     */
    public void bind(int mode, List<DeviceBean> devices, RecyclerView.Adapter adapter,
              DeviceListAdapter.ItemListener itemCallback, DeviceGridAdapter.DeviceActionListener stateCallback) {
        this.mode = mode;
        this.devices = devices;
        this.itemCallback = itemCallback;
        this.stateCallback = stateCallback;

        // Drops the previous mode's inflated views, helpers and adapters, so rebinding into the
        // other mode starts empty.
        container.removeAllViews();
        gridHelper = null;
        listHelper = null;
        gridAdapter = null;
        listAdapter = null;
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // The whole container is the tap target; see onClick.
        container.setOnClickListener(this);
        switch (mode) {
            case 1:
                listAdapter = (DeviceListAdapter) adapter;
                lp.height = container.getResources().getDimensionPixelOffset(R.dimen.devicelist_listmode_item_height);
                LayoutInflater.from(container.getContext()).inflate(R.layout.layout_devicelist_list_group_item, container);
                container.setLayoutParams(lp);
                listHelper = new DeviceViewHolder(container);
                break;
            case 2:
                gridAdapter = (DeviceGridAdapter) adapter;
                lp.height = container.getResources().getDimensionPixelOffset(R.dimen.devicelist_gridmode_item_header_height);
                LayoutInflater.from(container.getContext()).inflate(R.layout.layout_devicelist_grid_item, container);
                container.setLayoutParams(lp);
                gridHelper = new DeviceListViewHolder(container);
                break;
        }
        // Leaves the header hidden with no current device until the caller passes a real device to
        // updateItem.
        updateItem(null, true);
    }

    /**
     * currentItem is the device whose group row the header should mirror, and null hides the
     * header. A new device, or forceUpdate, rebinds the header content; the same device passed
     * again only adjusts visibility.
     */
    public void updateItem(DeviceBean currentItem, boolean forceUpdate) {
        if (currentItem == null) {
            container.setVisibility(View.GONE);
            this.currentDevice = null;
            return;
        }
        if (forceUpdate || currentItem != this.currentDevice) {
            this.currentDevice = currentItem;
        } else {
            // Same device: only sync the header's visibility with the group's expanded state
            if (!currentDevice.isExpandable()) {
                // A non-expandable device was set to GONE when it was bound below, so there is
                // nothing to sync.
                return;
            }
            if (listHelper != null) {
                // List mode hides the header once the group at this device's index is collapsed
                // and shows it once the group is expanded. Each change happens only when the
                // current visibility disagrees, so repeated calls do nothing.
                if (container.getVisibility() == View.VISIBLE) {
                    if (!listAdapter.isGroupExpanded(devices.indexOf(currentDevice))) {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    if (listAdapter.isGroupExpanded(devices.indexOf(currentDevice))) {
                        container.setVisibility(View.VISIBLE);
                        // Raises the header on the Z axis so it draws above the list rows under
                        // it.
                        ViewCompat.setTranslationZ(container, container.getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                        // The layout request is posted, so it runs as a later message on the
                        // view's queue instead of inside this call.
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                container.requestLayout();
                            }
                        });
                    }
                }
            }
            // Grid mode repeats the same logic but asks the grid adapter about the DeviceBean
            // itself.
            if (gridHelper != null) {
                if (container.getVisibility() == View.VISIBLE) {
                    if (!gridAdapter.isGroupExpanded(currentDevice)) {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    if (gridAdapter.isGroupExpanded(currentDevice)) {
                        container.setVisibility(View.VISIBLE);
                        ViewCompat.setTranslationZ(container, container.getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                container.requestLayout();
                            }
                        });
                    }
                }
            }
            return;
        }
        if (listHelper != null) {
            if (currentDevice.isExpandable()) {
                if (listAdapter != null) {
                    // Binds the group row content into the header through the list adapter's own
                    // group binding, passing along the true flag and the item callback.
                    listAdapter.bindGroupItem(listHelper, currentDevice, true, itemCallback);
                }
                ViewCompat.setTranslationZ(container, container.getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                // A collapsed group leaves the list-mode header INVISIBLE, which keeps its space,
                // while grid mode below uses GONE. Later calls for the same device move the header
                // between VISIBLE and GONE.
                container.setVisibility(listAdapter.isGroupExpanded(devices.indexOf(currentItem)) ? View.VISIBLE : View.INVISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
        if (gridHelper != null) {
            if (currentDevice.isExpandable()) {
                // The grid adapter's bindGroupItem is static, so it needs no adapter instance,
                // unlike the list path.
                DeviceGridAdapter.bindGroupItem(gridHelper, currentDevice, true, stateCallback);
                ViewCompat.setTranslationZ(container, container.getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                container.setVisibility(gridAdapter.isGroupExpanded(currentDevice) ? View.VISIBLE : View.GONE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 1:
                // Relies on updateItem having set currentDevice.
                if (this.currentDevice.isExpandable()) {
                    // The header is hidden before the toggle; a later updateItem for this device
                    // shows it again if the group is expanded.
                    container.setVisibility(View.GONE);
                    int pos = devices.indexOf(this.currentDevice);
                    if (listAdapter.isGroupExpanded(pos)) {
                        listAdapter.collapseGroup(pos);
                    } else {
                        listAdapter.expandGroup(pos);
                    }
                } else if (listener != null) {
                    listener.onItemClicked(currentDevice);
                }
                break;
            case 2:
                if (this.currentDevice.isExpandable()) {
                    if (gridAdapter.isGroupExpanded(currentDevice)) {
                        gridAdapter.collapseGroup(currentDevice);
                    } else {
                        gridAdapter.expandGroup(currentDevice);
                    }
                    // Grid mode calls onGroupToggled after each toggle; list mode does not.
                    if (listener != null) {
                        listener.onGroupToggled();
                    }
                }
                break;
        }
    }

    public interface DeviceItemListener {
        void onItemClicked(DeviceBean deviceBean);

        void onGroupToggled();
    }
}
