package com.jaltatia.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A test's own stand-in data file (JSON written with single quotes) with its account logged in
 * before each test, as a rule: {@code @Rule public StandInData data = new StandInData(JSON, user, password);}.
 * Without an account ({@code new StandInData(JSON)}) the data is only set up; {@link #remembering()}
 * logs in as the login screen does when it keeps the password.
 */
public class StandInData extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private final String json;
    private final String username;
    private final String password;
    private boolean remember;

    public StandInData(String json) {
        this(json, null, null);
    }

    public StandInData(String json, String username, String password) {
        this.json = json;
        this.username = username;
        this.password = password;
    }

    /** Logs in keeping the password, as the login screen does when asked to. */
    public StandInData remembering() {
        remember = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        folder.create();
        File data = folder.newFile("hosts.json");
        Files.write(data.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, data.getPath());
        if (username != null) {
            appContext().cloudReqLogin(username, password, remember, "manual");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    protected void after() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
        folder.delete();
    }

    public IPCAppContext appContext() {
        return IPCApplication.INSTANCE.getAppContext();
    }
}
