/*
 * The PPPoE part of the WAN settings: modes, server, account and MTU.
 */
package com.jaltatia.cloudrouter.bean;

public class RouterProtocolPppoeBean {
    public int dial_mode;
    public int conn_mode;
    public String server;
    public String access;
    public String username;
    public String password;
    public int mtu;
}
