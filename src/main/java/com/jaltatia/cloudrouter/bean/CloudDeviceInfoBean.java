package com.jaltatia.cloudrouter.bean;

/** A router bound to the cloud account, as the cloud's device list gives it. */
public class CloudDeviceInfoBean {
    public String deviceId;
    public int status;
    public String deviceName;
    public String deviceType;
    public String alias;
    public String deviceMac;
    public String hwId;
    public String deviceModel;
    public String deviceHwVer;
    public String fwId;
    public String fwVer;

    public String getMac() {
        return deviceMac;
    }
}
