package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Changes the password of a camera display that has one: the old password is checked by the
 * device and the new one set; success returns result 1.
 */
public class CameraDisplayModifyPwdActivity extends BaseActivity {

    private long deviceId;
    private int listType;
    private int modifyReqId;
    private EditText oldPwdEt;
    private EditText newPwdEt;

    private final IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id != modifyReqId) {
                return;
            }
            dismissLoading();
            if (event.param0 == 0) {
                setResult(1);
                finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    };

    public static void start(Activity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, CameraDisplayModifyPwdActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_display_modify_pwd);
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        appContext.registerEventListener(eventHandler);
        TitleBar titleBar = findViewById(R.id.camera_display_modify_pwd_title_bar);
        titleBar.updateCenterText(getString(R.string.camera_display_dev_set_pwd))
                .setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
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
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
        if (deviceBean == null) {
            finish();
            return;
        }
        modifyReqId = appContext.devReqModifyPassword(deviceId, listType, deviceBean.getUserName(),
                oldPwdEt.getText().toString(), newPwdEt.getText().toString(), "", false);
        if (modifyReqId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(modifyReqId));
        }
    }

    @Override
    protected void onDestroy() {
        appContext.unregisterEventListener(eventHandler);
        super.onDestroy();
    }
}
