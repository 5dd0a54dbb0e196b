package com.jaltatia.ipc.bean;

public class ChannelBean {
    private int deviceId;
    private int channelID;
    private String firmwareVersion;
    private boolean others;
    private boolean supportCloudStorage;
    private String deviceCloudID;
    private String alias;
    private boolean active;
    private boolean supportFishEye;
    private String coverUri;
    private boolean online;
    private boolean supportTimingReboot;
    private boolean ourOwnDevice;
    private boolean hasPwd;
    private boolean channelMessagePushStatus;
    private PlanBean channelMsgPushPlan;
    private String deviceIdUnderChannel;
    private int channelBindedDevSubType;
    private boolean devRemoteAddedOnly;
    private boolean remoteOnlineOnly;
    private boolean inGroup;
    private boolean hidden;
    private DeviceBean relatedDevice;
    private String deviceShareStatusString;
    private boolean channelPwdError;
    private int deviceShareStatusResource;
    private boolean needUpgrade;

    public int getDeviceId() {
        return deviceId;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean isOthers() {
        return others;
    }

    public boolean isSupportCloudStorage() {
        return supportCloudStorage;
    }

    public String getDeviceCloudID() {
        return deviceCloudID;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSupportTimingReboot() {
        return supportTimingReboot;
    }

    public boolean isOurOwnDevice() {
        return ourOwnDevice;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public boolean getChannelMessagePushStatus() {
        return channelMessagePushStatus;
    }

    public PlanBean getChannelMsgPushPlan() {
        return channelMsgPushPlan;
    }

    public String getDeviceIdUnderChannel() {
        return deviceIdUnderChannel;
    }

    public int getChannelBindedDevSubType() {
        return channelBindedDevSubType;
    }

    public boolean isDevRemoteAddedOnly() {
        return devRemoteAddedOnly;
    }

    public boolean isRemoteOnlineOnly() {
        return remoteOnlineOnly;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public boolean isHidden() {
        return hidden;
    }

    public DeviceBean getRelatedDevice() {
        return relatedDevice;
    }

    public String getDeviceShareStatusString() {
        return deviceShareStatusString;
    }

    public boolean isChannelPwdError() {
        return channelPwdError;
    }

    public int getDeviceShareStatusResource() {
        return deviceShareStatusResource;
    }

    public void setChannelMessagePushStatus(boolean channelMessagePushStatus) {
        this.channelMessagePushStatus = channelMessagePushStatus;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setOthers(boolean others) {
        this.others = others;
    }

    public void setSupportCloudStorage(boolean supportCloudStorage) {
        this.supportCloudStorage = supportCloudStorage;
    }

    public void setDeviceCloudID(String deviceCloudID) {
        this.deviceCloudID = deviceCloudID;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        this.supportFishEye = supportFishEye;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSupportTimingReboot(boolean supportTimingReboot) {
        this.supportTimingReboot = supportTimingReboot;
    }

    public void setOurOwnDevice(boolean ourOwnDevice) {
        this.ourOwnDevice = ourOwnDevice;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setChannelMsgPushPlan(PlanBean channelMsgPushPlan) {
        this.channelMsgPushPlan = channelMsgPushPlan;
    }

    public void setDeviceIdUnderChannel(String deviceIdUnderChannel) {
        this.deviceIdUnderChannel = deviceIdUnderChannel;
    }

    public void setChannelBindedDevSubType(int channelBindedDevSubType) {
        this.channelBindedDevSubType = channelBindedDevSubType;
    }

    public void setDevRemoteAddedOnly(boolean devRemoteAddedOnly) {
        this.devRemoteAddedOnly = devRemoteAddedOnly;
    }

    public void setRemoteOnlineOnly(boolean remoteOnlineOnly) {
        this.remoteOnlineOnly = remoteOnlineOnly;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setRelatedDevice(DeviceBean relatedDevice) {
        this.relatedDevice = relatedDevice;
    }

    public void setDeviceShareStatusString(String deviceShareStatusString) {
        this.deviceShareStatusString = deviceShareStatusString;
    }

    public void setChannelPwdError(boolean channelPwdError) {
        this.channelPwdError = channelPwdError;
    }

    public void setDeviceShareStatusResource(int deviceShareStatusResource) {
        this.deviceShareStatusResource = deviceShareStatusResource;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean needUpgrade() {
        return needUpgrade;
    }

}
