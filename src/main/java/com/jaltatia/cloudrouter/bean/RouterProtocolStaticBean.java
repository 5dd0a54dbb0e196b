/*
 * The static-IP WAN settings, with the addresses and netmask held as ints.
 */
package com.jaltatia.cloudrouter.bean;

public class RouterProtocolStaticBean {
    public int ipaddr;
    public int netmask;
    public int gateway;
    public int pri_dns;
    public int snd_dns;
    public int mtu;
}
