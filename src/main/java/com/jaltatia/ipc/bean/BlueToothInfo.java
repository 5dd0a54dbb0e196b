package com.jaltatia.ipc.bean;

/** A device's Bluetooth state, as the device reports it. */
public class BlueToothInfo {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }
}
