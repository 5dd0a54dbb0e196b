/*
 * Holds the device id and channel id that a preview starts on; both are fixed at construction
 * because there are no setters.
 */
package com.jaltatia.ipc.bean;

/** The device channel a preview opens with. */
public class IPCDeviceForPreview {
    private long deviceID;
    private int channelID;

    public IPCDeviceForPreview(long deviceID, int channelID) {
        this.deviceID = deviceID;
        this.channelID = channelID;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }
}
