/*
 * Holds three ring-setting capability flags, each false from construction until its setter runs,
 * so a bean nothing has filled reports no ring setting as supported. Each getter and setter
 * touches only its own field.
 */
package com.jaltatia.ipc.bean;

/** Which doorbell ring settings a device offers. */
public class DoorbellCapabilityBean {
    private boolean supportRingType;
    private boolean supportRingSchedule;
    private boolean supportRingVolume;

    public boolean isSupportRingType() {
        return supportRingType;
    }

    public boolean isSupportRingSchedule() {
        return supportRingSchedule;
    }

    public boolean isSupportRingVolume() {
        return supportRingVolume;
    }

    public void setSupportRingType(boolean supportRingType) {
        this.supportRingType = supportRingType;
    }

    public void setSupportRingSchedule(boolean supportRingSchedule) {
        this.supportRingSchedule = supportRingSchedule;
    }

    public void setSupportRingVolume(boolean supportRingVolume) {
        this.supportRingVolume = supportRingVolume;
    }

}
