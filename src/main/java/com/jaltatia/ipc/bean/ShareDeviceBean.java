/*
 * Builds a share view of a device or of one of its channels, then overlays the share counts and
 * service state that the app context holds for the same pair of device and channel ids. The bean
 * also carries the share's permissions, time periods and weekday mask, which setters can change
 * before a share is made, and its whole state crosses components through a Parcel. Display text
 * for permissions and periods comes from ShareTexts.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.ipc.app.IPCApplication;

import java.util.ArrayList;

/**
 * A device, or a channel of one, as a share sees it: which device and channel, the paid share
 * service it is under (serviceType, shareState), how many friends it is shared with and may be, and
 * the times (periods on weekdays) and permissions a new share of it gets (at first, as a share
 * the cloud records without them: all day every day, with live view).
 */
public class ShareDeviceBean implements Parcelable {
    private long deviceID;
    private int channelID;
    private boolean ipcWithoutChannel;
    private String cloudDeviceID;
    private String name;
    private String coverUri;
    private boolean supportFishEye;
    private int serviceType;
    private int shareState;
    private int sharerCount;
    /**
     * Stays 0 unless withShareState finds a recorded share or setMaxSharerCount is called.
     */
    private int maxSharerCount;
    /**
     * A new share starts with permission value 1 and an empty period list; the mask 0x7f sets bits
     * 0 to 6, all seven days.
     */
    private int permissions = 1;
    private ArrayList<SharePeriodBean> periods = new ArrayList<>();
    private int weekdays = 0x7f;

    public ShareDeviceBean(long deviceID, int channelID, boolean ipcWithoutChannel, String cloudDeviceID, String name,
            String coverUri, boolean supportFishEye, int sharerCount) {
        this.deviceID = deviceID;
        this.channelID = channelID;
        this.ipcWithoutChannel = ipcWithoutChannel;
        this.cloudDeviceID = cloudDeviceID;
        this.name = name;
        this.coverUri = coverUri;
        this.supportFishEye = supportFishEye;
        this.sharerCount = sharerCount;
    }

    /** A device as a whole: a camera without channels gets channel -1. */
    public static ShareDeviceBean buildFrom(DeviceBean device) {
        // A camera that is neither an NVR nor multi-sensor is shared whole under channel -1 with
        // ipcWithoutChannel true; an NVR or multi-sensor device keeps its own channel id and
        // false. The sharer count starts at 0 and is replaced by withShareState when the app
        // context has a record.
        boolean withoutChannel = !device.isNVR() && !device.isSupportMultiSensor();
        return new ShareDeviceBean(device.getDeviceID(), withoutChannel ? -1 : device.getChannelID(), withoutChannel,
                device.getCloudDeviceID(), device.getAlias(), device.getCoverUri(), device.isSupportFishEye(), 0).withShareState();
    }

    /** A channel of a device. */
    public static ShareDeviceBean buildFrom(ChannelBean channel) {
        // When the channel has no related device, the device id is 0 and the share lookup runs
        // with 0 and this channel id. A channel is never marked as a camera without channels.
        DeviceBean device = channel.getRelatedDevice();
        return new ShareDeviceBean(device == null ? 0 : device.getDeviceID(), channel.getChannelID(), false,
                channel.getDeviceCloudID(), channel.getAlias(), channel.getCoverUri(), channel.isSupportFishEye(), 0).withShareState();
    }

    /**
     * The device channel's friends and the most it may have, and the service it is shared under, as
     * the app context last fetched them (an account's device the app context holds).
     */
    private ShareDeviceBean withShareState() {
        // The lookup key is the id pair set by the builder, so channel -1 finds a camera shared
        // whole. When nothing is found, count, maximum, service type and state keep their
        // constructor values of 0. Only these four figures are copied; name, cover, permissions,
        // periods and weekdays stay as this bean has them.
        ShareDeviceBean counted = IPCApplication.INSTANCE.getAppContext().shareGetShareDeviceBean(deviceID, channelID);
        if (counted != null) {
            sharerCount = counted.sharerCount;
            maxSharerCount = counted.maxSharerCount;
            serviceType = counted.serviceType;
            shareState = counted.shareState;
        }
        return this;
    }

    /**
     * Reads every field in the order writeToParcel writes them; the periods list is read with
     * SharePeriodBean.CREATOR to match writeTypedList, and weekdays come after it, so moving
     * either call shifts the values.
     */
    protected ShareDeviceBean(Parcel in) {
        deviceID = in.readLong();
        channelID = in.readInt();
        ipcWithoutChannel = in.readByte() != 0;
        cloudDeviceID = in.readString();
        name = in.readString();
        coverUri = in.readString();
        supportFishEye = in.readByte() != 0;
        serviceType = in.readInt();
        shareState = in.readInt();
        sharerCount = in.readInt();
        maxSharerCount = in.readInt();
        permissions = in.readInt();
        periods = in.createTypedArrayList(SharePeriodBean.CREATOR);
        weekdays = in.readInt();
    }

    public static final Creator<ShareDeviceBean> CREATOR = new Creator<ShareDeviceBean>() {
        @Override
        public ShareDeviceBean createFromParcel(Parcel in) {
            return new ShareDeviceBean(in);
        }

        @Override
        public ShareDeviceBean[] newArray(int size) {
            return new ShareDeviceBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(deviceID);
        dest.writeInt(channelID);
        dest.writeByte((byte) (ipcWithoutChannel ? 1 : 0));
        dest.writeString(cloudDeviceID);
        dest.writeString(name);
        dest.writeString(coverUri);
        dest.writeByte((byte) (supportFishEye ? 1 : 0));
        dest.writeInt(serviceType);
        dest.writeInt(shareState);
        dest.writeInt(sharerCount);
        dest.writeInt(maxSharerCount);
        dest.writeInt(permissions);
        dest.writeTypedList(periods);
        dest.writeInt(weekdays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public boolean isIPCWithoutChannel() {
        return ipcWithoutChannel;
    }

    public String getCloudDeviceID() {
        return cloudDeviceID;
    }

    public String getName() {
        return name;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public int getSharerCount() {
        return sharerCount;
    }

    public int getMaxSharerCount() {
        return maxSharerCount;
    }

    public void setMaxSharerCount(int maxSharerCount) {
        this.maxSharerCount = maxSharerCount;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public ArrayList<SharePeriodBean> getPeriods() {
        return periods;
    }

    /**
     * Stores the list given, not a copy, so later changes to that list show up in this bean.
     */
    public void setPeriods(ArrayList<SharePeriodBean> periods) {
        this.periods = periods;
    }

    public int getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(int weekdays) {
        this.weekdays = weekdays;
    }

    /**
     * Both texts come from ShareTexts using the current permission value, periods and mask, so
     * they reflect any setter calls made before.
     */
    public String getPermissionsString() {
        return ShareTexts.permissions(permissions);
    }

    public String getShareTimePeriodString() {
        return ShareTexts.periods(periods, weekdays);
    }
}
