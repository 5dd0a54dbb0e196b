package com.jaltatia.ipc.stub;

import com.jaltatia.tpcrashreport.exceptionhandler.TPNativeCrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the native crash catcher library (JNI) that TPNativeCrashHandler is written for: it is
 * installed with the handler and a dump folder, and when native code faults on a thread it writes a
 * dump of that fault into the folder and calls the handler's onNativeCrashed(threadName, dumpPath)
 * from the faulting thread. The host JVM runs none of the app's native code, so a fault is caused
 * on purpose through {@link #fault}: a thread of the given name faults (SIGSEGV) and is reported.
 */
public final class NativeCrashCatcher {
    private static TPNativeCrashHandler handler;
    private static File dumpDir;

    private NativeCrashCatcher() {
    }

    public static synchronized void install(TPNativeCrashHandler crashHandler, File folder) {
        handler = crashHandler;
        dumpDir = folder;
    }

    /** A native fault on a new thread named threadName; returns its dump file once it is reported. */
    public static File fault(String threadName) throws Exception {
        FutureTask<File> task = new FutureTask<>(() -> report(Thread.currentThread()));
        new Thread(task, threadName).start();
        return task.get();
    }

    private static synchronized File report(Thread thread) throws IOException {
        dumpDir.mkdirs();
        File dump = File.createTempFile("dump_", ".dmp", dumpDir);
        StringBuilder text = new StringBuilder("signal: 11 (SIGSEGV)\nthread: ").append(thread.getName())
                .append("\ntid: ").append(thread.getId()).append("\ntime: ").append(System.currentTimeMillis()).append('\n');
        for (StackTraceElement element : thread.getStackTrace()) {
            text.append("\tat ").append(element).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(dump)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        handler.onNativeCrashed(thread.getName(), dump.getPath());
        return dump;
    }
}
