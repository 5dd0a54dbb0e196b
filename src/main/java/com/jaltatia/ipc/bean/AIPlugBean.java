package com.jaltatia.ipc.bean;

/** An AI plug-in of a device: name, installed version, whether a newer one exists and its notes. */
public class AIPlugBean {
    private String mPlugName;
    private String mPlugVersion;
    private boolean mNewVersion;
    private String mReleaseLog;

    public AIPlugBean(String mPlugName, String mPlugVersion, boolean mNewVersion, String mReleaseLog) {
        this.mPlugName = mPlugName;
        this.mPlugVersion = mPlugVersion;
        this.mNewVersion = mNewVersion;
        this.mReleaseLog = mReleaseLog;
    }

    public String getMPlugName() {
        return mPlugName;
    }

    public String getMPlugVersion() {
        return mPlugVersion;
    }

    public boolean getMNewVersion() {
        return mNewVersion;
    }

    public String getMReleaseLog() {
        return mReleaseLog;
    }
}
