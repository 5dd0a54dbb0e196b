/*
 * Checks the two crash handlers. The Java handler must write a report file and still pass the
 * throwable on to the default handler that was installed before it. The native handler must hand
 * its dump path and a header file tagged native to its callback. Both write under the crashes
 * folder of the app cache, and the default uncaught-exception handler is put back after each test.
 */
package com.jaltatia.tpcrashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltatia.tpcrashreport.collector.CrashCollectorConfig;
import com.jaltatia.tpcrashreport.exceptionhandler.JavaCrashHandler;
import com.jaltatia.tpcrashreport.exceptionhandler.TPNativeCrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Captured when the test instance is created, before any test installs its own handler.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(app.getCacheDir(), "crashes");

    @After
    public void restore() {
        // Constructing JavaCrashHandler changes the process-wide default handler, so leaving it in
        // place would affect later tests.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void javaCrashIsWrittenAndHandedToThePreviousHandler() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        File[] reported = new File[1];
        // The asserts depend on this constructor making itself the default handler and keeping the
        // lambda above as the one it passes the throwable on to.
        new JavaCrashHandler(app, new CrashCollectorConfig(dir, "1.0"), file -> reported[0] = file);

        IllegalStateException crash = new IllegalStateException("boom");
        // Calling the installed handler directly simulates an uncaught exception without ending
        // the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, passedOn[0]);
        assertTrue(reported[0].getName().startsWith("java_crash_"));
        String text = new String(Files.readAllBytes(reported[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
        assertTrue(text.contains("version: 1.0"));
    }

    @Test
    public void nativeCrashNamesItsDumpAndIsTaggedNative() {
        File[] head = new File[1];
        String[] dump = new String[1];
        // The version is null here, unlike the 1.0 in the Java case.
        TPNativeCrashHandler handler = new TPNativeCrashHandler(app, new CrashCollectorConfig(dir, null),
                (file, path) -> { head[0] = file; dump[0] = path; });

        // Even with an empty thread name, the dump path still reaches the callback.
        handler.onNativeCrashed("", "/data/dump0");
        assertEquals("/data/dump0", dump[0]);

        handler.onNativeCrashed(Thread.currentThread().getName(), "/data/dump1");
        assertEquals("/data/dump1", dump[0]);
        assertTrue(head[0].getName().startsWith("native_crash_"));
    }
}
