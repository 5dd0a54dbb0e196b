package com.jaltatia.ipc.bean;

public class DeviceBeanForMessageSelect {
    private String deviceIDLong;
    private int channelID;
    private int deviceID;
    private boolean supportFishEye;
    private int groupID;
    private int deviceType;
    private String alias;

    public String getDeviceIDLong() {
        return deviceIDLong;
    }

    public int getChannelID() {
        return channelID;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }

    public int getGroupID() {
        return groupID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getAlias() {
        return alias;
    }

    public void setDeviceIDLong(String deviceIDLong) {
        this.deviceIDLong = deviceIDLong;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        this.supportFishEye = supportFishEye;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

}
