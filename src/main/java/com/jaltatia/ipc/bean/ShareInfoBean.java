/*
 * Holds the fields both kinds of device share have in common and writes them to the Parcel first.
 * Each subclass's Parcel constructor calls the one here before reading its own fields, and each
 * subclass's writeToParcel calls this one first, so the read and write orders must match field for
 * field.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A share of a device: shareType 0 with a friend (ShareInfoDeviceBean), 1 by a link (ShareInfoSocialBean). */
public abstract class ShareInfoBean implements Parcelable {
    /**
     * Fixed by the subclass constructor, 0 or 1, so readers can use it to tell the two kinds
     * apart.
     */
    private final int shareType;
    private String shareInfoID;
    private final ShareDeviceBean shareDevice;

    protected ShareInfoBean(int shareType, String shareInfoID, ShareDeviceBean shareDevice) {
        this.shareType = shareType;
        this.shareInfoID = shareInfoID;
        this.shareDevice = shareDevice;
    }

    protected ShareInfoBean(Parcel in) {
        shareType = in.readInt();
        shareInfoID = in.readString();
        shareDevice = in.readParcelable(ShareDeviceBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(shareInfoID);
        dest.writeParcelable(shareDevice, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareInfoID() {
        return shareInfoID;
    }

    public void setShareInfoID(String shareInfoID) {
        this.shareInfoID = shareInfoID;
    }

    public ShareDeviceBean getShareDevice() {
        return shareDevice;
    }
}
