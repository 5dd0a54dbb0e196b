package com.jaltatia.ipc.bean;

public class DeviceStorageInfo {
    private int status;
    private boolean storageInvalid;
    private boolean writeProtect;
    private boolean readOnly;
    private int detectStatus;
    private String diskName;
    private boolean supportMoreSDInfo;
    private long totalSpace;
    private float freeSpace;
    private boolean loop;
    private boolean supportHardDiskManager;
    private String recordStartTime;
    private long recordDurationTime;
    private boolean almostFull;
    private boolean lifetimeInfoValid;
    private int lifeTimePercentage;

    public int getStatus() {
        return status;
    }

    public boolean isStorageInvalid() {
        return storageInvalid;
    }

    public boolean isWriteProtect() {
        return writeProtect;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public int getDetectStatus() {
        return detectStatus;
    }

    public String getDiskName() {
        return diskName;
    }

    public boolean isSupportMoreSDInfo() {
        return supportMoreSDInfo;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public float getFreeSpace() {
        return freeSpace;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isSupportHardDiskManager() {
        return supportHardDiskManager;
    }

    public String getRecordStartTime() {
        return recordStartTime;
    }

    public long getRecordDurationTime() {
        return recordDurationTime;
    }

    public boolean isAlmostFull() {
        return almostFull;
    }

    public boolean isLifetimeInfoValid() {
        return lifetimeInfoValid;
    }

    public int getLifeTimePercentage() {
        return lifeTimePercentage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStorageInvalid(boolean storageInvalid) {
        this.storageInvalid = storageInvalid;
    }

    public void setWriteProtect(boolean writeProtect) {
        this.writeProtect = writeProtect;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setDetectStatus(int detectStatus) {
        this.detectStatus = detectStatus;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    public void setSupportMoreSDInfo(boolean supportMoreSDInfo) {
        this.supportMoreSDInfo = supportMoreSDInfo;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public void setFreeSpace(float freeSpace) {
        this.freeSpace = freeSpace;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSupportHardDiskManager(boolean supportHardDiskManager) {
        this.supportHardDiskManager = supportHardDiskManager;
    }

    public void setRecordStartTime(String recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public void setRecordDurationTime(long recordDurationTime) {
        this.recordDurationTime = recordDurationTime;
    }

    public void setAlmostFull(boolean almostFull) {
        this.almostFull = almostFull;
    }

    public void setLifetimeInfoValid(boolean lifetimeInfoValid) {
        this.lifetimeInfoValid = lifetimeInfoValid;
    }

    public void setLifeTimePercentage(int lifeTimePercentage) {
        this.lifeTimePercentage = lifeTimePercentage;
    }

}
