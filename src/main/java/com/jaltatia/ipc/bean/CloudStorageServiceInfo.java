/*
 * Holds one cloud service record as a value that can move between Android components inside a
 * Parcel. The full constructor fills every field, and the methods after it only read fields back,
 * so an instance keeps its values once built. writeToParcel and the Parcel constructor, reached
 * through CREATOR, must handle the fields in the same order and with the same types, because a
 * Parcel stores only a flat sequence of values with no field names.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud service of a device channel (cloud storage, AI, shares...): state, remaining days and
 * time, the product, and the end of the service (ms). hasGetInfo tells whether it was fetched.
 */
public class CloudStorageServiceInfo implements Parcelable {
    private String cloudDeviceID;
    private int channelID;
    private String serviceID;
    private int serviceType;
    private int state;
    private int origin;
    private int productID;
    private String productName;
    /**
     * remainDay and remainTime are separate values as supplied, and nothing here derives one from
     * the other.
     */
    private int remainDay;
    private long remainTime;
    private long endTimeStamp;
    private long serviceEndTimeStamp;
    private int currentMealRemainDays;
    private int fileDuration;
    private int deviceNum;
    private int shareUserNum;
    private boolean current;
    private boolean probationInUse;
    /**
     * Set only through a constructor and read through hasGetInfo, not through an is-prefixed
     * getter like current and probationInUse.
     */
    private boolean getInfo;

    /**
     * Takes every argument as given with no checks, so strings may be null, and a null string
     * still comes back as null after the Parcel round trip.
     */
    public CloudStorageServiceInfo(String cloudDeviceID, int channelID, String serviceID, int serviceType, int state, int origin, int productID, String productName, int remainDay, long remainTime, long endTimeStamp, long serviceEndTimeStamp, int currentMealRemainDays, int fileDuration, int deviceNum, int shareUserNum, boolean current, boolean probationInUse, boolean getInfo) {
        this.cloudDeviceID = cloudDeviceID;
        this.channelID = channelID;
        this.serviceID = serviceID;
        this.serviceType = serviceType;
        this.state = state;
        this.origin = origin;
        this.productID = productID;
        this.productName = productName;
        this.remainDay = remainDay;
        this.remainTime = remainTime;
        this.endTimeStamp = endTimeStamp;
        this.serviceEndTimeStamp = serviceEndTimeStamp;
        this.currentMealRemainDays = currentMealRemainDays;
        this.fileDuration = fileDuration;
        this.deviceNum = deviceNum;
        this.shareUserNum = shareUserNum;
        this.current = current;
        this.probationInUse = probationInUse;
        this.getInfo = getInfo;
    }

    /**
     * Reads fields in exactly the order and types that writeToParcel writes them. Reading
     * remainTime with readInt instead of readLong, or adding a field in only one of the two
     * methods, would shift every later value into the wrong field.
     */
    protected CloudStorageServiceInfo(Parcel in) {
        cloudDeviceID = in.readString();
        channelID = in.readInt();
        serviceID = in.readString();
        serviceType = in.readInt();
        state = in.readInt();
        origin = in.readInt();
        productID = in.readInt();
        productName = in.readString();
        remainDay = in.readInt();
        remainTime = in.readLong();
        endTimeStamp = in.readLong();
        serviceEndTimeStamp = in.readLong();
        currentMealRemainDays = in.readInt();
        fileDuration = in.readInt();
        deviceNum = in.readInt();
        shareUserNum = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes for
        // each of the three booleans.
        current = in.readByte() != 0;
        probationInUse = in.readByte() != 0;
        getInfo = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object on the receiving side, so
     * it must stay public, static and named CREATOR.
     */
    public static final Creator<CloudStorageServiceInfo> CREATOR = new Creator<CloudStorageServiceInfo>() {
        @Override
        public CloudStorageServiceInfo createFromParcel(Parcel in) {
            return new CloudStorageServiceInfo(in);
        }

        @Override
        public CloudStorageServiceInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new CloudStorageServiceInfo[size];
        }
    };

    /**
     * flags is ignored, and every field is written the same way whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cloudDeviceID);
        dest.writeInt(channelID);
        dest.writeString(serviceID);
        dest.writeInt(serviceType);
        dest.writeInt(state);
        dest.writeInt(origin);
        dest.writeInt(productID);
        dest.writeString(productName);
        dest.writeInt(remainDay);
        // The three timestamps and remainTime are written as 8-byte longs, and only readLong on
        // the other side keeps the values after them aligned.
        dest.writeLong(remainTime);
        dest.writeLong(endTimeStamp);
        dest.writeLong(serviceEndTimeStamp);
        dest.writeInt(currentMealRemainDays);
        dest.writeInt(fileDuration);
        dest.writeInt(deviceNum);
        dest.writeInt(shareUserNum);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (current ? 1 : 0));
        dest.writeByte((byte) (probationInUse ? 1 : 0));
        dest.writeByte((byte) (getInfo ? 1 : 0));
    }

    /**
     * 0 says the parcel holds no file descriptors, since every field is a string or a number.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCloudDeviceID() {
        return cloudDeviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getState() {
        return state;
    }

    public int getOrigin() {
        return origin;
    }

    public int getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public long getServiceEndTimeStamp() {
        return serviceEndTimeStamp;
    }

    public int getCurrentMealRemainDays() {
        return currentMealRemainDays;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public int getShareUserNum() {
        return shareUserNum;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isProbationInUse() {
        return probationInUse;
    }

    public boolean hasGetInfo() {
        return getInfo;
    }
}
