package com.jaltatia.ipc.bean;

/** A link between the sensors of a multi-sensor camera: on or off and the sensors (numbered from 1). */
public class MultiSensorLinkageBean {
    private boolean enabled;
    private int[] linkageSensorIdList;

    public MultiSensorLinkageBean(boolean enabled, int[] linkageSensorIdList) {
        this.enabled = enabled;
        this.linkageSensorIdList = linkageSensorIdList;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int[] getLinkageSensorIdList() {
        return linkageSensorIdList;
    }
}
