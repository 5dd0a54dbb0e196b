package com.jaltatia.ipc.bean;

public class AIPlugBean {
    private String mPlugVersion;
    private boolean mNewVersion;
    private String mPlugName;
    private String mReleaseLog;

    public String getMPlugVersion() {
        return mPlugVersion;
    }

    public boolean getMNewVersion() {
        return mNewVersion;
    }

    public String getMPlugName() {
        return mPlugName;
    }

    public String getMReleaseLog() {
        return mReleaseLog;
    }

    public void setMPlugVersion(String mPlugVersion) {
        this.mPlugVersion = mPlugVersion;
    }

    public void setMNewVersion(boolean mNewVersion) {
        this.mNewVersion = mNewVersion;
    }

    public void setMPlugName(String mPlugName) {
        this.mPlugName = mPlugName;
    }

    public void setMReleaseLog(String mReleaseLog) {
        this.mReleaseLog = mReleaseLog;
    }

}
