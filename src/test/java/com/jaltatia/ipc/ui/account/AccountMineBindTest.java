/*
 * Walks the bind-mobile path from the personal page. The test logs in, starts the personal page
 * with the account's username, email and empty mobile, clicks the bind row and builds the bind
 * screen from the intent started for a result. Each submit is followed by a check of whether the
 * screen finished and of the account's mobile in the app context. The bind screen's result is
 * finally handed back to the personal page, which shows the number masked.
 */
package com.jaltatia.ipc.ui.account;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static com.jaltatia.ipc.ui.account.AccountHosts.toast;
import static com.jaltatia.ipc.ui.account.AccountHosts.idle;
import static com.jaltatia.ipc.ui.account.AccountHosts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The personal page binds a mobile number: the code goes to the account's email, a wrong code and a
 * number that is not a mobile's are refused, and the right one gives the account the number, which
 * the page then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMineBindTest {
    /**
     * The mobile is empty, so the personal page offers to bind one.
     */
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'email':'ann@example.com','mobile':''}]}}");

    @Test
    public void aMobileIsBoundWithTheCodeSentToTheEmail() throws Exception {
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        AccountHosts.logIn("ann@example.com", "Secret12");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountMineActivity.start(caller, appContext.getUsername(), appContext.getEmailOfCurrentUser(),
                appContext.getMobileOfCurrentUser());
        Activity mine = Robolectric.buildActivity(AccountMineActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        click(mine, R.id.account_mine_bind_mobile_layout);
        // The bind screen is started for a result, so the personal page can read the number it
        // hands back.
        ShadowActivity.IntentForResult bindStart = shadowOf(mine).getNextStartedActivityForResult();
        Intent bindIntent = bindStart.intent;
        assertEquals(AccountBindActivity.class.getName(), bindIntent.getComponent().getClassName());
        // The personal page opens the bind screen with bind_type 1 and request code 1004.
        assertEquals(1, bindIntent.getIntExtra("bind_type", 0));
        assertEquals(1004, bindStart.requestCode);
        Activity bind = Robolectric.buildActivity(AccountBindActivity.class, bindIntent).setup().get();

        type(bind, R.id.account_code_form_value_et, "13800000009");
        // The code sent to the email with a trailing 9 added is wrong, so the screen stays open
        // and the mobile stays empty.
        type(bind, R.id.account_code_form_code_et, hosts.lastCode() + "9");
        click(bind, R.id.account_code_form_submit_btn);
        assertFalse(bind.isFinishing());
        assertEquals("", appContext.getMobileOfCurrentUser());

        // a number that is not a mobile's is refused with the cloud's error
        type(bind, R.id.account_code_form_value_et, "12345");
        // The right code paired with a malformed number is still refused, this time with the
        // cloud's format error.
        type(bind, R.id.account_code_form_code_et, hosts.lastCode());
        click(bind, R.id.account_code_form_submit_btn);
        assertFalse(bind.isFinishing());
        assertEquals(bind.getString(R.string.ipc_error_account_format), toast());

        // The code field still holds the right code from the step before, so only the number
        // changes here.
        type(bind, R.id.account_code_form_value_et, "13800000009");
        click(bind, R.id.account_code_form_submit_btn);
        assertTrue(bind.isFinishing());
        assertEquals("13800000009", appContext.getMobileOfCurrentUser());
        // the personal page shows the number it hands back
        shadowOf(mine).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The shown number keeps its first three and last four digits and stars the middle four.
        assertEquals("138****0009", ((TextView) mine.findViewById(R.id.account_mine_bind_mobile_content_tv)).getText().toString());
    }
}
