/*
 * Holds the state of one disk. Only diskName is set at construction; every other field keeps its
 * Java default (0, false or null) until its setter runs, so callers read partial data if some
 * setters are skipped. The fields are independent: nothing checks freeSpace against totalSpace,
 * and no flag is computed from the sizes.
 */
package com.jaltatia.ipc.bean;

/**
 * An SD card or hard disk of a device: status and detect status as codes, sizes in bytes, loop
 * recording, and the recording span as the device words it.
 */
public class DeviceStorageInfo {
    /**
     * The one field fixed at construction; it has no setter, so a bean always stays tied to the
     * disk it was made for.
     */
    private String diskName;
    private int status;
    private int detectStatus;
    /**
     * Both sizes start at 0 and are stored as given, with no check that freeSpace stays at or
     * below totalSpace.
     */
    private long totalSpace;
    private long freeSpace;
    private boolean loop;
    /**
     * Stored as its own flag rather than worked out from freeSpace and totalSpace, so it can
     * disagree with the sizes.
     */
    private boolean almostFull;
    private boolean storageInvalid;
    private boolean writeProtect;
    private boolean readOnly;
    /**
     * Both capability flags default to false, so a bean whose setters never ran reads as lacking
     * these features.
     */
    private boolean supportMoreSDInfo;
    private boolean supportHardDiskManager;
    /**
     * Kept as the raw strings the setters receive, with no parsing; both are null until set.
     */
    private String recordStartTime;
    private String recordDurationTime;
    /**
     * Without this flag a lifeTimePercentage of 0 cannot be told apart from a value never set,
     * since 0 is also the default. No range check is made on the percentage.
     */
    private boolean lifetimeInfoValid;
    private int lifeTimePercentage;

    public DeviceStorageInfo(String diskName) {
        this.diskName = diskName;
    }

    public String getDiskName() {
        return diskName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDetectStatus() {
        return detectStatus;
    }

    public void setDetectStatus(int detectStatus) {
        this.detectStatus = detectStatus;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isAlmostFull() {
        return almostFull;
    }

    public void setAlmostFull(boolean almostFull) {
        this.almostFull = almostFull;
    }

    public boolean isStorageInvalid() {
        return storageInvalid;
    }

    public void setStorageInvalid(boolean storageInvalid) {
        this.storageInvalid = storageInvalid;
    }

    public boolean isWriteProtect() {
        return writeProtect;
    }

    public void setWriteProtect(boolean writeProtect) {
        this.writeProtect = writeProtect;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isSupportMoreSDInfo() {
        return supportMoreSDInfo;
    }

    public void setSupportMoreSDInfo(boolean supportMoreSDInfo) {
        this.supportMoreSDInfo = supportMoreSDInfo;
    }

    public boolean isSupportHardDiskManager() {
        return supportHardDiskManager;
    }

    public void setSupportHardDiskManager(boolean supportHardDiskManager) {
        this.supportHardDiskManager = supportHardDiskManager;
    }

    public String getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(String recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public String getRecordDurationTime() {
        return recordDurationTime;
    }

    public void setRecordDurationTime(String recordDurationTime) {
        this.recordDurationTime = recordDurationTime;
    }

    public boolean isLifetimeInfoValid() {
        return lifetimeInfoValid;
    }

    public void setLifetimeInfoValid(boolean lifetimeInfoValid) {
        this.lifetimeInfoValid = lifetimeInfoValid;
    }

    public int getLifeTimePercentage() {
        return lifeTimePercentage;
    }

    public void setLifeTimePercentage(int lifeTimePercentage) {
        this.lifeTimePercentage = lifeTimePercentage;
    }
}
