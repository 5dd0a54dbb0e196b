package com.jaltatia.ipc.bean;

public class ShareDeviceBean {
    private long deviceID;
    private int channelID;
    private int serviceType;
    private String cloudDeviceID;
    private String name;
    private boolean ipcWithoutChannel;
    private int shareState;
    private String coverUri;
    private boolean supportFishEye;
    private int permissions;
    private int sharerCount;
    private int maxSharerCount;
    private String shareTimePeriodString;
    private String permissionsString;
    private String periods;
    private String weekdays;

    public long getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getCloudDeviceID() {
        return cloudDeviceID;
    }

    public String getName() {
        return name;
    }

    public boolean isIPCWithoutChannel() {
        return ipcWithoutChannel;
    }

    public int getShareState() {
        return shareState;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }

    public int getPermissions() {
        return permissions;
    }

    public int getSharerCount() {
        return sharerCount;
    }

    public int getMaxSharerCount() {
        return maxSharerCount;
    }

    public String getShareTimePeriodString() {
        return shareTimePeriodString;
    }

    public String getPermissionsString() {
        return permissionsString;
    }

    public String getPeriods() {
        return periods;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setCloudDeviceID(String cloudDeviceID) {
        this.cloudDeviceID = cloudDeviceID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIPCWithoutChannel(boolean ipcWithoutChannel) {
        this.ipcWithoutChannel = ipcWithoutChannel;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        this.supportFishEye = supportFishEye;
    }

    public void setSharerCount(int sharerCount) {
        this.sharerCount = sharerCount;
    }

    public void setMaxSharerCount(int maxSharerCount) {
        this.maxSharerCount = maxSharerCount;
    }

    public void setShareTimePeriodString(String shareTimePeriodString) {
        this.shareTimePeriodString = shareTimePeriodString;
    }

    public void setPermissionsString(String permissionsString) {
        this.permissionsString = permissionsString;
    }

    // TODO buildFrom(DeviceBean)
    // TODO buildFrom(ChannelBean)

}
