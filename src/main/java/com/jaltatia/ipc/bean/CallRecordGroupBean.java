/*
 * Groups one day's call records under its date label, with an expand flag the list flips to fold
 * or unfold the group.
 */
package com.jaltatia.ipc.bean;

import java.util.ArrayList;

/** The doorbell calls of one day, shown folded or unfolded. */
public class CallRecordGroupBean {
    private String date;
    private ArrayList<CallRecordBean> callRecords;
    /**
     * Defaults to false, so every new group starts folded.
     */
    private boolean expand;

    public CallRecordGroupBean(String date, ArrayList<CallRecordBean> callRecords) {
        this.date = date;
        this.callRecords = callRecords;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the list passed in, not a copy, so changes made through it show in this group.
     */
    public ArrayList<CallRecordBean> getCallRecords() {
        return callRecords;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
