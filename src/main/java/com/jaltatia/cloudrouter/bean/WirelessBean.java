/*
 * Wireless settings with one WirelessHostBean per radio key, plus the band-steering part.
 */
package com.jaltatia.cloudrouter.bean;

public class WirelessBean {
    public WirelessHostBean wlan_host_2g;
    public WirelessHostBean wlan_host_5g;
    public WirelessHostBean wlan_host_5g_1;
    public WirelessHostBean wlan_host_5g_4;
    public WirelessBandSteeringBean wlan_bs;
}
