/*
 * The settings of one Wi-Fi radio: name, key, flags, channel, mode, bandwidth, and security and
 * feature values as ints.
 */
package com.jaltatia.cloudrouter.bean;

public class WirelessHostBean {
    public String ssid;
    public String key;
    public int enable;
    public int encryption;
    public int ssidbrd;
    public int channel;
    public int mode;
    public int bandwidth;
    public int auth;
    public int cipher;
    public int vhtmubfer;
    public int twt;
    public int ofdma;
}
