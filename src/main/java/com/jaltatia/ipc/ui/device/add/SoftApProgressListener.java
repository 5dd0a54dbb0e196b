package com.jaltatia.ipc.ui.device.add;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.HostLink;

import app.foundation.util.WifiHelper;

/**
 * The SoftAP adding flow behind SoftApAddingActivity: with the phone on the device's own Wi-Fi
 * (devWifi), start sends the device the home Wi-Fi (wifiToConnect and its password); once the
 * device has joined it and the phone is back on it, the device is added as SmartConfigProgressListener adds it.
 * Failures go to onConnectWifiFailed: -2 the device refused the password, -3 it did not find the
 * network, -4 it was not reached (the phone is not on its Wi-Fi), -5 the phone is not back on the
 * home Wi-Fi.
 */
public class SoftApProgressListener extends SmartConfigProgressListener {
    private final TPWifiScanResult wifiToConnect;
    private final TPWifiScanResult devWifi;
    private final WifiHelper wifiHelper;

    public SoftApProgressListener(int listType, ConnectStateListener listener, TPWifiScanResult wifiToConnect, TPWifiScanResult devWifi) {
        super(listener, listType);
        this.wifiToConnect = wifiToConnect;
        this.devWifi = devWifi;
        this.wifiHelper = WifiHelper.getInstance(IPCApplication.INSTANCE);
    }

    @Override
    public void start() {
        listener.startConnectAnimation();
        if (!wifiHelper.isSsidConnected(devWifi.getSsid())) {
            listener.onConnectWifiFailed(-4);
            return;
        }
        int id = appContext.onboardReqSoftApConnect(devWifi.getSsid(), wifiToConnect.getSsid(), wifiToConnect.getPassword());
        if (id > 0) {
            sendJoin(id);
        } else {
            listener.onConnectWifiFailed(-4);
        }
    }

    @Override
    protected void onJoined(IPCAppEvent.AppEvent event) {
        if (event.param0 != 0) {
            listener.onConnectWifiFailed(event.param1 == HostLink.ERR_DEVICE_AUTH ? -2 : event.param1 == HostLink.ERR_NO_ITEM ? -3 : -4);
        } else if (!wifiHelper.isSsidConnected(wifiToConnect.getSsid())) {
            listener.onConnectWifiFailed(-5);
        } else {
            listener.onConnectWifiComplete();
            addDevice(80, "");
        }
    }
}
