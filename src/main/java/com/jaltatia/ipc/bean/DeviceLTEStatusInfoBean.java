package com.jaltatia.ipc.bean;

/** A device's LTE connection state, as the device reports it. */
public class DeviceLTEStatusInfoBean {
}
