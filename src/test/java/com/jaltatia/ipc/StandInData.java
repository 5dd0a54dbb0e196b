package com.jaltatia.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A test's own stand-in data file (JSON written with single quotes) with its account logged in
 * before each test, as a rule: {@code @Rule public StandInData data = new StandInData(JSON, user, password);}.
 * Without an account ({@code new StandInData(JSON)}) the data is only set up; {@link #remembering()}
 * logs in as the login screen does when it keeps the password; {@link #withOutbox()} keeps what the
 * cloud sends. With no JSON (null) the test makes its data itself and gives it to {@link #use(String)}.
 */
public class StandInData extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private final String json;
    private final String username;
    private final String password;
    private boolean remember;
    private boolean keepOutbox;
    private File outbox;
    private String devicePassword;
    private long deviceId;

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

    /** After the login, authenticates the account's first cloud device as admin with this password, for {@link #deviceId()}. */
    public StandInData authenticating(String devicePassword) {
        this.devicePassword = devicePassword;
        return this;
    }

    /** Keeps the messages the cloud sends (its verification codes) in a file, for {@link #lastCode()}. */
    public StandInData withOutbox() {
        keepOutbox = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        folder.create();
        if (keepOutbox) {
            outbox = folder.newFile("outbox.txt");
            System.setProperty(StandInHosts.OUTBOX_PROPERTY, outbox.getPath());
        }
        if (json != null) {
            use(json);
        }
    }

    /** Gives the stand-in hosts this data (single quotes for double) and logs the account in, if there is one. */
    public IPCAppContext use(String json) throws IOException {
        File data = folder.newFile("hosts.json");
        Files.write(data.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, data.getPath());
        if (username != null) {
            appContext().cloudReqLogin(username, password, remember, "manual");
            shadowOf(Looper.getMainLooper()).idle();
            if (devicePassword != null) {
                deviceId = appContext().devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
                appContext().devReqAuthenticate(deviceId, IPCAppContext.LIST_CLOUD, "admin", devicePassword);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return appContext();
    }

    /** A new file in the rule's folder, for a test's own files. */
    public File newFile(String name) throws IOException {
        return folder.newFile(name);
    }

    /** The rule's folder, for a file a test names before it exists. */
    public File getRoot() {
        return folder.getRoot();
    }

    @Override
    protected void after() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
        if (keepOutbox) {
            System.clearProperty(StandInHosts.OUTBOX_PROPERTY);
        }
        folder.delete();
    }

    /** The file {@link #withOutbox()} keeps the cloud's messages in. */
    public File outbox() {
        return outbox;
    }

    /** The last code the cloud sent (the digits that end its last message). */
    public String lastCode() throws IOException {
        List<String> lines = Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8);
        String last = lines.get(lines.size() - 1);
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    /** The first cloud device, which {@link #authenticating(String)} authenticated. */
    public long deviceId() {
        return deviceId;
    }

    public IPCAppContext appContext() {
        return IPCApplication.INSTANCE.getAppContext();
    }
}
