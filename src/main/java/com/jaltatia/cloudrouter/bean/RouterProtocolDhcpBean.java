/*
 * The DHCP part of the WAN settings: host name and MTU.
 */
package com.jaltatia.cloudrouter.bean;

public class RouterProtocolDhcpBean {
    public String hostname;
    public int mtu;
}
