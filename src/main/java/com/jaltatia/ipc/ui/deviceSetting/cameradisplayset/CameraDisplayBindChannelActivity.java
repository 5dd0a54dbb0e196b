/*
 * Looks up the camera display by deviceId and its channel by channelId, and shows that channel's
 * alias. When the bind button is tapped, it finds the camera under the channel in the app's device
 * records. The camera's stored address, port, user name and type, together with the typed
 * password, are sent as an add-device request through DeviceRequestActivity's sendRequest.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.ui.deviceSetting.DeviceRequestActivity;

/**
 * Binds the camera of a camera display's channel to the account: the camera is logged in to with
 * the password typed and added to the account's list; success returns result 1 (request 1802).
 */
public class CameraDisplayBindChannelActivity extends DeviceRequestActivity {

    private EditText pwdEt;

    public static void start(Fragment fragment, long deviceId, int listType, int channelId) {
        // Started for result with request 1802, so the caller can pick out this screen's answer.
        fragment.startActivityForResult(deviceIntent(fragment.getActivity(), CameraDisplayBindChannelActivity.class, deviceId, listType, channelId), 1802);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_camera_display_bind_channel, R.id.camera_display_bind_title_bar,
                getString(R.string.device_setting_bind_to_account));
        // The channel is looked up once here; the button handler uses this same channel.
        final ChannelBean channel = channelOf(appContext.devGetDeviceBeanById(deviceId, listType, -1));
        ((TextView) findViewById(R.id.camera_display_bind_channel_tv)).setText(channel == null ? "" : channel.getAlias());
        pwdEt = findViewById(R.id.camera_display_bind_pwd_et);
        findViewById(R.id.camera_display_bind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera record is looked up at tap time. A missing channel or a missing
                // camera record stops with a toast before any request is sent.
                DeviceBean camera = channel == null ? null : appContext.devGetDeviceBeanById(channel.getDeviceIdUnderChannel(), listType, -1);
                if (camera == null) {
                    showToast(getString(R.string.camera_display_bind_no_camera));
                    return;
                }
                // Only the password comes from the user; every other field is taken from the
                // camera's stored record.
                sendRequest(appContext.devReqAddDevice(camera.getIP(), camera.getHttpPort(), camera.getUserName(),
                        pwdEt.getText().toString(), 0, camera.getType(), 0, 0));
            }
        });
    }

    @Nullable
    private ChannelBean channelOf(@Nullable DeviceBean display) {
        // A null display gives null, which onCreate shows as an empty alias.
        return display == null ? null : display.getChannelBeanByID(channelId);
    }
}
