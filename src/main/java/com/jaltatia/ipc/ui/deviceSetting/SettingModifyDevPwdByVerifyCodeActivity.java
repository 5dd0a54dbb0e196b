package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseActivity;

/**
 * The "forgot the device password" target of the password dialogs (request 407; they close their dialog on
 * result 1). The first commit holds none of its flow, so it names the device whose password is asked for.
 */
public class SettingModifyDevPwdByVerifyCodeActivity extends BaseActivity {
    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";

    public static void start(Activity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, SettingModifyDevPwdByVerifyCodeActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        activity.startActivityForResult(intent, 407);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(getIntent().getLongExtra(EXTRA_DEVICE_ID, -1L),
                getIntent().getIntExtra(EXTRA_LIST_TYPE, 0));
        TextView textView = new TextView(this);
        textView.setId(R.id.setting_modify_dev_pwd_tv);
        textView.setGravity(Gravity.CENTER);
        textView.setText(getString(R.string.setting_modify_dev_pwd_by_verify_code, deviceBean != null ? deviceBean.getAlias() : ""));
        setContentView(textView);
    }
}
