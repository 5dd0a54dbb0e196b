package com.jaltatia.foundation.bean;

import java.io.Serializable;

/**
 * One Wi-Fi network from a scan: its SSID, its signal level (0 to 4), whether it is secured
 * (auth 0 is open) and the password the user gave for it. Passed between screens in intents.
 */
public class TPWifiScanResult implements Serializable {
    private final String ssid;
    private final int rssi;
    private final int auth;
    private String password;

    public TPWifiScanResult(String ssid, int rssi, int auth) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.auth = auth;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getAuth() {
        return auth;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
