/*
 * Lists the logged-in account's devices as tappable text rows, each of which opens the event list
 * for one channel. The rows are rebuilt from the app context's device list on every onResume, so
 * changes in login state and in the device list show on return. When logged out, the list stays
 * empty and the login link shows instead.
 */
package com.jaltatia.ipc.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;

/**
 * The main screen's messages tab: the account's cameras and NVR channels, each opening its event
 * messages; logged out, a login that comes back to this tab (start-from 1012).
 */
public class MessageDeviceListFragment extends BaseFragment {

    private TextView loginTv;
    private LinearLayout deviceLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_device_list, container, false);
        loginTv = view.findViewById(R.id.message_device_list_login_tv);
        // The login screen is told it was started from 1012, the value this tab passes.
        loginTv.setOnClickListener(v -> AccountLoginActivity.start(getActivity(), 1012));
        deviceLayout = view.findViewById(R.id.message_device_list_ll);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        loginTv.setVisibility(appContext.appIsLogin() ? View.GONE : View.VISIBLE);
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        deviceLayout.removeAllViews();
        if (!appContext.appIsLogin()) {
            return;
        }
        // An NVR gives one row per channel, titled "device - channel" and typed 1. Any other
        // device gives one row with channel -1 and type 0, using the device's own fisheye flag.
        for (DeviceBean device : appContext.devGetDeviceList(0)) {
            if (device.isNVR()) {
                for (ChannelBean channel : device.getChannelList()) {
                    addRow(device.getAlias() + " - " + channel.getAlias(), new DeviceBeanForMessageSelect(device.getDeviceID(),
                            device.getCloudDeviceID(), channel.getChannelID(), 0, 1, device.getAlias(), channel.isSupportFishEye()));
                }
            } else {
                addRow(device.getAlias(), new DeviceBeanForMessageSelect(device.getDeviceID(), device.getCloudDeviceID(), -1, 0, 0,
                        device.getAlias(), device.isSupportFishEye()));
            }
        }
    }

    /**
     * Inflates a row without attaching it, then adds it by hand. On tap, the row passes its
     * selection to the event list under message_device_info, the same key the detail page reads.
     */
    private void addRow(String title, final DeviceBeanForMessageSelect selected) {
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.listitem_message_device_select, deviceLayout, false);
        row.setText(title);
        row.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MessageEventListActivity.class);
            intent.putExtra("message_device_info", selected);
            startActivity(intent);
        });
        deviceLayout.addView(row);
    }
}
