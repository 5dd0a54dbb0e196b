/*
 * One client host of the router, with its MAC kept both as text (mac) and as a long (lmac),
 * alongside speeds, limits and rule fields.
 */
package com.jaltatia.cloudrouter.bean;

public class RouterHostInfoBean {
    public String hostname;
    public long lmac;
    public String mac;
    public int blocked;
    public int is_cur_host;
    public int type;
    public int up_speed;
    public int down_speed;
    public int up_limit;
    public int down_limit;
    public String ip;
    public boolean hasPlanRule;
    public int wifi_mode;
    public String limit_time;
    public String forbid_domain;
}
