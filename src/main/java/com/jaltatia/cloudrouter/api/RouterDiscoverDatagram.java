/*
 * Public fields hold one router's reply, and the getters return deviceName, mode and ip, so
 * getAddress gives the router's IP text.
 */
package com.jaltatia.cloudrouter.api;

/** A router's answer to the LAN discovery. */
public class RouterDiscoverDatagram {
    public String ip;
    public String mac;
    public String model;
    public String hardwareVersion;
    public String slp;
    public String label;
    public String alias;
    public String deviceName;
    public int typeCode;
    public int mode;
    public int authFlag;

    public String getDeviceName() {
        return deviceName;
    }

    public int getMode() {
        return mode;
    }

    public String getAddress() {
        return ip;
    }
}
