package com.jaltatia.ipc.bean;

public class CloudStorageDownloadItem {
    private int startTime;
    private int endTime;
    private int status;
    private String errorMsg;
    private double fileSize;
    private boolean checked;
    private int percent;
    private int deviceID;
    private int channelID;
    private long startTimeStamp;
    private int snapshotUrlReqID;
    private String module;
    private int eventType;

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public double getFileSize() {
        return fileSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getPercent() {
        return percent;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public int getSnapshotUrlReqID() {
        return snapshotUrlReqID;
    }

    public String getModule() {
        return module;
    }

    public int getEventType() {
        return eventType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setSnapshotUrlReqID(int snapshotUrlReqID) {
        this.snapshotUrlReqID = snapshotUrlReqID;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

}
