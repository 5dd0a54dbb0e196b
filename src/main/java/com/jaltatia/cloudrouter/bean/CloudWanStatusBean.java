/*
 * WAN status values as ints named like the reply's keys, with the addresses held as ints rather
 * than text.
 */
package com.jaltatia.cloudrouter.bean;

public class CloudWanStatusBean {
    public int proto;
    public int link_status;
    public int ipaddr;
    public int netmask;
    public int gateway;
    public int pri_dns;
    public int snd_dns;
    public int up_time;
    public int error_code;
    public int phy_status;
}
