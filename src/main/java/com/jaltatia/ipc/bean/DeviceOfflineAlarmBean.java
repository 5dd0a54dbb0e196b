package com.jaltatia.ipc.bean;

/** A device's offline alarm setting, once fetched from the cloud. */
public class DeviceOfflineAlarmBean {
    private boolean getData;
    private boolean enable;

    public DeviceOfflineAlarmBean(boolean getData, boolean enable) {
        this.getData = getData;
        this.enable = enable;
    }

    public boolean hasGetData() {
        return getData;
    }

    public boolean isEnable() {
        return enable;
    }
}
