/*
 * Lists the Wi-Fi networks the CPE reports and hands the tapped one on to the joining step.
 * onCreate sends the scan request once at opening, and the refresh button sends it again. Each
 * success reaches onRequestSucceeded, which replaces the list with appContext's latest scan
 * results. A tap on an open network goes straight to join, while any other network first asks for
 * the password in a dialog, and join wraps the choice in a TPWifiScanResult for
 * CpeFastSettingResultActivity.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CPEWifiScanResult;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.ui.deviceSetting.DeviceRequestActivity;

import java.util.ArrayList;

/**
 * The CPE's scan for an upstream Wi-Fi, opened from the quick setup: the networks the CPE finds
 * (CpeWifiListAdapter), scanned again on refresh. A tapped network, with its password when it is
 * encrypted, is the one CpeFastSettingResultActivity has the CPE join.
 */
public class CpeFastSettingScanActivity extends DeviceRequestActivity implements CpeWifiListAdapter.ItemClickListener {
    /**
     * Final and refilled in place by onRequestSucceeded, so it stays the same list object that was
     * passed to the adapter in onCreate.
     */
    private final ArrayList<CPEWifiScanResult> networks = new ArrayList<>();
    private CpeWifiListAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CpeFastSettingScanActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_cpe_fast_setting_scan, R.id.cpe_fast_setting_scan_title,
                getString(R.string.cpe_fast_setting_scan_title));
        adapter = new CpeWifiListAdapter(this, networks, this);
        RecyclerView list = findViewById(R.id.cpe_fast_setting_scan_wifi_list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.cpe_fast_setting_scan_refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(appContext.onboardReqScanWifi());
            }
        });
        sendRequest(appContext.onboardReqScanWifi());
    }

    @Override
    protected void onRequestSucceeded(IPCAppEvent.AppEvent event) {
        // Clearing before addAll makes a new scan replace the old rows instead of adding to them;
        // an empty result leaves the list empty.
        networks.clear();
        networks.addAll(appContext.onboardGetScanWifiList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        final CPEWifiScanResult network = networks.get(position);
        // Encryption 0 is treated as an open network: join runs at once with an empty password and
        // no dialog is shown.
        if (network.getEncryption() == 0) {
            join(network, "");
            return;
        }
        CommonWithPicEditTextDialog.newInstance(network.getSsid(), true, false, 2)
                .setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(CommonWithPicEditTextDialog dialog) {
                        dialog.dismiss();
                        // The password is taken exactly as typed, with no trimming, and may be
                        // empty.
                        join(network, dialog.getEditText().getText().toString());
                    }
                }).show(getSupportFragmentManager(), CommonWithPicEditTextDialog.TAG);
    }

    private void join(CPEWifiScanResult network, String password) {
        TPWifiScanResult wifi = new TPWifiScanResult(network.getSsid(), network.getRssi(), network.getEncryption());
        wifi.setPassword(password);
        CpeFastSettingResultActivity.start(this, wifi);
    }
}
