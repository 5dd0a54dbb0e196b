/*
 * The three static starters build one intent with deviceId and listType and add one marker extra
 * each. initParams picks the submitter from whichever marker is present: it tests the camera uuid
 * list first, then the probe address, and falls back to the remote channel. Every starter opens
 * the screen for result under 502, and onAppEvent ends it with RESULT_OK.
 */
package com.jaltatia.ipc.ui.device.add.password;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.device.add.nvrconfig.NVRConfigEnterPwdPresenter;

import java.util.ArrayList;

/**
 * Password of a camera that a camera display or NVR adds: one it found on its network
 * (ProbePasswordSubmitter), the one on a channel it reaches (RemotePasswordSubmitter), or those
 * that the NVR's setup could not add, with one password (NVRConfigEnterPwdPresenter). Success
 * returns RESULT_OK under request code 502.
 */
public class DisplayAddDevPwdActivity extends EnterPasswordBaseActivity {

    public static void startProbe(Activity activity, long deviceId, int listType, String address) {
        activity.startActivityForResult(intent(activity, deviceId, listType).putExtra("extra_probe_address", address), 502);
    }

    public static void startRemote(Activity activity, long deviceId, long channel) {
        // A remote channel carries no list type here, so 0 is passed in its place.
        activity.startActivityForResult(intent(activity, deviceId, 0).putExtra("extra_remote_channel", channel), 502);
    }

    public static void startNVRConfig(Activity activity, long deviceId, int listType, ArrayList<CameraDisplayProbeDeviceBean> cameras) {
        // Only the uuids travel in the intent; initParams rebuilds each camera from its uuid
        // alone.
        ArrayList<String> uuids = new ArrayList<>();
        for (CameraDisplayProbeDeviceBean camera : cameras) {
            uuids.add(camera.getUuid());
        }
        activity.startActivityForResult(intent(activity, deviceId, listType).putStringArrayListExtra("extra_camera_uuids", uuids), 502);
    }

    private static Intent intent(Activity activity, long deviceId, int listType) {
        return new Intent(activity, DisplayAddDevPwdActivity.class).putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", listType);
    }

    @Override
    protected void initParams() {
        super.initParams();
        long deviceId = getIntent().getLongExtra("extra_device_id", -1);
        String address = getIntent().getStringExtra("extra_probe_address");
        ArrayList<String> uuids = getIntent().getStringArrayListExtra("extra_camera_uuids");
        // Tested first, so an intent that carries both the uuid list and an address takes the NVR
        // setup path.
        if (uuids != null) {
            ArrayList<CameraDisplayProbeDeviceBean> cameras = new ArrayList<>();
            for (String uuid : uuids) {
                cameras.add(new CameraDisplayProbeDeviceBean(uuid));
            }
            submitter = new NVRConfigEnterPwdPresenter(this, deviceId, listType, cameras);
        } else if (address != null) {
            submitter = new ProbePasswordSubmitter(this, listType, deviceId, address);
        } else {
            // The fallback when neither marker extra is present; a missing channel reads as -1.
            submitter = new RemotePasswordSubmitter(this, deviceId, getIntent().getLongExtra("extra_remote_channel", -1));
        }
    }

    @Override
    protected void initViews() {
        // Runs after the base has built its views, so this guide text replaces the base's.
        super.initViews();
        ((TextView) findViewById(R.id.device_add_enter_password_guide_content_tv)).setText(R.string.camera_display_bind_pwd_hint);
    }

    @Override
    public void onAppEvent(IPCAppEvent.AppEvent event) {
        // Every event the base passes here closes the screen as a success; callers check only for
        // RESULT_OK under 502.
        setResult(RESULT_OK);
        finish();
    }
}
