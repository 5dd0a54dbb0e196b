package com.jaltatia.ipc.bean;

public class CloudStorageEvent {
    public boolean coverLoaded;
    public String coverImgpath;
    private long startTimeStamp;
    private String path;
    private long endTimeStamp;
    private int duration;
    private int eventType;

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getPath() {
        return path;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public int getDuration() {
        return duration;
    }

    public int getEventType() {
        return eventType;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

}
