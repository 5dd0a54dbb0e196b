/*
 * Tracks one cloud video queued for download. The constructor fixes which video it is (file path,
 * device, channel, time span, list type), and setters record progress as the download runs.
 * Status, percent, fileSize and errorMsg change during a download; checked marks the item picked
 * in the list, while module, eventType and snapshotUrlReqID hold extra values set for it.
 */
package com.jaltatia.ipc.bean;

/**
 * A cloud video picked for download and its progress: status 0 waiting, 1 downloading, 2 paused,
 * 3 failed (errorMsg); a done one leaves the download list. Times in ms, fileSize in bytes.
 */
public class CloudStorageDownloadItem {
    private String filePath;
    private String deviceID;
    private int channelID;
    private long startTime;
    private long endTime;
    private int listType;
    /**
     * Defaults to 0, so a new item starts as waiting.
     */
    private int status;
    private int percent;
    private long fileSize;
    /**
     * Null until a failure sets it.
     */
    private String errorMsg;
    private boolean checked;
    private int module;
    private int eventType;
    private int snapshotUrlReqID;

    /**
     * Only the identity fields are set here; status, percent, size and the other fields keep their
     * defaults until their setters run.
     */
    public CloudStorageDownloadItem(String filePath, String deviceID, int channelID, long startTime, long endTime, int listType) {
        this.filePath = filePath;
        this.deviceID = deviceID;
        this.channelID = channelID;
        this.startTime = startTime;
        this.endTime = endTime;
        this.listType = listType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getListType() {
        return listType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getSnapshotUrlReqID() {
        return snapshotUrlReqID;
    }

    public void setSnapshotUrlReqID(int snapshotUrlReqID) {
        this.snapshotUrlReqID = snapshotUrlReqID;
    }

    /** The time the video starts, the key its thumbnail is cached under. */
    public long getStartTimeStamp() {
        // Returns the same value as getStartTime.
        return startTime;
    }
}
