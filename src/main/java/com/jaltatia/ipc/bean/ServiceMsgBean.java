package com.jaltatia.ipc.bean;

public class ServiceMsgBean {
    public long deviceId;
    public int channelId;
    public int subType;
    public boolean read;
    public String title;
    public long time;
    public String content;

}
