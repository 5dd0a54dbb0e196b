package com.jaltatia.ipc.ui.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;

import java.util.List;

/**
 * The header kept above the device select list while the channels of an expanded device scroll by:
 * it names that device and its check state. Hidden while the top row is a device's own row.
 */
public class ShareSelectStickHeader {
    private final ViewGroup headerLayout;
    private final TextView nameTv;
    private final List<DeviceBean> devices;

    public ShareSelectStickHeader(Context context, ViewGroup headerLayout, ShareDeviceSelectAdapter adapter, List<DeviceBean> devices) {
        this.headerLayout = headerLayout;
        this.devices = devices;
        nameTv = headerLayout.findViewById(R.id.share_device_select_stick_header_name_tv);
        headerLayout.setVisibility(View.GONE);
    }

    public void update(Context context, ShareDeviceSelectAdapter adapter, LinearLayoutManager layoutManager) {
        int position = layoutManager.findFirstVisibleItemPosition();
        int deviceIndex = position < 0 ? -1 : adapter.getDeviceIndex(position);
        boolean groupRow = deviceIndex >= 0 && (deviceIndex == 0 ? position == 0 : adapter.getDeviceIndex(position - 1) != deviceIndex);
        if (deviceIndex < 0 || groupRow || !adapter.isGroupExpanded(deviceIndex)) {
            headerLayout.setVisibility(View.GONE);
            return;
        }
        DeviceBean device = devices.get(deviceIndex);
        nameTv.setText(device.getAlias());
        nameTv.setSelected(adapter.getSelectState(device) == 2);
        headerLayout.setVisibility(View.VISIBLE);
    }
}
