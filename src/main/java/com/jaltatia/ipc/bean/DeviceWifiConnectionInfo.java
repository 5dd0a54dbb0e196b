package com.jaltatia.ipc.bean;

/** How a device is connected: network type code, Wi-Fi name and signal. */
public class DeviceWifiConnectionInfo {
    private int networkType;
    private String ssid;
    private int rssi;

    public DeviceWifiConnectionInfo(int networkType, String ssid, int rssi) {
        this.networkType = networkType;
        this.ssid = ssid;
        this.rssi = rssi;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }
}
