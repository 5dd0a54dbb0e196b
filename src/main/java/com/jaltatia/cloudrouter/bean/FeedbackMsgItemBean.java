package com.jaltatia.cloudrouter.bean;

/** One message of the feedback chat; messages sort by time. */
public class FeedbackMsgItemBean implements Comparable<FeedbackMsgItemBean> {
    public String msg;
    public int from;
    public long time;

    @Override
    public int compareTo(FeedbackMsgItemBean other) {
        return Long.compare(time, other.time);
    }
}
