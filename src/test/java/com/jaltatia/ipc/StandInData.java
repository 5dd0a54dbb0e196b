package com.jaltatia.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A test's own stand-in data file (JSON written with single quotes) and its account logged in. */
public final class StandInData {
    private StandInData() {
    }

    public static IPCAppContext logIn(TemporaryFolder folder, String json, String username, String password) throws IOException {
        File data = folder.newFile("hosts.json");
        Files.write(data.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, data.getPath());
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.cloudReqLogin(username, password, false, "manual");
        shadowOf(Looper.getMainLooper()).idle();
        return appContext;
    }

    public static void clear() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
    }
}
