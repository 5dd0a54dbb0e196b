package com.jaltatia.ipc.bean;

public class PlaybackSearchVideoItemInfo {
    private int type;
    private long startTime;
    private long endTime;
    private int size;
    private int fileId;

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSize() {
        return size;
    }

    public int getFileId() {
        return fileId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

}
