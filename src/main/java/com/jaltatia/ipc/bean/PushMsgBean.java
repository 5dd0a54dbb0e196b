package com.jaltatia.ipc.bean;

/**
 * A push message: title and text, its type (-1 a summary of several), the device (cloud id) it
 * is about, the time it came (ms), a snapshot, and for a doorbell call the ring time left (s) and
 * whether the call screen animates in.
 */
public class PushMsgBean {
    public String mPushTitle;
    public String mPushMsg;
    public int mPushType;
    public String mDeviceID;
    public long mPushTime;
    public String mSnapshotUrl;
    public int mLeftRingTime;
    public boolean mIsShowAnimation;
}
