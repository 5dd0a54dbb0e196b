/*
 * The WAN part of the settings: type, rate and the port id as text.
 */
package com.jaltatia.cloudrouter.bean;

public class RouterProtocolWanBean {
    public int wan_type;
    public int wan_rate;
    public String wan_port;
}
