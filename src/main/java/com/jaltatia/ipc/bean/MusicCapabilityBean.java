package com.jaltatia.ipc.bean;

/** What a device's music player allows, as the device reports it. */
public class MusicCapabilityBean {
    private int sheetNumberMax = 5;

    public int getSheetNumberMax() {
        return sheetNumberMax;
    }
}
