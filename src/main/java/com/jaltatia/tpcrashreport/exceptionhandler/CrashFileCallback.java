package com.jaltatia.tpcrashreport.exceptionhandler;

import java.io.File;

/**
 * 崩溃日志文件callback接口
 */
public interface CrashFileCallback {

    /**
     * 捕获到文件后的回调
     *
     * @param logFile ：捕获到的异常文件
     */
    void onCrashFile(File logFile);

}
