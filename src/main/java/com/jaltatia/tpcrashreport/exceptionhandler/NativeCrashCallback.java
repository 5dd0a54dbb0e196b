/*
 * Callback receiving a native crash's header log file and its dump path.
 */
package com.jaltatia.tpcrashreport.exceptionhandler;

import java.io.File;

public interface NativeCrashCallback {
    void onCrash(File crashLogHeadInfo, String crashDumpPath);
}
