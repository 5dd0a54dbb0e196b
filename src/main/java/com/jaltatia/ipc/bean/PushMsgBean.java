package com.jaltatia.ipc.bean;

public class PushMsgBean {
    public String mPushTitle;
    public String mPushMsg;
    public int mPushType;
    public String mIsShowAnimation;
    public String mDeviceID;
    public long mLeftRingTime;
    public long mPushTime;
    public String mSnapshotUrl;

}
