/*
 * Holds one contact's account id, name, number of devices shared with them and a checked mark for
 * lists, and flattens them into a Parcel. Equality and hashing look at the account id alone, so
 * sets and lookups treat two beans for the same account as one contact even when name or mark
 * differ.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A contact of the account that devices can be shared with. */
public class ShareContactsBean implements Parcelable {
    private String tpLinkID;
    private String contactName;
    private int shareDeviceCount;
    /**
     * No constructor sets it, so a new contact starts unchecked (false).
     */
    private boolean checked;

    public ShareContactsBean(String tpLinkID, String contactName, int shareDeviceCount) {
        this.tpLinkID = tpLinkID;
        this.contactName = contactName;
        this.shareDeviceCount = shareDeviceCount;
    }

    /**
     * Reads id, name, count and the checked byte in the order writeToParcel writes them; unlike
     * the public constructors, it restores the checked mark.
     */
    protected ShareContactsBean(Parcel in) {
        tpLinkID = in.readString();
        contactName = in.readString();
        shareDeviceCount = in.readInt();
        checked = in.readByte() != 0;
    }

    /** A friend known only by account, not named yet. */
    public static ShareContactsBean buildAnonymousBean(String tpLinkID, int shareDeviceCount) {
        // Uses an empty string rather than null for the name; setContactName can fill it in later.
        return new ShareContactsBean(tpLinkID, "", shareDeviceCount);
    }

    public static final Creator<ShareContactsBean> CREATOR = new Creator<ShareContactsBean>() {
        @Override
        public ShareContactsBean createFromParcel(Parcel in) {
            return new ShareContactsBean(in);
        }

        @Override
        public ShareContactsBean[] newArray(int size) {
            return new ShareContactsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tpLinkID);
        dest.writeString(contactName);
        dest.writeInt(shareDeviceCount);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTPLinkID() {
        return tpLinkID;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getShareDeviceCount() {
        return shareDeviceCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** One friend is one account, whatever its name or choice in a list. */
    @Override
    public boolean equals(Object other) {
        return other instanceof ShareContactsBean && String.valueOf(tpLinkID).equals(((ShareContactsBean) other).tpLinkID);
    }

    @Override
    public int hashCode() {
        // String.valueOf keeps this from throwing on a null id and hashes the same id text that
        // equals compares, so beans that are equal share a hash.
        return String.valueOf(tpLinkID).hashCode();
    }
}
