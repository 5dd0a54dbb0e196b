package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;

import app.log.DisplayUtils;

/**
 * Where adding a device by its own Wi-Fi (SoftAP) starts: first the home Wi-Fi the phone is on and
 * its password, then the user joins the device's Wi-Fi in the phone's settings and comes back;
 * SoftApAddingActivity then hands the home Wi-Fi to the device. Also the help that the SoftAP
 * adding screen's tips link to.
 */
public class OnBoardingActivity extends DeviceAddBaseActivity {
    private TPWifiScanResult homeWifi;
    private TextView stepTv;
    private TextView networkTv;
    private EditText pwdEt;

    public static void start(Activity activity) {
        start(activity, 0);
    }

    public static void start(Activity activity, int listType) {
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_onboarding);
        listType = getIntent().getIntExtra("list_type", 0);
        initBackTitleBar(R.id.device_add_onboarding_titlebar);
        stepTv = findViewById(R.id.device_add_onboarding_step_tv);
        networkTv = findViewById(R.id.device_add_onboarding_network_tv);
        pwdEt = findViewById(R.id.device_add_onboarding_pwd_et);
        findViewById(R.id.device_add_onboarding_settings_btn).setOnClickListener(this);
        findViewById(R.id.device_add_onboarding_next_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkTv.setText(DisplayUtils.getWifiSsid(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            onBackPressed();
        } else if (id == R.id.device_add_onboarding_settings_btn) {
            DisplayUtils.openWifiSettings(this);
        } else if (id == R.id.device_add_onboarding_next_btn) {
            onNext(DisplayUtils.getWifiSsid(this));
        }
    }

    private void onNext(String ssid) {
        if (ssid.isEmpty()) {
            showToast(getString(R.string.device_add_smartconfig_no_wifi));
        } else if (homeWifi == null) {
            homeWifi = new TPWifiScanResult(ssid, 0, 0);
            homeWifi.setPassword(pwdEt.getText().toString());
            stepTv.setText(R.string.device_add_onboarding_join_device_wifi);
            pwdEt.setVisibility(View.GONE);
            findViewById(R.id.device_add_onboarding_settings_btn).setVisibility(View.VISIBLE);
        } else if (ssid.equals(homeWifi.getSsid())) {
            showToast(getString(R.string.device_add_onboarding_still_home_wifi));
        } else {
            SoftApAddingActivity.start(this, listType, homeWifi, new TPWifiScanResult(ssid, 0, 0));
        }
    }
}
