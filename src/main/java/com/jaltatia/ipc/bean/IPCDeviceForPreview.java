package com.jaltatia.ipc.bean;

public class IPCDeviceForPreview {
    private long deviceID;
    private int channelID;

    public long getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

}
