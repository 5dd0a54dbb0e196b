/*
 * Holds one device group for the group list and passes it between Android components as a
 * Parcelable. id, name and device count are fixed at construction, and only the loading flag
 * changes afterwards, through setLoading.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device group of the account: id ("-1" the group of all devices), name and device count, and
 * whether its device list is loading.
 */
public class GroupBean implements Parcelable {
    private String id;
    private String name;
    private int deviceCount;
    /**
     * Starts false in the public constructor and travels through the parcel, so a rebuilt copy
     * keeps the loading state.
     */
    private boolean loading;

    public GroupBean(String id, String name, int deviceCount) {
        this.id = id;
        this.name = name;
        this.deviceCount = deviceCount;
    }

    /**
     * Reads the values in the order writeToParcel writes them, with loading as one byte where
     * nonzero means true, so the two methods must change together.
     */
    protected GroupBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        deviceCount = in.readInt();
        loading = in.readByte() != 0;
    }

    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(deviceCount);
        dest.writeByte((byte) (loading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
