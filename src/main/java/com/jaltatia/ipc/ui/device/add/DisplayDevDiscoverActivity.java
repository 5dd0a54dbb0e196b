/*
 * Sends a probe request through the inherited sendRequest. On success it rebuilds the camera list
 * from the display's probe results, using the inherited deviceId and listType for both calls.
 * Picking a camera opens the password step for that display. A successful return with request code
 * 502 probes again so the list shows the new state.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.device.add.password.DisplayAddDevPwdActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceRequestActivity;

import java.util.ArrayList;

/**
 * Finds cameras to add to a camera display (subType 3): opened after the display is added with no
 * active channel, or from its overview, with the display's device id and the list type. The display
 * looks for the cameras on its network; one is added with its password (DisplayAddDevPwdActivity),
 * and the display looks again.
 */
public class DisplayDevDiscoverActivity extends DeviceRequestActivity implements DiscoveredDeviceAdapter.OnDeviceAddClickListener {
    /**
     * The adapter holds this same list, so it is rebuilt in place and not replaced.
     */
    private final ArrayList<DeviceBeanFromOnvif> cameras = new ArrayList<>();
    private DiscoveredDeviceAdapter adapter;

    public static void start(Activity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, DisplayDevDiscoverActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_display_dev_discover, R.id.display_dev_discover_title_bar,
                getString(R.string.camera_display_add_channel));
        adapter = new DiscoveredDeviceAdapter(this, cameras, this);
        RecyclerView list = findViewById(R.id.display_dev_discover_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The first probe runs as soon as the list is ready.
        probe();
    }

    private void probe() {
        sendRequest(appContext.devReqDisplayAddProbeDevs(deviceId, listType, "", "", true));
    }

    @Override
    protected void onRequestSucceeded(IPCAppEvent.AppEvent event) {
        // Cleared first so that each successful probe replaces the list and never appends to it.
        cameras.clear();
        for (CameraDisplayProbeDeviceBean camera : appContext.devGetDisplayDiscoverProbeDevices(deviceId, listType)) {
            // Only each probed camera's uuid comes from the probe result; the other constructor
            // arguments are fixed values.
            cameras.add(new DeviceBeanFromOnvif(0, "", 80, null, 0, 0, camera.getUuid(), false));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAddClick(int index) {
        // The password step receives the display's id, the list type and the picked item's alias.
        DisplayAddDevPwdActivity.startProbe(this, deviceId, listType, cameras.get(index).getAlias());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 502 triggers a new probe; a cancelled password
        // step leaves the list unchanged.
        if (requestCode == 502 && resultCode == RESULT_OK) {
            probe();
        }
    }
}
