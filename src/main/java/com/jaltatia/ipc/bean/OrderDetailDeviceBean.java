/*
 * Holds one device's name and two tip flags, all set once by the constructor with no setters, and
 * flattens them into a Parcel so they can pass between Android components.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A device named in an order, and whether its service failed or succeeded to open. */
public class OrderDetailDeviceBean implements Parcelable {
    private String deviceName;
    private boolean showFailTip;
    private boolean showSuccessTip;

    public OrderDetailDeviceBean(String deviceName, boolean showFailTip, boolean showSuccessTip) {
        this.deviceName = deviceName;
        this.showFailTip = showFailTip;
        this.showSuccessTip = showSuccessTip;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (name, fail flag, success
     * flag); reordering either side shifts every later value. Each boolean travels as one byte,
     * and any nonzero byte reads as true.
     */
    protected OrderDetailDeviceBean(Parcel in) {
        deviceName = in.readString();
        showFailTip = in.readByte() != 0;
        showSuccessTip = in.readByte() != 0;
    }

    public static final Creator<OrderDetailDeviceBean> CREATOR = new Creator<OrderDetailDeviceBean>() {
        @Override
        public OrderDetailDeviceBean createFromParcel(Parcel in) {
            return new OrderDetailDeviceBean(in);
        }

        @Override
        public OrderDetailDeviceBean[] newArray(int size) {
            return new OrderDetailDeviceBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeByte((byte) (showFailTip ? 1 : 0));
        dest.writeByte((byte) (showSuccessTip ? 1 : 0));
    }

    /**
     * 0 declares that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isShowFailTip() {
        return showFailTip;
    }

    public boolean isShowSuccessTip() {
        return showSuccessTip;
    }
}
