/*
 * Follows the login screen through a terminal-bind refusal. The screen is opened through start
 * with 1013, as a caller would open it. The login brings up the bind dialog, whose second button
 * leads to the verify screen, and the code the cloud sent is read back through the rule's
 * lastCode. After a wrong code and then the right one, the same login screen logs in again and
 * starts the main screen.
 */
package com.jaltatia.ipc.ui.account;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static com.jaltatia.ipc.ui.account.AccountHosts.idle;
import static com.jaltatia.ipc.ui.account.AccountHosts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in on a phone the account does not trust: the cloud refuses (-23024), the login screen
 * offers the SMS verification, a wrong code is refused, the right one binds the phone and the
 * next login reaches the main screen's mine tab (the login was started from it, 1013).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTerminalBindTest {
    /**
     * terminalBind is set with an empty terminals list, so this phone is not yet among the
     * account's bound terminals.
     */
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'email':'ann@example.com','mobile':'13800000001','terminalBind':true,'terminals':[]}]}}");

    @Test
    public void anUntrustedPhoneIsVerifiedBySmsThenLogsIn() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountLoginActivity.start(caller, 1013);
        // The login screen is built from the intent that start fired, so it carries 1013.
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        logIn(login);
        // The bind dialog is found by its tag, and the button at index 1 of its layout starts
        // verification.
        TipsDialog dialog = (TipsDialog) login.getSupportFragmentManager().findFragmentByTag("TAG_TERMINAL_BIND");
        ((ViewGroup) dialog.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        idle();
        Intent verifyIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountTerminalBindVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(AccountTerminalBindVerifyActivity.class, verifyIntent).setup().get();

        // Appending 9 to the sent code makes it wrong, so the screen stays open.
        type(verify, R.id.account_code_form_code_et, hosts.lastCode() + "9");
        click(verify, R.id.account_code_form_submit_btn);
        assertFalse(verify.isFinishing());
        type(verify, R.id.account_code_form_code_et, hosts.lastCode());
        click(verify, R.id.account_code_form_submit_btn);
        assertTrue(verify.isFinishing());
        // The right code finishes the screen with result code 1.
        assertEquals(1, shadowOf(verify).getResultCode());

        // This second login gets through because the verification bound this phone.
        logIn(login);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The 1013 the screen was started with leads to tab index 3.
        assertEquals(3, main.getIntExtra("tab_index", -1));
    }

    /**
     * Fills in the account and password fields and clicks login; click idles the looper, so the
     * reply has been handled by the time this returns.
     */
    private static void logIn(Activity login) {
        type(login, R.id.account_edit_text_input_et, "ann@example.com");
        type(login, R.id.foundation_edit_et, "Secret12");
        click(login, R.id.account_login_login_tv);
    }
}
