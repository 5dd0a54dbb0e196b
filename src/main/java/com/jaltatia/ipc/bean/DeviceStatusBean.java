package com.jaltatia.ipc.bean;

public class DeviceStatusBean {
    private int online;
    private int bindStatus;
    private int devType;
    private int devSubType;
    private String devModel;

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

    public void setOnline(int online) {
        this.online = online;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDevSubType(int devSubType) {
        this.devSubType = devSubType;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

}
