package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

/**
 * The device did not get onto the Wi-Fi during SmartConfig. The reason (0 it did not get the
 * Wi-Fi, as its light said or no light could tell; 1 it got it but could not join) picks the
 * tips; the user retries the adding or enters the Wi-Fi again.
 */
public class DeviceConnectWifiFailActivity extends DeviceAddBaseActivity {
    private static final String EXTRA_FAIL_REASON = "extra_connect_wifi_fail_reason";

    public static void start(Activity activity, int failReason) {
        Intent intent = new Intent(activity, DeviceConnectWifiFailActivity.class);
        intent.putExtra(EXTRA_FAIL_REASON, failReason);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_wifi_fail);
        initBackTitleBar(R.id.device_connect_wifi_fail_titlebar);
        int reason = getIntent().getIntExtra(EXTRA_FAIL_REASON, 0);
        ((TextView) findViewById(R.id.device_connect_wifi_fail_tip_tv)).setText(reason == 1
                ? R.string.device_add_connect_wifi_fail_join : R.string.device_add_connect_wifi_fail_receive);
        findViewById(R.id.device_connect_wifi_fail_retry_btn).setOnClickListener(this);
        findViewById(R.id.device_connect_wifi_fail_wifi_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            onBackPressed();
        } else if (id == R.id.device_connect_wifi_fail_retry_btn) {
            SmartConfigAddingActivity.startClearTask(this);
            finish();
        } else if (id == R.id.device_connect_wifi_fail_wifi_btn) {
            AddDeviceBySmartConfigActivity.start(this);
            finish();
        }
    }
}
