package com.jaltatia.ipc.bean;

public class DeviceWifiConnectionInfo {
    private int networkType;
    private int rssi;
    private String ssid;

    public int getNetworkType() {
        return networkType;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
