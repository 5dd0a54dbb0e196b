package com.jaltatia.ipc.bean;

/** A device's Bluetooth connection, as the device reports it. */
public class BlueToothConnectInfo {
}
