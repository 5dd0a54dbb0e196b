/*
 * Moves one discovered device between Android components as a Parcelable. All eight fields are set
 * once, by the public constructor or the Parcel constructor, and have no setters. writeToParcel
 * and the Parcel constructor must keep the same field order. isIPC and isNVR classify the device
 * by its type code.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A device found on the local network (ONVIF discovery) at its address and HTTP port: type 0 a camera, 1 an NVR. */
public class DeviceBeanFromOnvif implements Parcelable {
    private long id;
    private String ip;
    private int port;
    private String mac;
    private int type;
    private int subType;
    private String alias;
    private boolean added;

    public DeviceBeanFromOnvif(long id, String ip, int port, String mac, int type, int subType, String alias, boolean added) {
        this.id = id;
        this.ip = ip;
        this.port = port;
        this.mac = mac;
        this.type = type;
        this.subType = subType;
        this.alias = alias;
        this.added = added;
    }

    /**
     * Read order matches writeToParcel: long, string, int, string, two ints, string, byte. A
     * mismatch would misread every following field.
     */
    protected DeviceBeanFromOnvif(Parcel in) {
        id = in.readLong();
        ip = in.readString();
        port = in.readInt();
        mac = in.readString();
        type = in.readInt();
        subType = in.readInt();
        alias = in.readString();
        added = in.readByte() != 0;
    }

    public static final Creator<DeviceBeanFromOnvif> CREATOR = new Creator<DeviceBeanFromOnvif>() {
        @Override
        public DeviceBeanFromOnvif createFromParcel(Parcel in) {
            return new DeviceBeanFromOnvif(in);
        }

        @Override
        public DeviceBeanFromOnvif[] newArray(int size) {
            return new DeviceBeanFromOnvif[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(mac);
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeString(alias);
        // added is sent as one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte((byte) (added ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isAdded() {
        return added;
    }

    /**
     * Only type 0 and type 1 are named. Any other code makes both isIPC and isNVR return false.
     */
    public boolean isIPC() {
        return type == 0;
    }

    public boolean isNVR() {
        return type == 1;
    }
}
