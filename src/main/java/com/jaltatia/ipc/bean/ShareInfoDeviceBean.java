/*
 * Carries one friend share of a device through Parcels and to the share screens' texts. The Parcel
 * constructor reads the base fields through super and then these fields in the same order
 * writeToParcel writes them. Because checked travels in the Parcel too, a picked row stays picked
 * across a round trip. The permission and period strings come from ShareTexts, which reads the app
 * context.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * A share of a device with a friend (sharer) by its owner: the times (periods on weekdays) and
 * permissions it grants, whether it is in force, and whether it is picked in a list.
 */
public class ShareInfoDeviceBean extends ShareInfoBean {
    private final String ownerTPLinkID;
    private final ShareContactsBean sharer;
    private final ArrayList<SharePeriodBean> periods;
    /**
     * Weekday mask as Weekdays reads it, bit 0 Monday to bit 6 Sunday, so 0x7f reads as every day.
     */
    private final int weekdays;
    /**
     * Permission mask that ShareTexts turns into one text per set bit, bit 0 preview up to bit 4
     * PTZ; for example 5 (bits 0 and 2) gives preview and messages joined by the list separator.
     */
    private final int permissions;
    private final boolean enable;
    /**
     * Set by no constructor except the Parcel one, so new beans start unpicked; list screens
     * toggle it through setChecked.
     */
    private boolean checked;

    public ShareInfoDeviceBean(String shareInfoID, ShareDeviceBean shareDevice, String ownerTPLinkID, ShareContactsBean sharer,
            ArrayList<SharePeriodBean> periods, int weekdays, int permissions, boolean enable) {
        super(0, shareInfoID, shareDevice);
        this.ownerTPLinkID = ownerTPLinkID;
        this.sharer = sharer;
        this.periods = periods;
        this.weekdays = weekdays;
        this.permissions = permissions;
        this.enable = enable;
    }

    /** A share made on the phone, not yet sent: no id, no owner yet, in force. */
    public static ShareInfoDeviceBean buildLocalBean(ShareDeviceBean device, ShareContactsBean sharer,
            ArrayList<SharePeriodBean> periods, int weekdays, int permissions) {
        // Goes through the main constructor, so the result differs from a received share in its
        // empty id and owner strings and its forced enable; setShareInfoID can fill the id in
        // later, while the owner stays empty because it is final.
        return new ShareInfoDeviceBean("", device, "", sharer, periods, weekdays, permissions, true);
    }

    protected ShareInfoDeviceBean(Parcel in) {
        super(in);
        ownerTPLinkID = in.readString();
        sharer = in.readParcelable(ShareContactsBean.class.getClassLoader());
        // Pairs with writeTypedList below; a null list written there comes back as null here.
        periods = in.createTypedArrayList(SharePeriodBean.CREATOR);
        weekdays = in.readInt();
        permissions = in.readInt();
        // Booleans travel as one byte each, and any nonzero byte reads as true.
        enable = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    public static final Creator<ShareInfoDeviceBean> CREATOR = new Creator<ShareInfoDeviceBean>() {
        @Override
        public ShareInfoDeviceBean createFromParcel(Parcel in) {
            return new ShareInfoDeviceBean(in);
        }

        @Override
        public ShareInfoDeviceBean[] newArray(int size) {
            return new ShareInfoDeviceBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(ownerTPLinkID);
        dest.writeParcelable(sharer, flags);
        dest.writeTypedList(periods);
        dest.writeInt(weekdays);
        dest.writeInt(permissions);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public String getOwnerTPLinkID() {
        return ownerTPLinkID;
    }

    public ShareContactsBean getSharer() {
        return sharer;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<SharePeriodBean> getPeriods() {
        return periods;
    }

    public int getWeekdays() {
        return weekdays;
    }

    public int getPermissions() {
        return permissions;
    }

    public String getPermissionsString() {
        return ShareTexts.permissions(permissions);
    }

    public String getShareTimePeriodString() {
        // periods may be null, and ShareTexts then gives only the weekday text; mask 0x1f with one
        // period 08:00 to 12:00 yields "08:00-12:00" followed by the workdays text.
        return ShareTexts.periods(periods, weekdays);
    }
}
