/*
 * One node reported by the router, with its MAC as text and as a long, its firmware versions,
 * upgrade support and state, its IP and its client counts.
 */
package com.jaltatia.cloudrouter.entity;

public class WifiSonBean {
    public String idx;
    public long lmac;
    public String mac;
    public String name;
    public String model;
    public String cur_fw_version;
    public String newest_fw_version;
    public String hw_version;
    public int support_ol_upgrade;
    public String ip;
    public int sta_num_host;
    public int sta_num_guest;
    public int updateStatus;
    public String updateLog;
}
