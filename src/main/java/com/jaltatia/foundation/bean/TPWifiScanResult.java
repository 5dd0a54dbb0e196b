package com.jaltatia.foundation.bean;

import java.io.Serializable;

/**
 * A Wi-Fi network found by a scan (phone or device): its name, signal strength, security and the
 * password the user typed for it.
 */
public class TPWifiScanResult implements Serializable {

    private String ssid;
    private int rssi;
    private int auth;
    private String password;

    public TPWifiScanResult() {
    }

    public TPWifiScanResult(String ssid, int rssi, int auth) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.auth = auth;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
