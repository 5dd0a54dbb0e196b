package com.jaltatia.ipc.bean;

/**
 * The newest app version: its name, where to download it, and how pressing the upgrade is (1000
 * must upgrade, 2000 may skip).
 */
public class IPCAppVersionInfo {
    private String versionName;
    private String appDownloadUrl;
    private int upgradeLevel;

    public IPCAppVersionInfo(String versionName, String appDownloadUrl, int upgradeLevel) {
        this.versionName = versionName;
        this.appDownloadUrl = appDownloadUrl;
        this.upgradeLevel = upgradeLevel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }
}
