/*
 * The WAN protocol settings, split into DHCP, PPPoE, static-IP and WAN-port parts.
 */
package com.jaltatia.cloudrouter.bean;

public class RouterProtocolBean {
    public RouterProtocolDhcpBean dhcp;
    public RouterProtocolPppoeBean pppoe;
    public RouterProtocolStaticBean static_ip;
    public RouterProtocolWanBean wan;
}
