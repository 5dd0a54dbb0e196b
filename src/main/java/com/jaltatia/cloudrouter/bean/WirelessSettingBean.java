package com.jaltatia.cloudrouter.bean;

/** The Wi-Fi names and keys before and after a wireless change, and the phone's network ids. */
public class WirelessSettingBean {
    public boolean enableBS;
    public String bsssid;
    public String bspwd;
    public String m24gssid;
    public String m24gpwd;
    public String m5gssid;
    public String m5gpwd;
    public String m5g2ssid;
    public String m5g2pwd;
    public String mGetBSSsid;
    public String mGet24GSsid;
    public String mGet5GSsid;
    public String mGet5G2Ssid;
    public int mBSNetId;
    public int m2GNetId;
    public int m5GNetId;
    public int m5G1NetId;
    public int m5G4NetId;
}
