/*
 * Hosts the QR-code adding fragment next to a list of devices found by a network discovery
 * request, plus buttons that open the other ways of adding. onCreate registers the event handler
 * before starting a discovery. The handler reacts only to the answer of the latest discovery
 * request and refills the shared list from the scanned devices. Picking a device records its port
 * and opens the password step. Later steps reach the open screen through instance to read that
 * port, call setDeviceAdded, and set deviceAddCompleted; finish turns the added flag into the
 * result the caller receives.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.device.add.password.AddAutoDiscoverDevPwdActivity;
import com.jaltatia.ipc.ui.device.add.querystatus.DeviceAddByQRCodeFragment;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectWiFiListActivity;

import java.util.ArrayList;

/**
 * Where adding a device starts: by the device's QR code (DeviceAddByQRCodeFragment), or by picking
 * a device that a search of the phone's network found (its password next). The open entrance is
 * reached through instance by the later steps: the HTTP port that the picked device answered on, and whether a
 * device was added and the flow is complete (the entrance then closes when shown again).
 */
public class DeviceAddEntranceActivity extends DeviceAddBaseActivity implements DiscoveredDeviceAdapter.OnDeviceAddClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer entrance created before an older one is destroyed keeps its reference.
     */
    public static DeviceAddEntranceActivity instance;

    /**
     * Written by later steps; onResume checks it, so the entrance closes as soon as it is shown
     * again after the flow ends.
     */
    public boolean deviceAddCompleted;
    private boolean deviceAdded;
    /**
     * Stays 80 until a discovered device is picked or setDevicePort replaces it.
     */
    private int devicePort = 80;
    /**
     * The adapter holds this same list, so it is refilled in place and the adapter is told with
     * notifyDataSetChanged.
     */
    private final ArrayList<DeviceBeanFromOnvif> foundDevices = new ArrayList<>();
    private DiscoveredDeviceAdapter adapter;
    /**
     * Id of the latest discovery; a value of zero or below means the request was not sent and is
     * itself the error code.
     */
    private int discoverRequestId;

    public static void start(Activity activity, int listType) {
        Intent intent = new Intent(activity, DeviceAddEntranceActivity.class);
        intent.putExtra("list_type", listType);
        // Started for a result with request code 501; the caller gets RESULT_OK or RESULT_CANCELED
        // from finish.
        activity.startActivityForResult(intent, 501);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_device_add_entrance);
        listType = getIntent().getIntExtra("list_type", 0);
        initBackTitleBar(R.id.device_add_entrance_titlebar).updateCenterText(getString(R.string.device_add_entrance_title));
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.device_add_qrcode_container, DeviceAddByQRCodeFragment.newInstance(listType))
                    .commitNow();
        }
        RecyclerView recyclerView = findViewById(R.id.device_add_discovered_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscoveredDeviceAdapter(this, foundDevices, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.device_add_discover_btn).setOnClickListener(this);
        findViewById(R.id.device_add_softap_btn).setOnClickListener(this);
        findViewById(R.id.device_add_wifidirect_btn).setOnClickListener(this);
        // Registered before discover runs so that the answer to the first request cannot arrive
        // unheard.
        appContext.registerEventListener(eventHandler);
        discover();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (deviceAddCompleted) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void finish() {
        // Choosing the result here means every way of closing, whether back or the finish in
        // onResume, reports whether a device was added.
        setResult(deviceAdded ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    private void discover() {
        discoverRequestId = appContext.devReqDiscover();
        // A positive id means the request was sent, and loading stays up until the handler sees
        // the matching event.
        if (discoverRequestId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(discoverRequestId));
        }
    }

    private final IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // A new discovery replaces the id, so answers to earlier discoveries are dropped.
            if (event.id != discoverRequestId) {
                return;
            }
            dismissLoading();
            // param0 of 0 is success; on failure the error code is in param1, and the previous
            // list is left as it was.
            if (event.param0 == 0) {
                foundDevices.clear();
                foundDevices.addAll(appContext.devGetScannedNewDevices(listType));
                adapter.notifyDataSetChanged();
                // The empty hint shows only when a successful search found nothing.
                findViewById(R.id.device_add_discovered_empty_tv).setVisibility(foundDevices.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    };

    @Override
    public void onItemAddClick(int index) {
        // Stored before the password step opens, so getDevicePort returns the port of the device
        // that was picked.
        devicePort = foundDevices.get(index).getPort();
        AddAutoDiscoverDevPwdActivity.start(this, foundDevices.get(index), listType, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        } else if (v.getId() == R.id.device_add_discover_btn) {
            discover();
        } else if (v.getId() == R.id.device_add_softap_btn) {
            OnBoardingActivity.start(this, listType);
        } else if (v.getId() == R.id.device_add_wifidirect_btn) {
            WiFiDirectWiFiListActivity.start(this);
        }
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public void setDeviceAdded(boolean deviceAdded) {
        this.deviceAdded = deviceAdded;
    }
}
