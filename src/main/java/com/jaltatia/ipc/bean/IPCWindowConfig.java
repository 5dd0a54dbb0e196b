/*
 * Holds the saved preview layout as a count plus two lists. The lists are kept as passed in, with
 * no copy made, and there are no setters.
 */
package com.jaltatia.ipc.bean;

import java.util.List;

/** The device channels the preview shows, as saved: how many are valid, their devices and channels. */
public class IPCWindowConfig {
    /**
     * Kept apart from the sizes of the lists: nothing here checks it against them, and nothing
     * checks that the two lists have the same length.
     */
    private int validSelectedDevicesSize;
    private List<Long> currentSelectedDevices;
    private List<Integer> currentSelectedChannels;

    public IPCWindowConfig(int validSelectedDevicesSize, List<Long> currentSelectedDevices, List<Integer> currentSelectedChannels) {
        this.validSelectedDevicesSize = validSelectedDevicesSize;
        this.currentSelectedDevices = currentSelectedDevices;
        this.currentSelectedChannels = currentSelectedChannels;
    }

    public int getValidSelectedDevicesSize() {
        return validSelectedDevicesSize;
    }

    public List<Long> getCurrentSelectedDevices() {
        return currentSelectedDevices;
    }

    public List<Integer> getCurrentSelectedChannels() {
        return currentSelectedChannels;
    }
}
