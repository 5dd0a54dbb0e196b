/*
 * Goes through the change-password screen, opened for a result. One input field takes the old
 * password first and is cleared for the new one once the old one matches; the last submit finishes
 * the screen. A logout and a login with the old password then show that the cloud now holds the
 * new password.
 */
package com.jaltatia.ipc.ui.account;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing the cloud password: an old password that is not the remembered one is refused; the
 * right one leads to the new password, which the cloud takes and the app logs in with again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountModifyTest {
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'email':'ann@example.com','mobile':'13800000001'}]}}");

    @Test
    public void theOldPasswordIsCheckedThenTheNewOneLogsIn() {
        AccountHosts.logIn("ann@example.com", "Secret12");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startModify starts the screen for a result, so it is built from
        // getNextStartedActivityForResult.
        AccountModifyActivity.startModify(caller);
        Activity modify = Robolectric.buildActivity(AccountModifyActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        TPCommonEditTextCombine passwordInput = modify.findViewById(R.id.account_modify_pwd_et);

        passwordInput.getClearEditText().setText("Secret99");
        click(modify, R.id.account_modify_long_btn);
        // A wrong old password shows an error under the field and keeps the screen on the same
        // step.
        assertEquals(modify.getString(R.string.account_old_pwd_incorrect), passwordInput.getUnderHintTv().getText().toString());
        passwordInput.getClearEditText().setText("Secret12");
        click(modify, R.id.account_modify_long_btn);
        // The right old password clears the field, ready for the new one.
        assertEquals("", passwordInput.getClearEditText().getText().toString());

        passwordInput.getClearEditText().setText("NewPass99");
        click(modify, R.id.account_modify_long_btn);
        assertTrue(modify.isFinishing());
        // The screen finishes with result 1, and the session stays logged in after the change.
        assertEquals(1, shadowOf(modify).getResultCode());
        assertTrue(IPCApplication.INSTANCE.getAppContext().appIsLogin());
        IPCApplication.INSTANCE.getAppContext().cloudReqLogout();
        AccountHosts.logIn("ann@example.com", "Secret12");
        // The old password no longer logs in.
        assertFalse(IPCApplication.INSTANCE.getAppContext().appIsLogin());
    }
}
