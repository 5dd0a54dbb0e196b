/*
 * Holds one channel's identity, display data, state flags and feature support, and carries it
 * between Android components as a Parcelable. The parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them, and CREATOR hands that constructor to the platform.
 * Every field but relatedDevice crosses the parcel, so a channel rebuilt from a parcel has no
 * related device until setRelatedDevice is called again. Outside the parcel code, members are
 * plain getters and setters that store values unchecked.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel of an NVR or multi-sensor device: its id, the device (deviceId) and its own camera
 * (deviceIdUnderChannel), name, state, message push setting and what it supports. relatedDevice is
 * the device it belongs to.
 */
public class ChannelBean implements Parcelable {
    /**
     * The channel's number on its device; the only field the int constructor sets.
     */
    private int channelID;
    private long deviceId;
    private String deviceCloudID;
    private long deviceIdUnderChannel;
    private int channelBindedDevSubType;
    private String alias;
    private String firmwareVersion;
    private String coverUri;
    private boolean active;
    private boolean online;
    private boolean others;
    private boolean ourOwnDevice;
    private boolean hasPwd;
    private boolean channelPwdError;
    private boolean devRemoteAddedOnly;
    private boolean remoteOnlineOnly;
    private boolean inGroup;
    private boolean hidden;
    private boolean needUpgrade;
    private boolean channelMessagePushStatus;
    /**
     * May be null: writeParcelable and readParcelable carry a missing plan through the parcel as
     * null.
     */
    private PlanBean channelMsgPushPlan;
    /**
     * The share status is kept twice, as text here and as an int below; neither is derived from
     * the other, and each is set and parcelled on its own.
     */
    private String deviceShareStatusString;
    private int deviceShareStatusResource;
    private boolean supportCloudStorage;
    private boolean supportFishEye;
    private boolean supportTimingReboot;
    private boolean supportMessagePush;
    private boolean sharing;
    /** Not parcelled: the device that reads the channels back sets it. */
    private DeviceBean relatedDevice;

    /**
     * Leaves every field at its default: numbers 0, strings, plan and related device null, flags
     * false.
     */
    public ChannelBean() {
    }

    public ChannelBean(int channelID) {
        this.channelID = channelID;
    }

    /**
     * Reads fields with the same types and in the same order writeToParcel uses; a parcel is a
     * flat stream with no field names, so adding, dropping or moving a field on one side only
     * shifts every later value. For example, dropping the alias write would make alias read the
     * firmware version and every later read land one field off.
     */
    protected ChannelBean(Parcel in) {
        channelID = in.readInt();
        deviceId = in.readLong();
        deviceCloudID = in.readString();
        deviceIdUnderChannel = in.readLong();
        channelBindedDevSubType = in.readInt();
        alias = in.readString();
        firmwareVersion = in.readString();
        coverUri = in.readString();
        // Flags travel as single bytes and any non-zero byte reads as true: true is written as 1
        // and comes back true, false as 0 and comes back false.
        active = in.readByte() != 0;
        online = in.readByte() != 0;
        others = in.readByte() != 0;
        ourOwnDevice = in.readByte() != 0;
        hasPwd = in.readByte() != 0;
        channelPwdError = in.readByte() != 0;
        devRemoteAddedOnly = in.readByte() != 0;
        remoteOnlineOnly = in.readByte() != 0;
        inGroup = in.readByte() != 0;
        hidden = in.readByte() != 0;
        needUpgrade = in.readByte() != 0;
        channelMessagePushStatus = in.readByte() != 0;
        // The PlanBean class loader lets readParcelable find the plan's class when it rebuilds the
        // nested plan.
        channelMsgPushPlan = in.readParcelable(PlanBean.class.getClassLoader());
        deviceShareStatusString = in.readString();
        deviceShareStatusResource = in.readInt();
        supportCloudStorage = in.readByte() != 0;
        supportFishEye = in.readByte() != 0;
        supportTimingReboot = in.readByte() != 0;
        supportMessagePush = in.readByte() != 0;
        sharing = in.readByte() != 0;
    }

    /**
     * The platform calls this to rebuild channels, and arrays of them, from a parcel.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            // Returns an array of nulls that the platform fills in.
            return new ChannelBean[size];
        }
    };

    /**
     * Writes every field except relatedDevice, in the order the parcel constructor reads them;
     * when a field is added or removed, both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelID);
        dest.writeLong(deviceId);
        dest.writeString(deviceCloudID);
        dest.writeLong(deviceIdUnderChannel);
        dest.writeInt(channelBindedDevSubType);
        dest.writeString(alias);
        dest.writeString(firmwareVersion);
        dest.writeString(coverUri);
        // Each boolean becomes 1 or 0 because the flags are written as bytes.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (others ? 1 : 0));
        dest.writeByte((byte) (ourOwnDevice ? 1 : 0));
        dest.writeByte((byte) (hasPwd ? 1 : 0));
        dest.writeByte((byte) (channelPwdError ? 1 : 0));
        dest.writeByte((byte) (devRemoteAddedOnly ? 1 : 0));
        dest.writeByte((byte) (remoteOnlineOnly ? 1 : 0));
        dest.writeByte((byte) (inGroup ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (needUpgrade ? 1 : 0));
        dest.writeByte((byte) (channelMessagePushStatus ? 1 : 0));
        // The write flags are passed on so the nested plan is written under the same flags as this
        // channel.
        dest.writeParcelable(channelMsgPushPlan, flags);
        dest.writeString(deviceShareStatusString);
        dest.writeInt(deviceShareStatusResource);
        dest.writeByte((byte) (supportCloudStorage ? 1 : 0));
        dest.writeByte((byte) (supportFishEye ? 1 : 0));
        dest.writeByte((byte) (supportTimingReboot ? 1 : 0));
        dest.writeByte((byte) (supportMessagePush ? 1 : 0));
        dest.writeByte((byte) (sharing ? 1 : 0));
    }

    /**
     * Zero tells the platform the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getChannelID() {
        return channelID;
    }

    /**
     * Stores any int as given; nothing here ties the channel number to a range.
     */
    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCloudID() {
        return deviceCloudID;
    }

    public void setDeviceCloudID(String deviceCloudID) {
        this.deviceCloudID = deviceCloudID;
    }

    public long getDeviceIdUnderChannel() {
        return deviceIdUnderChannel;
    }

    public void setDeviceIdUnderChannel(long deviceIdUnderChannel) {
        this.deviceIdUnderChannel = deviceIdUnderChannel;
    }

    public int getChannelBindedDevSubType() {
        return channelBindedDevSubType;
    }

    public void setChannelBindedDevSubType(int channelBindedDevSubType) {
        this.channelBindedDevSubType = channelBindedDevSubType;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOthers() {
        return others;
    }

    public void setOthers(boolean others) {
        this.others = others;
    }

    public boolean isOurOwnDevice() {
        return ourOwnDevice;
    }

    public void setOurOwnDevice(boolean ourOwnDevice) {
        this.ourOwnDevice = ourOwnDevice;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public boolean isChannelPwdError() {
        return channelPwdError;
    }

    public void setChannelPwdError(boolean channelPwdError) {
        this.channelPwdError = channelPwdError;
    }

    public boolean isDevRemoteAddedOnly() {
        return devRemoteAddedOnly;
    }

    public void setDevRemoteAddedOnly(boolean devRemoteAddedOnly) {
        this.devRemoteAddedOnly = devRemoteAddedOnly;
    }

    public boolean isRemoteOnlineOnly() {
        return remoteOnlineOnly;
    }

    public void setRemoteOnlineOnly(boolean remoteOnlineOnly) {
        this.remoteOnlineOnly = remoteOnlineOnly;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Unlike the other flags, this getter has no is or get prefix, so callers use needUpgrade()
     * directly.
     */
    public boolean needUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean getChannelMessagePushStatus() {
        return channelMessagePushStatus;
    }

    public void setChannelMessagePushStatus(boolean channelMessagePushStatus) {
        this.channelMessagePushStatus = channelMessagePushStatus;
    }

    /**
     * Returns the stored plan itself, which may be null.
     */
    public PlanBean getChannelMsgPushPlan() {
        return channelMsgPushPlan;
    }

    public void setChannelMsgPushPlan(PlanBean channelMsgPushPlan) {
        this.channelMsgPushPlan = channelMsgPushPlan;
    }

    public String getDeviceShareStatusString() {
        return deviceShareStatusString;
    }

    public void setDeviceShareStatusString(String deviceShareStatusString) {
        this.deviceShareStatusString = deviceShareStatusString;
    }

    public int getDeviceShareStatusResource() {
        return deviceShareStatusResource;
    }

    public void setDeviceShareStatusResource(int deviceShareStatusResource) {
        this.deviceShareStatusResource = deviceShareStatusResource;
    }

    public boolean isSupportCloudStorage() {
        return supportCloudStorage;
    }

    public void setSupportCloudStorage(boolean supportCloudStorage) {
        this.supportCloudStorage = supportCloudStorage;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        this.supportFishEye = supportFishEye;
    }

    public boolean isSupportTimingReboot() {
        return supportTimingReboot;
    }

    public void setSupportTimingReboot(boolean supportTimingReboot) {
        this.supportTimingReboot = supportTimingReboot;
    }

    public boolean isSupportMessagePush() {
        return supportMessagePush;
    }

    public void setSupportMessagePush(boolean supportMessagePush) {
        this.supportMessagePush = supportMessagePush;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    /**
     * Returns null on a channel made by either public constructor or read from a parcel until
     * setRelatedDevice runs.
     */
    public DeviceBean getRelatedDevice() {
        return relatedDevice;
    }

    /**
     * Keeps the reference as given; the device object is shared, not copied.
     */
    public void setRelatedDevice(DeviceBean relatedDevice) {
        this.relatedDevice = relatedDevice;
    }
}
