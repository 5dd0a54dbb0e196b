package com.jaltatia.ipc.bean;

public class DepositDeviceBean {
    private int permission;
    private String depositAccount;
    private int deviceId;
    private String ownerAccount;
    private String depositCode;
    private int remainTime;

    public int getPermission() {
        return permission;
    }

    public String getDepositAccount() {
        return depositAccount;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public String getDepositCode() {
        return depositCode;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setDepositAccount(String depositAccount) {
        this.depositAccount = depositAccount;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setDepositCode(String depositCode) {
        this.depositCode = depositCode;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

}
