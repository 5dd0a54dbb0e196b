package com.jaltatia.ipc.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The devices (model, hardware and firmware version) for which a firmware upgrade is offered. */
public class FirmwareUpgradeConfigBean {
    private final List<DeviceBeanForFirmwareUpgrade> devices;

    public FirmwareUpgradeConfigBean(List<DeviceBeanForFirmwareUpgrade> devices) {
        this.devices = devices == null ? new ArrayList<DeviceBeanForFirmwareUpgrade>() : devices;
    }

    /** Whether the config names this model with this hardware and firmware version. */
    public boolean constainsDevice(DeviceBeanForFirmwareUpgrade device) {
        for (DeviceBeanForFirmwareUpgrade entry : devices) {
            if (TextUtils.equals(entry.getModel(), device.getModel())
                    && TextUtils.equals(entry.getHardwareVersion(), device.getHardwareVersion())
                    && TextUtils.equals(entry.getFirmwareVersion(), device.getFirmwareVersion())) {
                return true;
            }
        }
        return false;
    }
}
