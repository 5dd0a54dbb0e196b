/*
 * Carries one screen saver picture's id, load state and local path, and flattens them into a
 * Parcel to cross components. The id is fixed, while state and path have setters, so the same
 * object can be updated as the picture finishes or fails to load.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a display device's screen saver: its id (iParam0), state (iParam1, 6 failed to
 * load) and the local path once loaded (strParam0).
 */
public class ParamBean implements Parcelable {
    private int iParam0;
    private int iParam1;
    private String strParam0;

    public ParamBean(int iParam0, int iParam1, String strParam0) {
        this.iParam0 = iParam0;
        this.iParam1 = iParam1;
        this.strParam0 = strParam0;
    }

    /**
     * Reads two ints and then a string, the same order writeToParcel writes them; a changed order
     * on one side would swap id and state.
     */
    protected ParamBean(Parcel in) {
        iParam0 = in.readInt();
        iParam1 = in.readInt();
        strParam0 = in.readString();
    }

    public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
        @Override
        public ParamBean createFromParcel(Parcel in) {
            return new ParamBean(in);
        }

        @Override
        public ParamBean[] newArray(int size) {
            return new ParamBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iParam0);
        dest.writeInt(iParam1);
        dest.writeString(strParam0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIParam0() {
        return iParam0;
    }

    public int getIParam1() {
        return iParam1;
    }

    public void setIParam1(int iParam1) {
        this.iParam1 = iParam1;
    }

    public String getStrParam0() {
        return strParam0;
    }

    public void setStrParam0(String strParam0) {
        this.strParam0 = strParam0;
    }
}
