package com.jaltatia.ipc.ui.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.StandInData;

/**
 * For the account and mine tests: the stand-in hosts read the data a test gives (single quotes
 * for double), and the verification codes the cloud sends are read back from its outbox.
 */
public class AccountHosts extends StandInData {

    public AccountHosts(String data) {
        super(data);
        withOutbox();
    }

    @Override
    protected void before() throws Throwable {
        super.before();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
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

    /** The text of the message last shown over the screen. */
    public static String toast() {
        return com.jaltatia.ipc.ViewTexts.of(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).trim();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
