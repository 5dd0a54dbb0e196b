package com.jaltatia.cloudrouter.entity;

/** One realtime push message of the router. */
public class RealTimePushMsgEntity {
    public String msgId;
    public String mac;
    public String time;
    public int popup;
    public int bootup;
    public int messageBar;
    public String content;
    public String encode;
    public String event;
    public String eventType;
}
