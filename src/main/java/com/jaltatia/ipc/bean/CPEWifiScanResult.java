package com.jaltatia.ipc.bean;

public class CPEWifiScanResult {
    public String mDeviceName;
    private String ssid;
    private String bssid;
    private int rssi;
    private int encryption;

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getEncryption() {
        return encryption;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

}
