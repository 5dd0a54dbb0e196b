package com.jaltatia.ipc.bean;

public class FirmwareUpgradeConfigBean {

    // TODO constainsDevice(DeviceBeanForFirmwareUpgrade)

}
