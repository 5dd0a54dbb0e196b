package com.jaltatia.tpcrashreport.collector;

import java.io.File;

/**
 * Where the crash files go and the app version written into each of them.
 */
public class CrashCollectorConfig {

    private final File crashDir;
    private final String appVersion;

    /**
     * @param crashDir   folder of the crash files; null means "crash" in the app's files folder
     * @param appVersion version written in the file; null means the installed package's version
     */
    public CrashCollectorConfig(File crashDir, String appVersion) {
        this.crashDir = crashDir;
        this.appVersion = appVersion;
    }

    public File getCrashDir() {
        return crashDir;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
