package com.jaltatia.ipc.bean;

/** A device's Bluetooth connection, as the device reports it: whether one is up and to what. */
public class BlueToothConnectInfo {
    private boolean connected;
    private String name;

    public boolean isConnected() {
        return connected;
    }

    public String getName() {
        return name;
    }
}
