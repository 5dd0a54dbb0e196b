package com.jaltatia.ipc.bean;

import java.util.List;

public class IPCWindowConfig {
    private int validSelectedDevicesSize;
    private List<?> currentSelectedDevices;
    private List<?> currentSelectedChannels;

    public int getValidSelectedDevicesSize() {
        return validSelectedDevicesSize;
    }

    public List<?> getCurrentSelectedDevices() {
        return currentSelectedDevices;
    }

    public List<?> getCurrentSelectedChannels() {
        return currentSelectedChannels;
    }

    public void setValidSelectedDevicesSize(int validSelectedDevicesSize) {
        this.validSelectedDevicesSize = validSelectedDevicesSize;
    }

    public void setCurrentSelectedDevices(List<?> currentSelectedDevices) {
        this.currentSelectedDevices = currentSelectedDevices;
    }

    public void setCurrentSelectedChannels(List<?> currentSelectedChannels) {
        this.currentSelectedChannels = currentSelectedChannels;
    }

}
