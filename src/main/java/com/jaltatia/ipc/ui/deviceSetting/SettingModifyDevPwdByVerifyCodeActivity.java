package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseActivity;

/**
 * Changing a cloud device's password with a code sent to the account (extra_device_id,
 * extra_list_type), opened from the password change's "forgot": a plain page naming the device;
 * the cloud service offers no call for it.
 */
public class SettingModifyDevPwdByVerifyCodeActivity extends BaseActivity {

    public static void start(Activity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, SettingModifyDevPwdByVerifyCodeActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceBean device = appContext.devGetDeviceBeanById(getIntent().getLongExtra("extra_device_id", -1L),
                getIntent().getIntExtra("extra_list_type", 0));
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(device == null ? "" : device.getAlias());
        setContentView(textView);
    }
}
