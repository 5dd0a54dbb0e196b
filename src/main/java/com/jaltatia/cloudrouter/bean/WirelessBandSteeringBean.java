/*
 * Band-steering Wi-Fi settings: on/off flags, SSID, key and security values as ints.
 */
package com.jaltatia.cloudrouter.bean;

public class WirelessBandSteeringBean {
    public int bs_enable;
    public int wifi_enable;
    public int ssidbrd;
    public int encryption;
    public String ssid;
    public String key;
    public int auth;
    public int cipher;
}
