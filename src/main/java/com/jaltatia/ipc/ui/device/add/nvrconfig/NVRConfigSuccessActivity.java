/*
 * Two sources feed this screen: the ViewModel's add results, observed so the camera counts and the
 * re-add button follow every update, and NVRConfigDataManager's disk lists, read once. Re-adding
 * opens the password screen for result under 502 and, when it comes back with RESULT_OK, passes
 * the same refused cameras to reAddDevices. Done and back both clear the data manager before the
 * adding ends.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;
import com.jaltatia.ipc.ui.device.add.password.DisplayAddDevPwdActivity;

import java.util.ArrayList;

/**
 * NVR first-time setup, done: how many of the chosen cameras the NVR added and how many it
 * refused (NVRConfigViewModel), how many disks are formatting and how many failed
 * (NVRConfigDataManager, loaded by NVRConfigActivity). The refused cameras can be added again with
 * their password (DisplayAddDevPwdActivity). Done names the NVR, which ends the adding.
 */
public class NVRConfigSuccessActivity extends DeviceAddBaseActivity {
    private long deviceId;
    private NVRConfigViewModel viewModel;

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
        viewModel = new ViewModelProvider(this).get(NVRConfigViewModel.class);
        viewModel.setDeviceId(deviceId);
        viewModel.setListType(listType);
        // Each new result list redraws the text: with 4 cameras found and 1 refused, the string is
        // filled with 4 and 1 and the re-add button shows; with none refused, the button is
        // hidden.
        viewModel.getAddResults().observe(this, results -> {
            ((TextView) findViewById(R.id.nvr_config_success_camera_tv)).setText(getString(R.string.nvr_config_success_cameras,
                    viewModel.getDiscoverCameras().getValue().size(), results.size()));
            findViewById(R.id.nvr_config_success_readd_btn).setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        });
        // Loads the camera lists; the disk counts set next come from the data manager once and are
        // not observed, so they show its state when this screen opens.
        viewModel.refreshCameraLists();
        ((TextView) findViewById(R.id.nvr_config_success_disk_tv)).setText(getString(R.string.nvr_config_success_disks,
                data.getFormattingHDs().size(), data.getFormatFailHDs().size()));
        findViewById(R.id.nvr_config_success_readd_btn).setOnClickListener(this);
        findViewById(R.id.nvr_config_success_done_btn).setOnClickListener(this);
    }

    /** The cameras the NVR refused. */
    private ArrayList<CameraDisplayProbeDeviceBean> refusedCameras() {
        ArrayList<CameraDisplayProbeDeviceBean> cameras = new ArrayList<>();
        // Reads the results current at the time of the call, so both the password screen and
        // reAddDevices get the refused cameras as last published.
        for (CameraAddResult result : viewModel.getAddResults().getValue()) {
            cameras.add(result.getCamera().getCameraDisplayProbeDeviceBean());
        }
        return cameras;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 502 && resultCode == RESULT_OK) {
            // Only a RESULT_OK under 502 retries the refused cameras; a cancelled password screen
            // leaves the results as they are.
            viewModel.reAddDevices(refusedCameras());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nvr_config_success_readd_btn) {
            // Opened for result under 502, the code onActivityResult waits for.
            DisplayAddDevPwdActivity.startNVRConfig(this, deviceId, listType, refusedCameras());
        } else if (v.getId() == R.id.nvr_config_success_done_btn) {
            // The data manager holds the whole setup's shared state, so it is emptied before the
            // adding ends and a later setup starts without this one's cameras and disks.
            NVRConfigDataManager.INSTANCE.clearAll();
            finishDeviceAdd(deviceId, listType);
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as done, so leaving this screen always clears the setup data
        // and ends the adding.
        onClick(findViewById(R.id.nvr_config_success_done_btn));
    }
}
