/*
 * Runs in two stages, decided by whether homeWifi is set. While it is null, Next records the
 * phone's current SSID and the typed password as the home Wi-Fi, hides the password field, shows
 * the settings button and starts a Wi-Fi scan. The listener matches events to scanId and joinId.
 * It fills the list from this screen's scan, leaving out the home SSID, and reacts to the result
 * of joining a tapped network. The device's Wi-Fi is reached either by tapping a listed network or
 * by switching in settings and pressing Next again. The listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;

import app.foundation.util.WifiHelper;
import app.log.DisplayUtils;

/**
 * Where adding a device by its own Wi-Fi (SoftAP) starts: first the home Wi-Fi the phone is on and
 * its password, then the phone joins the device's Wi-Fi, picked from the networks it finds
 * (DeviceTypeAdapter) or in the phone's settings; SoftApAddingActivity then hands the home Wi-Fi
 * to the device. Also the help that the SoftAP adding screen's tips link to.
 */
public class OnBoardingActivity extends DeviceAddBaseActivity implements DeviceTypeAdapter.OnDeviceTypeClickListener {
    /**
     * The adapter holds this same list, so it is refilled in place.
     */
    private final ArrayList<TPWifiScanResult> deviceWifis = new ArrayList<>();
    private DeviceTypeAdapter deviceWifiAdapter;
    /**
     * Kept from the tap so that the connect result can pass it on or name it in the failure
     * dialog.
     */
    private TPWifiScanResult deviceWifi;
    /**
     * Id of the latest scan; scan events with another id are ignored.
     */
    private int scanId;
    /**
     * Id of the latest connect request; connect events with another id are ignored.
     */
    private int joinId;
    /**
     * Stays null until the first accepted Next; setting it is what moves the screen to the second
     * stage.
     */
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
        deviceWifiAdapter = new DeviceTypeAdapter(this, deviceWifis, this);
        RecyclerView deviceWifiList = findViewById(R.id.device_add_onboarding_device_wifi_rv);
        deviceWifiList.setLayoutManager(new LinearLayoutManager(this));
        deviceWifiList.setAdapter(deviceWifiAdapter);
        WifiHelper.getInstance(this).registerListener(wifiListener);
    }

    @Override
    protected void onDestroy() {
        WifiHelper.getInstance(this).unregisterListener(wifiListener);
        super.onDestroy();
    }

    private final WifiHelper.WifiEventListener wifiListener = new WifiHelper.WifiEventListener() {
        @Override
        public void onEventMainThread(WifiHelper.WifiEvent event) {
            // Only a successful result of this screen's own scan refills the list; a failed scan
            // leaves it as it was.
            if (event.type == WifiHelper.EVENT_SCAN && event.requestId == scanId && event.result == WifiHelper.RESULT_OK) {
                deviceWifis.clear();
                for (TPWifiScanResult wifi : (ArrayList<TPWifiScanResult>) event.data) {
                    // homeWifi is set whenever this scan's result arrives, because the scan starts
                    // only after it is set; for example, with home "Home" and found "Home" and
                    // "Cam", only "Cam" is listed.
                    if (!wifi.getSsid().equals(homeWifi.getSsid())) {
                        deviceWifis.add(wifi);
                    }
                }
                deviceWifiAdapter.notifyDataSetChanged();
            } else if (event.type == WifiHelper.EVENT_CONNECT && event.requestId == joinId) {
                // The loading dialog is hidden for any outcome of the matching connect request.
                hideLoadingDialog();
                if (event.result == WifiHelper.RESULT_OK) {
                    SoftApAddingActivity.start(OnBoardingActivity.this, listType, homeWifi, deviceWifi);
                } else {
                    IpcCommonUtils.showDeviceWifiDialog(OnBoardingActivity.this, "OnBoardingActivity", deviceWifi.getSsid());
                }
            }
        }
    };

    /** The phone joins the device's Wi-Fi picked from the list. */
    @Override
    public void onItemClick(int index) {
        deviceWifi = deviceWifis.get(index);
        joinId = WifiHelper.getInstance(this).connect(deviceWifi, false);
        // The loading dialog is shown only when the request was sent, and the listener hides it
        // when the matching connect event arrives.
        if (joinId > 0) {
            showLoadingDialog(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so coming back from the Wi-Fi settings shows the network the
        // phone is on now.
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
            // The SSID the phone is on at the moment of the press decides which stage step runs.
            onNext(DisplayUtils.getWifiSsid(this));
        }
    }

    private void onNext(String ssid) {
        // An empty SSID means the phone is on no Wi-Fi, so nothing is recorded and the stage does
        // not change.
        if (ssid.isEmpty()) {
            showToast(getString(R.string.device_add_smartconfig_no_wifi));
        } else if (homeWifi == null) {
            homeWifi = new TPWifiScanResult(ssid, 0, 0);
            homeWifi.setPassword(pwdEt.getText().toString());
            stepTv.setText(R.string.device_add_onboarding_join_device_wifi);
            pwdEt.setVisibility(View.GONE);
            findViewById(R.id.device_add_onboarding_settings_btn).setVisibility(View.VISIBLE);
            scanId = WifiHelper.getInstance(this).startScan(null, null);
        } else if (ssid.equals(homeWifi.getSsid())) {
            showToast(getString(R.string.device_add_onboarding_still_home_wifi));
        } else {
            // Any other SSID is taken as the device's Wi-Fi, and the adding starts with it.
            SoftApAddingActivity.start(this, listType, homeWifi, new TPWifiScanResult(ssid, 0, 0));
        }
    }
}
