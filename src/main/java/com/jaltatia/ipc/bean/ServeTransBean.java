package com.jaltatia.ipc.bean;

public class ServeTransBean {
    private String alias;
    private int transferableNum;
    private String deviceID;
    private int channelID;
    private int boundStatus;
    private boolean online;
    private boolean paused;
    private String serviceEndTimestampStr;

    public String getAlias() {
        return alias;
    }

    public int getTransferableNum() {
        return transferableNum;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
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

    public String getServiceEndTimestampStr() {
        return serviceEndTimestampStr;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTransferableNum(int transferableNum) {
        this.transferableNum = transferableNum;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setBoundStatus(int boundStatus) {
        this.boundStatus = boundStatus;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setServiceEndTimestampStr(String serviceEndTimestampStr) {
        this.serviceEndTimestampStr = serviceEndTimestampStr;
    }

}
