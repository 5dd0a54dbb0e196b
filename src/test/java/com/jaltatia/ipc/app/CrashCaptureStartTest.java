/*
 * Checks that the application start, which Robolectric runs before each test, has installed crash
 * capture. An uncaught Java exception handed straight to the default handler must leave exactly
 * one file in files/crash, and so must a native fault raised through NativeCrashCatcher.fault. The
 * Java report starts with java_crash_ and holds the exception line. The native report starts with
 * native_crash_ and records the thread name and the dump path, including when the thread name is
 * empty.
 */
package com.jaltatia.ipc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.ipc.stub.NativeCrashCatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The program's start installs the Java and native crash capture: a crash lands in files/crash. */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureStartTest {

    @Test
    public void uncaughtExceptionAfterStartIsWrittenToTheCrashFolder() throws Exception {
        IPCApplication app = (IPCApplication) RuntimeEnvironment.getApplication();
        // Calls the installed handler directly instead of throwing, so the test thread lives on
        // and can read the folder afterwards.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("crash at start"));

        File[] files = new File(app.getFilesDir(), "crash").listFiles();
        // Exactly one file is expected, so a single crash must give a single report.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("java_crash_"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("java.lang.IllegalStateException: crash at start"));
    }

    @Test
    public void nativeFaultAfterStartIsWrittenToTheCrashFolderNamingItsDump() throws Exception {
        IPCApplication app = (IPCApplication) RuntimeEnvironment.getApplication();
        // fault returns the dump file it made, and the report must name that exact path.
        File dump = NativeCrashCatcher.fault("decoder-7");

        File[] files = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("native_crash_"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("thread: decoder-7\n") && text.contains("dump: " + dump.getPath()));
        // The report only points at the dump, so the dump itself must also be on disk.
        assertTrue(dump.isFile());
    }

    @Test
    public void nativeFaultOnAnUnnamedThreadIsStillWrittenNamingItsDump() throws Exception {
        IPCApplication app = (IPCApplication) RuntimeEnvironment.getApplication();
        // An empty thread name must not stop the report; only the dump line is checked, since
        // there is no name to show.
        File dump = NativeCrashCatcher.fault("");

        File[] files = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("dump: " + dump.getPath()));
    }
}
