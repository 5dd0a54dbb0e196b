/*
 * Opens for a camera display's id and list type. On confirm, it reads the old and new password
 * fields and sends a modify-password request, under the display's stored user name, through
 * DeviceRequestActivity's sendRequest.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.ui.deviceSetting.DeviceRequestActivity;

/**
 * Changes the password of a camera display that has one: the old password is checked by the
 * device and the new one set; success returns result 1.
 */
public class CameraDisplayModifyPwdActivity extends DeviceRequestActivity {

    private EditText oldPwdEt;
    private EditText newPwdEt;

    public static void start(Activity activity, long deviceId, int listType) {
        // Started without waiting for a result, with -1 as the channel.
        activity.startActivity(deviceIntent(activity, CameraDisplayModifyPwdActivity.class, deviceId, listType, -1));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_camera_display_modify_pwd, R.id.camera_display_modify_pwd_title_bar,
                getString(R.string.camera_display_dev_set_pwd));
        oldPwdEt = findViewById(R.id.camera_display_modify_pwd_old_et);
        newPwdEt = findViewById(R.id.camera_display_modify_pwd_new_et);
        findViewById(R.id.camera_display_modify_pwd_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    private void modifyPassword() {
        // The device is looked up at tap time; if the app no longer has it, the screen closes
        // without sending anything.
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, -1);
        if (deviceBean == null) {
            finish();
            return;
        }
        // Both passwords are sent as typed, and the device checks the old one; the last two
        // arguments are fixed.
        sendRequest(appContext.devReqModifyPassword(deviceId, listType, deviceBean.getUserName(),
                oldPwdEt.getText().toString(), newPwdEt.getText().toString(), "", false));
    }
}
