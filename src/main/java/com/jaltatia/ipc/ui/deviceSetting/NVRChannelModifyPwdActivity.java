/*
 * Lets the user type a new password that the NVR uses for one channel's camera, and sends it with
 * devReqUpdateRemoteChannelPwd. The request, its loading dialog, its error toast and the success
 * result all run through the DeviceRequestActivity base.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;

/**
 * Sets the password that an NVR uses to log in to the camera of one of its channels; success
 * returns result 1 to the settings page that opened it.
 */
public class NVRChannelModifyPwdActivity extends DeviceRequestActivity {

    private EditText pwdEt;

    public static void start(Fragment fragment, Activity activity, long deviceId, int listType, int channelId) {
        // Request code 409 comes back to the fragment's onActivityResult, not to the activity.
        fragment.startActivityForResult(deviceIntent(activity, NVRChannelModifyPwdActivity.class, deviceId, listType, channelId), 409);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_nvr_channel_modify_pwd, R.id.nvr_channel_modify_pwd_title_bar,
                getString(R.string.setting_nvr_channel_modify_pwd));
        pwdEt = findViewById(R.id.nvr_channel_modify_pwd_et);
        findViewById(R.id.nvr_channel_modify_pwd_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = pwdEt.getText().toString();
                // Empty input is refused with a prompt before any request is sent; no other check
                // is made on the password.
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.setting_device_input_new_pwd));
                    return;
                }
                // The request method's return value, a request id or a negative error code, goes
                // straight to sendRequest, which either waits for the matching event or shows the
                // error.
                sendRequest(appContext.devReqUpdateRemoteChannelPwd(deviceId, listType, channelId, password));
            }
        });
    }
}
