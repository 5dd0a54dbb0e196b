package com.jaltatia.ipc.bean;

public class DeviceOfflineAlarmBean {
    private boolean getData;
    private boolean enable;

    public boolean hasGetData() {
        return getData;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setGetData(boolean getData) {
        this.getData = getData;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
