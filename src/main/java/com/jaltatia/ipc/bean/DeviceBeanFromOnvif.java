package com.jaltatia.ipc.bean;

public class DeviceBeanFromOnvif {
    private String mac;
    private long id;
    private String ip;
    private int subType;
    private String alias;
    private boolean added;
    private int type;
    private boolean nvr;
    private boolean ipc;

    public String getMac() {
        return mac;
    }

    public long getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getSubType() {
        return subType;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isAdded() {
        return added;
    }

    public int getType() {
        return type;
    }

    public boolean isNVR() {
        return nvr;
    }

    public boolean isIPC() {
        return ipc;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNVR(boolean nvr) {
        this.nvr = nvr;
    }

    public void setIPC(boolean ipc) {
        this.ipc = ipc;
    }

}
