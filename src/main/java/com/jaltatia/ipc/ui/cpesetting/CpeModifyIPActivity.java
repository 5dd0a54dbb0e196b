package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * Changing the CPE's LAN address (request 1401, "cpe_device_ip"), opened from the quick setup: a
 * plain page with the current address; the change runs on the CPE, which this program does not
 * reach, so it returns no new address.
 */
public class CpeModifyIPActivity extends BaseActivity {

    public static void start(Activity activity, String ip, String ssid, boolean fromStatus, long deviceId, int listType) {
        Intent intent = new Intent(activity, CpeModifyIPActivity.class);
        intent.putExtra("cpe_device_ip", ip);
        intent.putExtra("cpe_ssid", ssid);
        activity.startActivityForResult(intent, 1401);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CpePlainPage.show(this, getIntent().getStringExtra("cpe_device_ip"));
    }
}
