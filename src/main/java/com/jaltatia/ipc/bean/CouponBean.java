package com.jaltatia.ipc.bean;

public class CouponBean {
    private String deviceName;
    private int channelId;
    private int amount;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

}
