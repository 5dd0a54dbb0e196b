/*
 * Installs itself as the process-wide default uncaught-exception handler and, on a crash, has a
 * CrashCollector record the thread and throwable and write them to a crash file. The handler that
 * was the default before construction is passed to the collector, and handleByDefault takes over
 * if collecting or writing throws.
 */
package com.jaltatia.tpcrashreport.exceptionhandler;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.tpcrashreport.collector.CrashCollector;
import com.jaltatia.tpcrashreport.collector.CrashCollectorConfig;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    private final Application application;
    private final CrashCollector collector;

    public JavaCrashHandler(@NonNull Application application, CrashCollectorConfig config, @Nullable CrashFileCallback callback) {
        this.application = application;
        // 原始默认异常处理作为新的异常处理中next
        Thread.UncaughtExceptionHandler nextHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        collector = new CrashCollector(this.application,
                nextHandler, config, callback, "java_crash", null);
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // Catching Throwable, errors included, means a failure while reporting still hands the
        // original thread and throwable to handleByDefault.
        try {
            collector.collectCrashInfo(thread, throwable);
            collector.writeCrashFile();
        } catch (Throwable throwable1) {
            collector.handleByDefault(thread, throwable);
        }
    }
}
