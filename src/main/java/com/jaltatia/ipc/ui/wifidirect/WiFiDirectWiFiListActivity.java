/*
 * Lets the user pick a camera's own Wi-Fi network, join it, find the camera on that network and
 * add it to the app. A pull-to-refresh list shows the filtered Wi-Fi scan results. Tapping an
 * entry leads either straight to device discovery or to a Wi-Fi connect request, which may first
 * ask for the network password. A successful discovery whose MAC matches the current SSID triggers
 * an add-device request. The add result either opens the next setup screen or shows a password
 * dialog, a port dialog or an error. Each asynchronous step stores a request id, and the two event
 * listeners act only on events carrying the current id, so stale or unrelated events are ignored.
 */
package com.jaltatia.ipc.ui.wifidirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.DeviceAddFishSetInstallActivity;
import com.jaltatia.ipc.ui.device.add.WifiScanAdapter;
import com.jaltatia.ipc.ui.deviceSetting.DeviceAddPwdActivity;
import com.jaltatia.ipc.ui.devicelist.DeviceListRefreshHeader;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.Logger;
import app.foundation.util.WifiHelper;

import java.util.ArrayList;

public class WiFiDirectWiFiListActivity extends BaseActivity implements WifiScanAdapter.OnWifiItemClickListener, OnRefreshListener, WiFiDirectEnterDevicePasswordDialog.OnPasswordInputListener {
    private static final String TAG = WiFiDirectWiFiListActivity.class.getSimpleName();
    /**
     * Stays -1 until discovery finds a device whose MAC matches the SSID; every later add request
     * and the success routing use it.
     */
    private long deviceIdValue = -1;
    /**
     * An empty string means the user has not entered a device password; the add-success branch
     * relies on this to decide whether to mark authentication as completed.
     */
    private String devicePassword = "";
    /**
     * Starts at 80 and changes only when the user enters a valid number in the port dialog. The
     * first add request after discovery passes a literal 80, not this field.
     */
    private int devicePort = 80;
    private SmartRefreshLayout refreshLayout;
    private WifiScanAdapter wifiListAdapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ScrollView emptyScrollView;
    private TextView contentText;
    private WifiHelper.WifiEventListener wifiStateListener;
    private ArrayList<TPWifiScanResult> scanResults;
    /**
     * Guards startScan so a pull-to-refresh during a running scan does not start a second one;
     * finishScan clears it.
     */
    private boolean scanning;
    private int scanRequestId;
    private int discoverRequestId;
    private int addDeviceRequestId;
    private int connectRequestId;
    /**
     * Set in onItemClick. The connect-result branches and connectWithPassword read it, so a
     * connect event can only be handled after an item was tapped.
     */
    private TPWifiScanResult selectedWifi;
    private String deviceId;
    /**
     * Non-null only while the device-password dialog is showing; the add-result handler uses this
     * to show errors inside the dialog or as a normal toast.
     */
    private WiFiDirectEnterDevicePasswordDialog passwordDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are registered first because this step also creates scanResults, which
        // initView hands to the adapter.
        registerListeners();
        initView();
    }

    private void discoverDevices() {
        // A negative id means the request could not be issued. The loading dialog is hidden
        // because this can run after a successful connect while that dialog is still up.
        discoverRequestId = appContext.devReqDiscover();
        if (discoverRequestId < 0) {
            hideLoadingDialog();
            showToast(getString(R.string.wifidirect_connectwifierror));
            return;
        }
        showLoadingDialog(null);
    }

    private void dismissFragment() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            // Clearing the field lets showPasswordDialog build a fresh dialog next time and makes
            // later error toasts fall back to the screen.
            passwordDialog = null;
        }
    }

    private void  registerListeners() {
        scanResults = new ArrayList<>();
        wifiStateListener = new WifiHelper.WifiEventListener() {
            public void onEventMainThread(WifiHelper.WifiEvent wifiEvent) {
                switch (wifiEvent.type) {
                    case 0:
                        // Scan events from other requests are dropped. The old list is cleared
                        // before refilling, so a failed scan leaves an empty list and shows the
                        // empty view.
                        if (wifiEvent.requestId == scanRequestId) {
                            finishScan();
                            scanResults.clear();
                            if (wifiEvent.result == 0) {
                                scanResults.addAll((ArrayList<TPWifiScanResult>) wifiEvent.data);
                                updateEmptyView(scanResults.isEmpty());
                            } else {
                                updateEmptyView(true);
                            }
                            wifiListAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        // Connect results: 0 moves on to discovery, -3 asks for the Wi-Fi password
                        // and retries, and -2 or any other code shows the device Wi-Fi dialog for
                        // the selected SSID after hiding the loading dialog.
                        if (wifiEvent.requestId == connectRequestId) {
                            if (wifiEvent.result == -3) {
                                hideLoadingDialog();
                                Logger.log(TAG, "wifi auth error");
                                showPasswordInputDialog();
                            } else if (wifiEvent.result == 0) {
                                discoverDevices();
                            } else if (wifiEvent.result == -2) {
                                Logger.log(TAG, "wifi connect timeout");
                                hideLoadingDialog();
                                IpcCommonUtils.showDeviceWifiDialog(WiFiDirectWiFiListActivity.this, TAG, selectedWifi.getSsid());
                            } else {
                                hideLoadingDialog();
                                IpcCommonUtils.showDeviceWifiDialog(WiFiDirectWiFiListActivity.this, TAG, selectedWifi.getSsid());
                            }
                        }
                        break;
                }
            }

        };
        // Both listeners registered here are removed in onDestroy.
        WifiHelper.getInstance(getApplicationContext()).registerListener(wifiStateListener);
        this.appContext.registerEventListener(this.appEventHandler30);
    }

    private IPCAppEvent.AppEventHandler appEventHandler30 = new IPCAppEvent.AppEventHandler() {
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == discoverRequestId) {
                if (event.param0 == 0) {
                    Logger.log(TAG, "device discover success");
                    boolean flag = false;
                    // The current SSID is read again for each candidate. The loop stops at the
                    // first device whose MAC tail matches it; if none matches, the not-found toast
                    // is shown.
                    ArrayList<DeviceBeanFromOnvif> scannedNewDevices = appContext.devGetScannedNewDevices(2);
                    for (int i = 0; i < scannedNewDevices.size(); i++) {
                        DeviceBeanFromOnvif newDevBeanFromonvif = scannedNewDevices.get(i);
                        String mac = newDevBeanFromonvif.getMac();
                        String ssid = WifiHelper.getInstance(getApplicationContext()).getCurrentSsid();
                        if (matchMacSsid(mac, ssid)) {
                            flag = true;
                            Logger.log(TAG, "start login device");
                            deviceIdValue = newDevBeanFromonvif.getId();
                            deviceId = newDevBeanFromonvif.getIp();
                            // The first attempt always uses port 80 and an empty password. Later
                            // attempts come from onPasswordInput or the port dialog, which reuse
                            // deviceId and deviceIdValue.
                            addDeviceRequestId = appContext.devReqAddDevice(deviceId, 80, "admin", "", deviceIdValue, 0, 2, 0);
                            break;
                        }

                    }
                    if (!flag) {
                        hideLoadingDialog();
                        showToast(getString(R.string.wifidirect_wifilist_devicenotfound));
                        Logger.log(TAG,getString(R.string.wifidirect_wifilist_devicenotfound));
                    }
                } else {
                    hideLoadingDialog();
                    showToast(WiFiDirectWiFiListActivity.this.appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == addDeviceRequestId) {
                // Every add result ends the loading state, whatever branch follows.
                hideLoadingDialog();
                if (event.param0 == 0) {
                    Logger.log(TAG, "device add success");
                    dismissFragment();
                    if (!devicePassword.equals("")) {
                        // Runs only when a password was typed into the device-password dialog
                        // before this success.
                        appContext.AppConfigUpdateIsAuthenticationCompleted(true, deviceIdValue);
                    }
                    DeviceBean tempBean = appContext.devGetDeviceBeanById(deviceIdValue,2);
                    // The branches are checked in order and the first match wins. A
                    // media-encrypting device without a stored password goes to the password
                    // screen, then an unconfigured Wi-Fi password, then fisheye install, and
                    // otherwise the device list.
                    if (tempBean.isSupportMediaEncrypt() && TextUtils.isEmpty(tempBean.getPassword())) {
                        DeviceAddPwdActivity.startPwdActivity(WiFiDirectWiFiListActivity.this, 3, deviceIdValue, 2);
                    } else if (!tempBean.hasConfigWifiPassword()) {
                        WiFiDirectSetWiFiPasswordActivity.start(WiFiDirectWiFiListActivity.this, deviceIdValue);
                    } else if (tempBean.isSupportFishEye()){
                        DeviceAddFishSetInstallActivity.start(WiFiDirectWiFiListActivity.this, 2, deviceIdValue, false);
                    }else {
                        WiFiDirectDeviceListActivity.start(WiFiDirectWiFiListActivity.this);
                    }
                } else if (IpcCommonUtils.isLoginConflictEvent(event)) {
                    Logger.log(TAG, "device need password");
                    // While the password dialog is open, the error is shown on top of it.
                    // Otherwise the dialog is opened for the first time.
                    if (passwordDialog != null) {
                        byte[] buffer = event.buffer;
                        // The first byte carries the remaining attempts as an ASCII digit
                        int retriesLeft;
                        if (buffer.length > 0) {
                            // For example, a first byte of '2' gives 2, which shows the
                            // remaining-attempts tip. An empty buffer gives 0.
                            retriesLeft = buffer[0] - '0';
                        } else {
                            retriesLeft = 0;
                        }
                        // Counts outside 1 to 3, including 0, show the generic wrong-password tip
                        // instead.
                        if (retriesLeft > 0 && retriesLeft <= 3) {
                            showToastOnView(getString(R.string.device_add_remain_time_tip,
                                    String.valueOf(retriesLeft)), 2000, passwordDialog.getDialogView());
                        }else {
                            showToastOnView(getString(R.string.device_add_password_error_tips),
                                    2000,
                                    passwordDialog.getDialogView());
                        }
                    } else {
                        showPasswordDialog();
                    }
                } else if (event.lparam == -40404L) {
                    // The lock message goes onto the open password dialog if there is one,
                    // otherwise into a plain toast.
                    if (passwordDialog != null) {
                        showToastOnView(getString(R.string.device_add_dev_lock), 2000, passwordDialog.getDialogView());
                    } else {
                        showToast(getString(R.string.device_add_dev_lock));
                    }
                } else {
                    // For these two codes, the dialog's first button lets the user enter a
                    // different port and retry the add. The second button only closes the dialog.
                    if (event.param0 == -2 || event.param0 == -15) {
                        TipsDialog.newInstance(getString(R.string.device_add_failure),
                                getString(R.string.device_add_smartconfig_add_error), false, false)
                                .addButton(1,
                                        getString(R.string.device_add_smartconfig_enter_port))
                                .addButton(2, getString(R.string.common_known))
                                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int pView, TipsDialog pDialog) {
                                        pDialog.dismiss();
                                        if (pView == 1) {
                                            CommonWithPicEditTextDialog.newInstance(getString(R.string.device_add_port_error_tips), true, false, 1).setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                                                @Override
                                                public void onConfirm(CommonWithPicEditTextDialog dialog) {
                                                    dialog.dismiss();
                                                    String portStr = dialog.getEditTextCombine().getClearEditText().getText().toString();
                                                    // Empty input keeps the current devicePort.
                                                    // Non-numeric input is only logged and also keeps
                                                    // it, so the retry below always runs, with the last
                                                    // valid port.
                                                    if (!portStr.equals("")) {
                                                        try {
                                                            devicePort = Integer.valueOf(portStr);
                                                        } catch (NumberFormatException e) {
                                                            Logger.log(TAG, "invalid port input");
                                                        }
                                                    }
                                                    // The retry reuses the password from the last
                                                    // onPasswordInput, or an empty one if none was
                                                    // entered.
                                                    addDeviceRequestId = appContext.devReqAddDevice(deviceId, devicePort, "admin", devicePassword, deviceIdValue, 0, 2, 0);
                                                    showLoadingDialog(null);
                                                }
                                            }).show(getSupportFragmentManager(), TAG);
                                        }
                                    }
                                }).show(WiFiDirectWiFiListActivity.this.getSupportFragmentManager(), TAG);
                    }else if (event.param0 == -29 || event.param0 == -30) {
                        // The two codes differ only in the device type named in the cannot-connect
                        // message.
                        final String deviceName = event.param0 == -29 ?
                                getString(R.string.wifidirect_multi_sensor_camera) :
                                getString(R.string.device_add_type_camera_display);
                        final TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.wifidirect_cannot_connect),
                                getString(R.string.wifidirect_cannot_connect_content, deviceName), true, true);
                        tipsDialog.addButton(2, getString(R.string.common_known));
                        tipsDialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int pView, TipsDialog pDialog) {
                                tipsDialog.dismiss();
                            }
                        }).show(WiFiDirectWiFiListActivity.this.getSupportFragmentManager(), TAG);
                    } else {
                        // Any remaining error code shows the error text from param1 and logs both
                        // codes.
                        if (passwordDialog != null) {
                            showToastOnView(appContext.getErrorMessage(event.param1), 2000, passwordDialog.getDialogView());
                        } else {
                            showToast(appContext.getErrorMessage(event.param1));
                        }
                        Logger.log(TAG,
                                "device add fail for error code: " + event.param0 + appContext.getErrorMessage(event.param1));
                    }
                }
            }
        }
    };

    private void initView() {
        this.setContentView(R.layout.activity_wifidirect_wifilist);
        TitleBar titleBar = this.findViewById(R.id.wifidirect_wifilist_titlebar);

        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setDividerVisibility(View.INVISIBLE);
        refreshLayout = findViewById(R.id.wifidirect_wifilist_refreshlayout);
        DeviceListRefreshHeader DeviceListRefreshHeader = new DeviceListRefreshHeader(this);
        refreshLayout.setRefreshHeader(DeviceListRefreshHeader);
        refreshLayout.setOnRefreshListener(this);
        // The refresh starts before the adapter is created, so the scan-result handler depends on
        // the scan finishing after initView returns.
        startRefresh();
        recyclerView = findViewById(R.id.wifidirect_wifilist_list);
        wifiListAdapter = new WifiScanAdapter(this, scanResults, this);
        recyclerView.setAdapter(wifiListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyLayout = findViewById(R.id.wifidirect_wifilist_scan_empty);
        ((TextView) findViewById(R.id.scan_empty_check_system_permission_btn)).setOnClickListener(this);
        ((TextView) findViewById(R.id.scan_empty_gps_check_btn)).setOnClickListener(this);
        ((TextView) findViewById(R.id.scan_empty_view_help_btn)).setOnClickListener(this);
        contentText = findViewById(R.id.wifidirect_wifilist_content);
        emptyScrollView = findViewById(R.id.scan_empty_scrollView);
        if (emptyScrollView != null) {
            emptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Pull-to-refresh is allowed only while the empty-state help content is
                    // scrolled to the top, so scrolling back up through it does not trigger a
                    // rescan.
                    if (refreshLayout != null && emptyScrollView.getVisibility() == View.VISIBLE) {
                        refreshLayout.setEnabled(emptyScrollView.getScrollY() == 0);
                    }
                }
            });
        }
    }

    private void startScan() {
        if (!scanning) {
            scanning = true;
            // A negative id means the scan did not start. finishScan then clears the flag and
            // stops the refresh animation so the user can pull again.
            scanRequestId = WifiHelper.getInstance(getApplicationContext()).startScan(new PrefixScanCallback(), null);
            if (scanRequestId < 0) {
                finishScan();
            }
        }
    }

    private void showPasswordDialog() {
        // Only one device-password dialog exists at a time; repeated login-conflict events reuse
        // it.
        if (passwordDialog == null) {
            passwordDialog = new WiFiDirectEnterDevicePasswordDialog();
            passwordDialog.setOnPasswordInputListener(this);
            passwordDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    private void showPasswordInputDialog() {
        CommonWithPicEditTextDialog.newInstance(getString(R.string.onboarding_device_enter_password_dialog), true,
                false, 2).setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog dialog) {
                dialog.dismiss();
                // The typed text becomes the Wi-Fi password for selectedWifi and a new connect
                // request.
                connectWithPassword(dialog.getEditTextCombine().getClearEditText().getText().toString());
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    private void startRefresh() {
        // Shows the refresh header programmatically. The scan itself is started directly by
        // startScan rather than through onRefresh.
        refreshLayout.autoRefresh(0, 0, 0.0F, true);
        startScan();
    }

    private void finishScan() {
        scanning = false;
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Shows the list area again before scanning, so the empty view from a previous failed or
        // empty scan is hidden while the refresh runs.
        updateEmptyView(false);
        startScan();
    }

    @Override
    public void onPasswordDialogCancel() {
        dismissFragment();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The three buttons belong to the empty-state layout and open app settings, location
        // settings or the help screen.
        if (id == R.id.scan_empty_check_system_permission_btn) {
            DisplayUtils.openAppSettings(this);
        } else if (id == R.id.scan_empty_gps_check_btn) {
            DisplayUtils.openLocationSettings(this);
        } else if (id == R.id.scan_empty_view_help_btn) {
            WiFiDirectHelpActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners registered in registerListeners are removed here. The WifiHelper instance
        // comes from getInstance, and a listener left on it would keep pointing at this finished
        // activity.
        this.appContext.unregisterEventListener(appEventHandler30);
        WifiHelper.getInstance(getApplicationContext()).unregisterListener(wifiStateListener);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WiFiDirectWiFiListActivity.class);
        activity.startActivity(intent);
    }


    private void updateEmptyView(boolean isEmpty) {
        // INVISIBLE keeps the header text's space in the layout, while the list and the empty
        // layout swap using GONE.
        contentText.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPasswordInput(String password) {
        devicePassword = password;
        // Retries the add with the entered password and the current devicePort. A fresh request id
        // is stored, so only this attempt's result is handled.
        addDeviceRequestId = appContext.devReqAddDevice(deviceId, devicePort, "admin", password, deviceIdValue, 0, 2, 0);
        showLoadingDialog(null);
    }

    /**
     * Scan filter built with a fixed prefix string; accept defers every decision to the base
     * filter.
     */
    public class PrefixScanCallback extends WifiHelper.ScanFilter {
        public PrefixScanCallback() {
            super("TP-LINK_IPC_");
        }

        @Override
        public boolean accept(TPWifiScanResult scanResult) {
            return super.accept(scanResult);
        }
    }

    public void connectWithPassword(String password) {
        selectedWifi.setPassword(password);
        // This path always passes true, the same as for open networks, while the first attempt on
        // a secured network in onItemClick passes false.
        connectRequestId = WifiHelper.getInstance(getApplicationContext()).connect(selectedWifi, true);
        showLoadingDialog(null);
    }

    // Compares the last MAC bytes with the tail of the current SSID
    private boolean matchMacSsid(String mac, String ssid) {
        // Needs at least 5 MAC characters and 4 SSID characters, otherwise it returns false. The
        // comparison ignores case. For example, MAC "AA:BB:CC:DD:EE:FF" gives "FF" and "EE"
        // (characters 12 to 14). SSID "Cam_EEFF" gives "FF" and "EE" (characters 4 to 6), so it
        // matches.
        return mac.length() >= 5 &&
                ssid.length() >= 4 &&
                mac.toUpperCase().substring(mac.length() - 2, mac.length())
                        .equals(ssid.toUpperCase().substring(ssid.length() - 2, ssid.length())) &&
                mac.toUpperCase().substring(mac.length() - 5, mac.length() - 3)
                        .equals(ssid.toUpperCase().substring(ssid.length() - 4, ssid.length() - 2));
    }

    @Override
    public void onItemClick(int position) {
        // If the phone is already on the chosen network, connecting is skipped and discovery
        // starts at once.
        selectedWifi = scanResults.get(position);
        //判断选择的wifi相同
        if (WifiHelper.getInstance(getApplicationContext()).isWifiConnected() && selectedWifi.getSsid().equals(WifiHelper.getInstance(getApplicationContext()).getCurrentSsid())) {
            discoverDevices();
        } else if (selectedWifi.getAuth() == 0) {
            // An auth value of 0 is handled as an open network: any stored password is cleared
            // before connecting.
            selectedWifi.setPassword(null);
            connectRequestId = WifiHelper.getInstance(getApplicationContext()).connect(selectedWifi, true);
            showLoadingDialog(null);
        } else {
            connectRequestId = WifiHelper.getInstance(getApplicationContext()).connect(selectedWifi, false);
            // Only -1 is treated as a failed request here. The loading dialog is shown only when a
            // connect result is expected.
            if (connectRequestId != -1) {
                showLoadingDialog(null);
            } else {
                showToast(getString(R.string.wifidirect_connectwifierror));
            }
        }
    }

}
