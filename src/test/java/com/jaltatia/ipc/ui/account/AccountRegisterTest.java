/*
 * Submits the registration form against DATA with no accounts, so every account registered here is
 * new. The first test tries a too-short password and then a valid one, which finishes the screen
 * with the account and password as extras for the login screen. The second test registers a mobile
 * number, logs in with it and reads it back as the account's mobile.
 */
package com.jaltatia.ipc.ui.account;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static com.jaltatia.ipc.ui.account.AccountHosts.toast;
import static com.jaltatia.ipc.ui.account.AccountHosts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering from the login screen: a password too weak for the change-password page is refused
 * with the check's message, and a registration hands the account and password back for the login
 * screen to fill in; a mobile number registered is the account's mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[]}}");

    @Test
    public void aWeakPasswordIsRefusedAndAGoodOneIsHandedBack() {
        Activity register = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
        type(register, R.id.account_code_form_value_et, "dan@example.com");
        type(register, R.id.account_code_form_pwd_et, "ab");
        click(register, R.id.account_code_form_submit_btn);
        assertFalse(register.isFinishing());
        // The two-character password is refused with the too-short message, formatted with 6.
        assertEquals(register.getString(R.string.ipc_sanity_too_short, 6), toast());

        type(register, R.id.account_code_form_pwd_et, "Secret12");
        click(register, R.id.account_code_form_submit_btn);
        // A valid password finishes the screen, and the result intent holds the account under
        // account_id and the password under account_pwd.
        assertTrue(register.isFinishing());
        assertEquals("dan@example.com", shadowOf(register).getResultIntent().getStringExtra("account_id"));
        assertEquals("Secret12", shadowOf(register).getResultIntent().getStringExtra("account_pwd"));
    }

    @Test
    public void aMobileRegistrationKeepsItsNumber() {
        Activity register = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
        type(register, R.id.account_code_form_value_et, "13800000002");
        type(register, R.id.account_code_form_pwd_et, "Secret12");
        click(register, R.id.account_code_form_submit_btn);
        // The registered number then logs in, and the logged-in account's mobile is read back from
        // it.
        AccountHosts.logIn("13800000002", "Secret12");
        assertEquals("13800000002", IPCApplication.INSTANCE.getAppContext().getMobileOfCurrentUser());
    }
}
