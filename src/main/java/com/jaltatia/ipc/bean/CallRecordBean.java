package com.jaltatia.ipc.bean;

/** A doorbell call, by the time it came. */
public class CallRecordBean {
    private long timeStamp;

    public CallRecordBean(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
