package com.jaltatia.ipc.bean;

/**
 * A device's state as the cloud or the onboarding query reports it: online and bind status as
 * codes, its type, sub type and model.
 */
public class DeviceStatusBean {
    private int online;
    private int bindStatus;
    private int devType;
    private int devSubType;
    private String devModel;

    public DeviceStatusBean(int online, int bindStatus, int devType, int devSubType, String devModel) {
        this.online = online;
        this.bindStatus = bindStatus;
        this.devType = devType;
        this.devSubType = devSubType;
        this.devModel = devModel;
    }

    public int isOnline() {
        return online;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public int getDevType() {
        return devType;
    }

    public int getDevSubType() {
        return devSubType;
    }

    public String getDevModel() {
        return devModel;
    }
}
