package com.jaltatia.ipc.bean;

/**
 * The newest app version: its name, where to download it, its size, and how pressing the upgrade
 * is (1000 must upgrade, 2000 may skip).
 */
public class IPCAppVersionInfo {
    private String versionName;
    private String appDownloadUrl;
    private int upgradeLevel;
    private int appSize;

    public IPCAppVersionInfo(String versionName, String appDownloadUrl, int upgradeLevel) {
        this.versionName = versionName;
        this.appDownloadUrl = appDownloadUrl;
        this.upgradeLevel = upgradeLevel;
    }

    public IPCAppVersionInfo(String versionName, String appDownloadUrl, int upgradeLevel, int appSize) {
        this(versionName, appDownloadUrl, upgradeLevel);
        this.appSize = appSize;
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

    /** The size of the app's download. */
    public int getAppSize() {
        return appSize;
    }
}
