package com.jaltatia.ipc.bean;

/** A device's LTE module data, as the device reports it. */
public class DeviceLTEBaseInfoBean {
}
