/*
 * Runs the discover module's account hook through the real screens. MainActivity opened on tab 2
 * registers an AccountInfoCallback in DiscoverRecord. The test fires that callback's login
 * request, follows the started intent into AccountLoginActivity and logs in with the AccountHosts
 * account. It then checks the intent the login screen starts next. DiscoverServerRule supplies the
 * discover content. The callback object read before the login is the same one checked afterwards,
 * so its isLoggedIn and getAccountId show the result of the login done through the screens.
 */
package com.jaltatia.ipc.ui.discover;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static com.jaltatia.ipc.ui.account.AccountHosts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.ui.account.AccountHosts;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.tpdiscover.DiscoverServerRule;
import com.jaltatia.tpdiscover.DiscoverServerRuleKt;
import com.jaltatia.tpdiscover.listener.AccountInfoCallback;
import com.jaltatia.tpdiscover.listener.DiscoverRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The discover tab registers the app's account callbacks: logged out, the module's login request
 * opens the login screen as started from discover (1014), and that login comes back to the
 * discover tab, after which the module sees the account.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverHelperTest {
    /**
     * The username and password in this rule's single account are the ones typed into the login
     * screen below; if either changes here, that login no longer matches.
     */
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'email':'ann@example.com','mobile':'13800000001'}]}}");
    @Rule
    public DiscoverServerRule server = new DiscoverServerRule(DiscoverServerRuleKt.CONTENT);

    @Test
    public void aLoginFromDiscoverReturnsToItsTab() {
        Intent discoverTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab_index", 2);
        Activity main = Robolectric.buildActivity(MainActivity.class, discoverTab).setup().get();
        // Read only after setup, because the callback is registered while MainActivity starts; at
        // that point it reports logged out.
        AccountInfoCallback account = DiscoverRecord.INSTANCE.getAccountInfoCallback();
        assertFalse(account.isLoggedIn());

        account.onLoginClick();
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(1014, loginIntent.getIntExtra("account_start_from_activity", -1));
        Activity login = Robolectric.buildActivity(AccountLoginActivity.class, loginIntent).setup().get();
        type(login, R.id.account_edit_text_input_et, "ann@example.com");
        type(login, R.id.foundation_edit_et, "Secret12");
        click(login, R.id.account_login_login_tv);

        // For a login started from discover, the login screen restarts MainActivity with tab_index
        // 2 and extra_back_to_discover set.
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("tab_index", -1));
        assertTrue(back.getBooleanExtra("extra_back_to_discover", false));
        assertTrue(account.isLoggedIn());
        // The account id the module sees equals the cloud token that the app context holds after
        // the login.
        assertEquals(IPCApplication.INSTANCE.getAppContext().AppConfigGetCloudToken(), account.getAccountId());
    }
}
