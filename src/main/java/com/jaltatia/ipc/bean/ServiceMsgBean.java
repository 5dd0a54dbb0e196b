package com.jaltatia.ipc.bean;

/**
 * A service message of the account: the device channel and service it is about (subType[0]),
 * title, text and time (ms), and whether it was read.
 */
public class ServiceMsgBean {
    public long deviceId;
    public int channelId;
    public int[] subType;
    public String title;
    public String content;
    public long time;
    public boolean read;
}
