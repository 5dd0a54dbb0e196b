package com.jaltatia.ipc.bean;

/**
 * A device channel that can receive a transferred cloud service: whether it is bound, online or
 * paused, how many services it can take and when its own service ends.
 */
public class ServeTransBean {
    private String deviceID;
    private int channelID;
    private String alias;
    private int boundStatus;
    private boolean online;
    private boolean paused;
    private int transferableNum;
    private String serviceEndTimestampStr;

    public ServeTransBean(String deviceID, int channelID, String alias, int boundStatus, boolean online, boolean paused, int transferableNum, String serviceEndTimestampStr) {
        this.deviceID = deviceID;
        this.channelID = channelID;
        this.alias = alias;
        this.boundStatus = boundStatus;
        this.online = online;
        this.paused = paused;
        this.transferableNum = transferableNum;
        this.serviceEndTimestampStr = serviceEndTimestampStr;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getAlias() {
        return alias;
    }

    public int getBoundStatus() {
        return boundStatus;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getTransferableNum() {
        return transferableNum;
    }

    public String getServiceEndTimestampStr() {
        return serviceEndTimestampStr;
    }
}
