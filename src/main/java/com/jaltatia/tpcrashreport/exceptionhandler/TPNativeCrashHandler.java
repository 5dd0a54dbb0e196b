/*
 * Turns a native crash notice into a crash report by finding a live Java thread with the given
 * name, collecting crash info without a throwable, storing the dump path and writing the file
 * through a CrashCollector. The collector gets no next handler and no file callback, so the
 * NativeCrashCallback is the only callback passed to it.
 */
package com.jaltatia.tpcrashreport.exceptionhandler;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jaltatia.tpcrashreport.collector.CrashCollector;
import com.jaltatia.tpcrashreport.collector.CrashCollectorConfig;

import java.util.Iterator;

public class TPNativeCrashHandler {

    private static final String KEY_TAG = "tplink_crash";

    private final CrashCollector mCollector;

    public TPNativeCrashHandler(@NonNull Application application,
                                @NonNull CrashCollectorConfig config,
                                @NonNull NativeCrashCallback callback) {
        mCollector = new CrashCollector(application, null, config, null, "native_crash", callback);
    }

    public void onNativeCrashed(String threadName, String crashDumpPath) {
        Log.e(KEY_TAG, "========run java crash code=======");
        Log.e(KEY_TAG, "========crash thread name is" + threadName + "========");
        // A null or empty name may match no thread; the report is still collected and written.
        if (threadName == null || threadName.isEmpty()) {
            Log.e(KEY_TAG, "========crash thread name is empty========");
        }

        // Stays null when no live thread has the name, and the collector then receives a null
        // thread.
        Thread targetThread = null;
        //获取所有的thread
        Iterator<Thread> iterator = Thread.getAllStackTraces().keySet().iterator();
        while (iterator.hasNext()) {
            Thread thread = iterator.next();
            // Names are compared exactly, and the loop stops at the first match, so with duplicate
            // names the chosen thread depends on the key set's iteration order.
            if (thread.getName().equals(threadName)) {
                targetThread = thread;
                break;
            }
        }

        // Same collect-then-write order as JavaCrashHandler, with the dump path set between the
        // two calls.
        mCollector.collectCrashInfo(targetThread, null);
        mCollector.setCrashDumpPath(crashDumpPath);
        mCollector.writeCrashFile();
    }
}
