/*
 * Carries one device channel between Android components as a Parcelable. The public constructor or
 * the Parcel constructor fills all seven fields, and writeToParcel writes them out in the same
 * order the Parcel constructor reads them back. There are only getters and no setters, so an
 * instance keeps its values once built.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device channel whose messages a message screen shows: deviceID is its cloud id,
 * deviceIDLong the local one; deviceType 0 a camera, other values an NVR.
 */
public class DeviceBeanForMessageSelect implements Parcelable {
    private long deviceIDLong;
    private String deviceID;
    private int channelID;
    private int groupID;
    private int deviceType;
    private String alias;
    private boolean supportFishEye;

    public DeviceBeanForMessageSelect(long deviceIDLong, String deviceID, int channelID, int groupID, int deviceType, String alias, boolean supportFishEye) {
        this.deviceIDLong = deviceIDLong;
        this.deviceID = deviceID;
        this.channelID = channelID;
        this.groupID = groupID;
        this.deviceType = deviceType;
        this.alias = alias;
        this.supportFishEye = supportFishEye;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, string, three ints,
     * string, byte. Changing one side without the other shifts every later value.
     */
    protected DeviceBeanForMessageSelect(Parcel in) {
        deviceIDLong = in.readLong();
        deviceID = in.readString();
        channelID = in.readInt();
        groupID = in.readInt();
        deviceType = in.readInt();
        alias = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        supportFishEye = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<DeviceBeanForMessageSelect> CREATOR = new Creator<DeviceBeanForMessageSelect>() {
        @Override
        public DeviceBeanForMessageSelect createFromParcel(Parcel in) {
            return new DeviceBeanForMessageSelect(in);
        }

        @Override
        public DeviceBeanForMessageSelect[] newArray(int size) {
            return new DeviceBeanForMessageSelect[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(deviceIDLong);
        dest.writeString(deviceID);
        dest.writeInt(channelID);
        dest.writeInt(groupID);
        dest.writeInt(deviceType);
        dest.writeString(alias);
        dest.writeByte((byte) (supportFishEye ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the fields are plain values, with no file descriptors to flag.
        return 0;
    }

    public long getDeviceIDLong() {
        return deviceIDLong;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public int getGroupID() {
        return groupID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }
}
