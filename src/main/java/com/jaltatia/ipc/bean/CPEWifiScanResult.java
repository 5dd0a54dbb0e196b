/*
 * Holds one network from a CPE scan as it was given: name, access point address, signal strength
 * and encryption code, none of them checked or changed.
 */
package com.jaltatia.ipc.bean;

/** A Wi-Fi network a CPE found. */
public class CPEWifiScanResult {
    private String ssid;
    private String bssid;
    private int rssi;
    private int encryption;

    public CPEWifiScanResult(String ssid, String bssid, int rssi, int encryption) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.encryption = encryption;
    }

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

    /**
     * Public and outside the constructor, so it stays null until a caller assigns it.
     */
    public String mDeviceName;
}
