package com.jaltatia.ipc.bean;

public class IPCAppVersionInfo {
    private int upgradeLevel;
    private String versionName;
    private String appDownloadUrl;

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

}
