/*
 * Holds one channel of a device, picked out by cloud id, device id and channel id together, with
 * two flags a share screen flips: sharing marks it as already shared, checked marks it as picked
 * by the user.
 */
package com.jaltatia.ipc.bean;

/** A device channel that can join a business share, and whether it is picked or already shared. */
public class BusinessShareDeviceBean {
    private String cloudDeviceID;
    private long deviceID;
    private int channelID;
    private boolean sharing;
    private boolean checked;

    /**
     * Only the three ids are set here, so a new entry starts neither shared nor picked until its
     * setters run.
     */
    public BusinessShareDeviceBean(String cloudDeviceID, long deviceID, int channelID) {
        this.cloudDeviceID = cloudDeviceID;
        this.deviceID = deviceID;
        this.channelID = channelID;
    }

    public String getCloudDeviceID() {
        return cloudDeviceID;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
