/*
 * Follows the app from a cold start to the device list. The phone-state permission is granted and
 * AppBootActivity starts AccountLoginActivity. A wrong password leaves the user there with an
 * error toast, and the right one starts MainActivity on tab 0. The main screen is then built from
 * that intent, and its tab container's texts must include both devices of the account's data.
 * logIn serves both attempts on the same login activity.
 */
package com.jaltatia.ipc.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ViewTexts;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program starts from AppBootActivity at the login screen; an account of the stand-in data
 * file logs in and reaches the main screen's device list with its devices; a wrong password
 * shows the login error.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startLoginAndDeviceList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity boot = Robolectric.buildActivity(AppBootActivity.class).setup().get();
        Intent loginIntent = shadowOf(boot).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(AccountLoginActivity.class, loginIntent).setup().get();

        logIn(login, "demo@example.com", "wrong-password");
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(toast.isShowing());
        assertEquals(login.getString(R.string.ipc_error_wrong_password),
                ((TextView) toast.getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString());
        // The failed login starts no activity, so the user stays on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        logIn(login, "demo@example.com", "Demo1234");
        Intent mainIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertEquals(0, mainIntent.getIntExtra("tab_index", -1));
        Activity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().visible().get();
        // Idled after the activity becomes visible so the device list has loaded before its texts
        // are read.
        ShadowLooper.idleMainLooper();
        // ViewTexts collects the texts under the tab container; the same string is passed as the
        // assert message, so a failure shows what was on screen.
        String texts = ViewTexts.of(main.findViewById(R.id.main_tab_container));
        assertTrue(texts, texts.contains("Front door"));
        assertTrue(texts, texts.contains("Garage NVR"));
    }

    /**
     * Fills the account and password fields, presses login, then idles so the result (a toast or
     * the next activity) is posted before the caller checks it.
     */
    private static void logIn(Activity login, String account, String password) {
        ((TextView) login.findViewById(R.id.account_edit_text_input_et)).setText(account);
        ((TextView) login.findViewById(R.id.foundation_edit_et)).setText(password);
        login.findViewById(R.id.account_login_login_tv).performClick();
        ShadowLooper.idleMainLooper();
    }
}
