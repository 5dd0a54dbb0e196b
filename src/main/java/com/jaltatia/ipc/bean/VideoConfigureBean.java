package com.jaltatia.ipc.bean;

public class VideoConfigureBean {
    private boolean lockInSinglePage;
    private boolean updateDatabase;
    private boolean defaultSingleWindow;
    private boolean supportSwitchWindowNum;
    private boolean supportMultiSensor;
    private boolean supportSpeed;
    private boolean supportShare;
    private boolean supportSetting;
    private boolean playHistory;

    public boolean isLockInSinglePage() {
        return lockInSinglePage;
    }

    public boolean isUpdateDatabase() {
        return updateDatabase;
    }

    public boolean isDefaultSingleWindow() {
        return defaultSingleWindow;
    }

    public boolean isSupportSwitchWindowNum() {
        return supportSwitchWindowNum;
    }

    public boolean isSupportMultiSensor() {
        return supportMultiSensor;
    }

    public boolean isSupportSpeed() {
        return supportSpeed;
    }

    public void setUpdateDatabase(boolean updateDatabase) {
        this.updateDatabase = updateDatabase;
    }

    public void setSupportSwitchWindowNum(boolean supportSwitchWindowNum) {
        this.supportSwitchWindowNum = supportSwitchWindowNum;
    }

    public void setLockInSinglePage(boolean lockInSinglePage) {
        this.lockInSinglePage = lockInSinglePage;
    }

    public void setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
    }

    public void setSupportSetting(boolean supportSetting) {
        this.supportSetting = supportSetting;
    }

    public void setPlayHistory(boolean playHistory) {
        this.playHistory = playHistory;
    }

    public void setDefaultSingleWindow(boolean defaultSingleWindow) {
        this.defaultSingleWindow = defaultSingleWindow;
    }

    public void setSupportMultiSensor(boolean supportMultiSensor) {
        this.supportMultiSensor = supportMultiSensor;
    }

    public void setSupportSpeed(boolean supportSpeed) {
        this.supportSpeed = supportSpeed;
    }

}
