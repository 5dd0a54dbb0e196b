package com.jaltatia.ipc.ui.device.add.nvrconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;

/**
 * NVR first-time setup, done: how many of the chosen cameras the NVR added and how many it
 * refused, how many disks are formatting and how many failed (NVRConfigDataManager, loaded by
 * NVRConfigActivity). Done names the NVR, which ends the adding.
 */
public class NVRConfigSuccessActivity extends DeviceAddBaseActivity {
    private long deviceId;

    public static void start(Activity activity, int listType, long deviceId) {
        Intent intent = new Intent(activity, NVRConfigSuccessActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("extra_device_id", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_config_success);
        listType = getIntent().getIntExtra("list_type", -1);
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        NVRConfigDataManager data = NVRConfigDataManager.INSTANCE;
        ((TextView) findViewById(R.id.nvr_config_success_camera_tv)).setText(getString(R.string.nvr_config_success_cameras,
                data.getSelectedCameras().size(), data.getAddFailCameras().size()));
        ((TextView) findViewById(R.id.nvr_config_success_disk_tv)).setText(getString(R.string.nvr_config_success_disks,
                data.getFormattingHDs().size(), data.getFormatFailHDs().size()));
        findViewById(R.id.nvr_config_success_done_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nvr_config_success_done_btn) {
            NVRConfigDataManager.INSTANCE.clearAll();
            finishDeviceAdd(deviceId, listType);
        }
    }

    @Override
    public void onBackPressed() {
        onClick(findViewById(R.id.nvr_config_success_done_btn));
    }
}
