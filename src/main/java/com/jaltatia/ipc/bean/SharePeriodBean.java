/*
 * Holds one daily time span as two strings and moves it through Parcels in the order start, then
 * end. ShareInfoDeviceBean keeps a list of these, and ShareTexts prints each one as start-end
 * followed by a space.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A span of the day in which a share may be used, as "HH:mm". */
public class SharePeriodBean implements Parcelable {
    /**
     * Kept as given: nothing here checks the HH:mm form or that start comes before end.
     */
    private String startTime;
    private String endTime;

    public SharePeriodBean(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    protected SharePeriodBean(Parcel in) {
        startTime = in.readString();
        endTime = in.readString();
    }

    public static final Creator<SharePeriodBean> CREATOR = new Creator<SharePeriodBean>() {
        @Override
        public SharePeriodBean createFromParcel(Parcel in) {
            return new SharePeriodBean(in);
        }

        @Override
        public SharePeriodBean[] newArray(int size) {
            return new SharePeriodBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
