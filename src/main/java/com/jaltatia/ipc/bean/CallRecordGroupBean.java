package com.jaltatia.ipc.bean;

public class CallRecordGroupBean {
    private String date;
    private boolean expand;

    public String getDate() {
        return date;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
