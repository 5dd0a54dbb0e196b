package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import app.log.DisplayUtils;

/**
 * The SmartConfig step that names the home Wi-Fi: the network the phone is on and its password,
 * kept on BaseAddDeviceProducer's device for the adding screen (SmartConfigAddingActivity), which
 * sends them to the device of the onboarding QR code. Started with a device id it connects a
 * device that is already added again (re-onboarding).
 */
public class AddDeviceBySmartConfigActivity extends DeviceAddBaseActivity {
    private static final String EXTRA_DEVICE_ID = "extra_device_id";

    private long deviceId;
    private TextView networkTv;
    private EditText pwdEt;

    /** Back to this step from a later one of the flow (CLEAR_TOP), keeping its list type. */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, int listType, long deviceId) {
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_by_smartconfig);
        listType = getIntent().getIntExtra("list_type", 0);
        deviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, -1);
        initBackTitleBar(R.id.device_add_smartconfig_titlebar);
        networkTv = findViewById(R.id.device_add_smartconfig_two_network_text);
        pwdEt = findViewById(R.id.smartconfig_two_choose_pwd_edt);
        findViewById(R.id.smartconfig_two_next_step_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkTv.setText(DisplayUtils.getWifiSsid(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        } else if (v.getId() == R.id.smartconfig_two_next_step_btn) {
            String ssid = DisplayUtils.getWifiSsid(this);
            if (ssid == null || ssid.isEmpty()) {
                showToast(getString(R.string.device_add_smartconfig_no_wifi));
                return;
            }
            BaseAddDeviceProducer.DeviceBeanForAddUI deviceBean = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
            deviceBean.wifiSsid = ssid;
            deviceBean.wifiPwd = pwdEt.getText().toString();
            deviceBean.retry = false;
            if (deviceId >= 0) {
                deviceBean.qrcode = appContext.onboardGetQRCode();
            }
            SmartConfigAddingActivity.start(this, listType, null);
        }
    }
}
