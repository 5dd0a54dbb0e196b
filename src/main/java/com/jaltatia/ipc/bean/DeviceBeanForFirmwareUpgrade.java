package com.jaltatia.ipc.bean;

/** A device as the firmware upgrade config names it: model, hardware and firmware version. */
public class DeviceBeanForFirmwareUpgrade {
    private String model;
    private String hardwareVersion;
    private String firmwareVersion;

    public DeviceBeanForFirmwareUpgrade(String model, String hardwareVersion, String firmwareVersion) {
        this.model = model;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
    }

    public String getModel() {
        return model;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
