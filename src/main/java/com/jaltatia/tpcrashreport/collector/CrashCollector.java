/*
 * Callers use this class in a fixed order: collectCrashInfo first, then setCrashDumpPath if a dump
 * file exists, then writeCrashFile. collectCrashInfo saves the thread, throwable, time and built
 * text in fields. writeCrashFile reads those fields, so calling it first would write text that was
 * never collected. Each new collectCrashInfo call replaces the previous crash's state.
 */
package com.jaltatia.tpcrashreport.collector;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.jaltatia.tpcrashreport.exceptionhandler.CrashFileCallback;
import com.jaltatia.tpcrashreport.exceptionhandler.NativeCrashCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gathers the app, device and stack information of one crash, writes it to a file named after the
 * tag and the time, tells the callbacks, then hands a Java crash on to the next handler.
 */
public class CrashCollector {

    private final Application application;
    private final Thread.UncaughtExceptionHandler nextHandler;
    private final CrashCollectorConfig config;
    private final CrashFileCallback fileCallback;
    private final String tag;
    private final NativeCrashCallback nativeCallback;

    /**
     * These fields hold the latest crash. collectCrashInfo sets them and writeCrashFile reads
     * them.
     */
    private Thread crashThread;
    private Throwable crashThrowable;
    private String crashInfo;
    private String crashDumpPath;
    private long crashTime;

    public CrashCollector(Application application, Thread.UncaughtExceptionHandler nextHandler,
                          CrashCollectorConfig config, CrashFileCallback fileCallback, String tag,
                          NativeCrashCallback nativeCallback) {
        this.application = application;
        this.nextHandler = nextHandler;
        this.config = config;
        this.fileCallback = fileCallback;
        this.tag = tag;
        this.nativeCallback = nativeCallback;
    }

    public void collectCrashInfo(Thread thread, Throwable throwable) {
        crashThread = thread;
        crashThrowable = throwable;
        // The same crashTime is used for the "time:" line and the file name, so a file and its
        // contents always show one instant.
        crashTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("type: ").append(tag).append('\n');
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                .format(new Date(crashTime))).append('\n');
        sb.append("package: ").append(application.getPackageName()).append('\n');
        sb.append("version: ").append(appVersion()).append('\n');
        sb.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("pid: ").append(Process.myPid()).append('\n');
        sb.append("thread: ").append(thread == null ? "unknown" : thread.getName()).append('\n');
        // A throwable gives its full printed trace, causes included. Without one, the thread's
        // current stack is listed instead. With neither, the text ends after the header lines.
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            sb.append(writer);
        } else if (thread != null) {
            for (StackTraceElement element : thread.getStackTrace()) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        crashInfo = sb.toString();
    }

    public void setCrashDumpPath(String crashDumpPath) {
        this.crashDumpPath = crashDumpPath;
    }

    public void writeCrashFile() {
        // A config directory takes precedence. Otherwise the files go to "crash" under the app's
        // files folder.
        File dir = config != null && config.getCrashDir() != null
                ? config.getCrashDir() : new File(application.getFilesDir(), "crash");
        File file = new File(dir, tag + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                .format(new Date(crashTime)) + ".log");
        String text = crashInfo;
        // The dump path is added only if setCrashDumpPath was called with a non-null value after
        // collectCrashInfo.
        if (crashDumpPath != null) {
            text += "dump: " + crashDumpPath + '\n';
        }
        // A failed write only prints its exception. The callbacks still run and get the file
        // object even if the file was never written.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (nativeCallback != null) {
            nativeCallback.onCrash(file, crashDumpPath);
        }
        if (fileCallback != null) {
            fileCallback.onCrashFile(file);
        }
        // Only a crash that came with a throwable is handed on. With no throwable, nothing reaches
        // nextHandler.
        if (crashThrowable != null) {
            handleByDefault(crashThread, crashThrowable);
        }
    }

    public void handleByDefault(Thread thread, Throwable throwable) {
        if (nextHandler != null) {
            nextHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * A config version takes precedence. Otherwise the text is versionName plus versionCode, for
     * example "2.1.0 (210)". Any lookup error gives "unknown".
     */
    private String appVersion() {
        if (config != null && config.getAppVersion() != null) {
            return config.getAppVersion();
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            return "unknown";
        }
    }
}
