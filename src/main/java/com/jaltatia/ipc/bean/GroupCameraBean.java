/*
 * Holds the display state of one camera in a group's camera list. There is no constructor, so
 * every field starts at its default and is filled through setters. For each of alarm push, alarm
 * and lens mask it keeps a support flag next to the switch, and the two are set and read
 * independently.
 */
package com.jaltatia.ipc.bean;

/** A camera of a device group: name, cover, state and its alarm push, alarm and lens mask switches. */
public class GroupCameraBean {
    private String name;
    private boolean online;
    private String coverUri;
    private boolean coverFitCenter;
    private int deviceType;
    /**
     * Each support flag is followed by its switch. Nothing here stops a switch from being true
     * while its support flag is false, so a caller has to check support itself.
     */
    private boolean supportAlarmPush;
    private boolean alarmPush;
    private boolean supportAlarm;
    private boolean alarm;
    private boolean supportLensMask;
    /**
     * Pairs with supportLensMask despite the different spelling; its accessors are isLenMask and
     * setLenMask.
     */
    private boolean lenMask;

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public boolean isCoverFitCenter() {
        return coverFitCenter;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isSupportAlarmPush() {
        return supportAlarmPush;
    }

    public boolean isAlarmPush() {
        return alarmPush;
    }

    public boolean isSupportAlarm() {
        return supportAlarm;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public boolean isSupportLensMask() {
        return supportLensMask;
    }

    public boolean isLenMask() {
        return lenMask;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setCoverFitCenter(boolean coverFitCenter) {
        this.coverFitCenter = coverFitCenter;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setSupportAlarmPush(boolean supportAlarmPush) {
        this.supportAlarmPush = supportAlarmPush;
    }

    public void setAlarmPush(boolean alarmPush) {
        this.alarmPush = alarmPush;
    }

    public void setSupportAlarm(boolean supportAlarm) {
        this.supportAlarm = supportAlarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public void setSupportLensMask(boolean supportLensMask) {
        this.supportLensMask = supportLensMask;
    }

    public void setLenMask(boolean lenMask) {
        this.lenMask = lenMask;
    }

}
