package com.jaltatia.ipc.ui.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * For the account and mine tests: the stand-in hosts read the data a test gives (single quotes
 * for double), and the verification codes the cloud sends are read back from its outbox.
 */
public class AccountHosts extends ExternalResource {
    private final String data;
    private final TemporaryFolder folder = new TemporaryFolder();
    private File outbox;

    public AccountHosts(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        folder.create();
        File file = folder.newFile("hosts.json");
        Files.write(file.toPath(), data.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        outbox = folder.newFile("outbox.txt");
        System.setProperty(StandInHosts.DATA_PROPERTY, file.getPath());
        System.setProperty(StandInHosts.OUTBOX_PROPERTY, outbox.getPath());
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void after() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
        System.clearProperty(StandInHosts.OUTBOX_PROPERTY);
        folder.delete();
    }

    /** The last code the cloud sent (the digits that end its last message). */
    public String lastCode() throws IOException {
        List<String> lines = Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8);
        String last = lines.get(lines.size() - 1);
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    /** Logs the app in to the cloud account, as the login screen does. */
    public static void logIn(String account, String password) {
        com.jaltatia.ipc.app.IPCApplication.INSTANCE.getAppContext().cloudReqLogin(account, password, true, "manual");
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
