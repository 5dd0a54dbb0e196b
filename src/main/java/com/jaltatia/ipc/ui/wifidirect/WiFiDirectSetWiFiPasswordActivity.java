package com.jaltatia.ipc.ui.wifidirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.deviceSetting.DeviceRequestActivity;

/**
 * Sets the password of the Wi-Fi a device opens for Wi-Fi direct (at least 8 characters), then
 * goes on to the Wi-Fi direct device list.
 */
public class WiFiDirectSetWiFiPasswordActivity extends DeviceRequestActivity {

    private static final int LIST_WIFI_DIRECT = 2;

    public static void start(Activity activity, long deviceId) {
        activity.startActivity(deviceIntent(activity, WiFiDirectSetWiFiPasswordActivity.class, deviceId, LIST_WIFI_DIRECT, -1));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_wifi_direct_set_wifi_password, R.id.wifi_direct_password_title_bar,
                getString(R.string.wifi_direct_set_password_title));
        final EditText pwdEt = findViewById(R.id.wifi_direct_password_et);
        findViewById(R.id.wifi_direct_password_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdEt.getText().length() < 8) {
                    showToast(getString(R.string.wifi_direct_set_password_too_short));
                    return;
                }
                sendRequest(appContext.devReqSetWiFiDirectPassword(deviceId, listType, pwdEt.getText().toString()));
            }
        });
    }

    @Override
    protected void onRequestSucceeded(IPCAppEvent.AppEvent event) {
        WiFiDirectDeviceListActivity.start(this);
        finish();
    }
}
