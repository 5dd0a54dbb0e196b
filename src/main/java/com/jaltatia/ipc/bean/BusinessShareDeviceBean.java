package com.jaltatia.ipc.bean;

public class BusinessShareDeviceBean {
    private boolean checked;
    private long deviceID;
    private int channelID;
    private boolean sharing;

    public boolean isChecked() {
        return checked;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

}
