/*
 * Two Robolectric tests exercise the account safety page against the account host run by the
 * AccountHosts rule. The binding test goes through the page's launch, the switch and the
 * confirming dialog. It then enters a wrong and then the right SMS code on the verify page, hands
 * that page's result back to the safety page, and re-reads the flag from the cloud. The
 * fingerprint test turns on Robolectric's fingerprint feature and shadow reader before the
 * activity is built, so the page sees a reader. It then feeds one failed and one successful
 * authentication into the verify dialog.
 */
package com.jaltatia.ipc.ui.mine;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static com.jaltatia.ipc.ui.account.AccountHosts.idle;
import static com.jaltatia.ipc.ui.account.AccountHosts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.foundation.dialog.TipsDialog;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.account.AccountHosts;
import com.jaltatia.ipc.ui.account.AccountTerminalBindVerifyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Account safety turns terminal binding on from a phone not yet bound: the SMS code is verified
 * (a wrong one refused), the page shows binding on with its terminal list, and the cloud keeps it.
 * On a phone with a fingerprint reader (Robolectric's) it turns fingerprint login on for the user
 * once an enrolled finger is recognised (an unknown one refused).
 */
@RunWith(RobolectricTestRunner.class)
public class MineAccountSafetyTest {
    /**
     * The account starts with terminal binding off and no terminals, and it has a mobile number
     * for the SMS code; hosts.lastCode() later reads the code that was issued.
     */
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'email':'ann@example.com','mobile':'13800000001','terminalBind':false,'terminals':[]}]}}");

    @Test
    public void terminalBindingIsTurnedOnWithTheSmsCode() throws Exception {
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        // The login happens before any page is built so the safety page loads this account's
        // settings.
        AccountHosts.logIn("ann@example.com", "Secret12");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts an intent from the caller, and the safety activity is then built from
        // that intent so whatever launch put in it arrives.
        MineAccountSafetyActivity.launch(caller);
        MineAccountSafetyActivity safety = Robolectric.buildActivity(MineAccountSafetyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        View terminalManage = safety.findViewById(R.id.mine_terminal_manage);
        // The terminal management entry stays hidden while binding is off.
        assertEquals(View.GONE, terminalManage.getVisibility());

        // The image view inside the setting item is the clickable part of the switch.
        safety.findViewById(R.id.mine_terminal_binding_switch).findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        // The dialog is found by its fragment tag; its second button is the one the test expects
        // to open the verify page.
        TipsDialog verifyHint = (TipsDialog) safety.getSupportFragmentManager().findFragmentByTag("ENABLE_BIND");
        ((ViewGroup) verifyHint.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        idle();
        Intent verifyIntent = shadowOf(safety).getNextStartedActivity();
        assertEquals(AccountTerminalBindVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(AccountTerminalBindVerifyActivity.class, verifyIntent).setup().get();
        // Appending a 9 makes the code differ from the issued one, so submitting must leave
        // binding off, as the next assertion checks.
        type(verify, R.id.account_code_form_code_et, hosts.lastCode() + "9");
        click(verify, R.id.account_code_form_submit_btn);
        assertFalse(appContext.cloudIsTerminalBindEnable());
        type(verify, R.id.account_code_form_code_et, hosts.lastCode());
        click(verify, R.id.account_code_form_submit_btn);
        // The right code makes the verify page finish.
        assertTrue(verify.isFinishing());

        // Separately built activities do not exchange results, so the verify page's result code
        // and intent are delivered to the safety page by hand; only then does it show the terminal
        // management entry.
        shadowOf(safety).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertEquals(View.VISIBLE, terminalManage.getVisibility());
        // The flag is fetched again from the host, so the assertions check the cloud's stored
        // state rather than only the page's.
        appContext.cloudReqGetTerminalBindFeatureEnable();
        idle();
        assertTrue(appContext.cloudIsTerminalBindEnable());
        assertTrue(appContext.cloudIsCurrentTerminalBound());
    }

    @Test
    public void fingerprintLoginIsTurnedOnWithARecognisedFinger() {
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        AccountHosts.logIn("ann@example.com", "Secret12");
        // The feature flag, the detected hardware and one enrolled fingerprint are all set before
        // the activity is built, which is when the page decides whether to offer fingerprint
        // login.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        MineAccountSafetyActivity safety = Robolectric.buildActivity(MineAccountSafetyActivity.class).setup().get();
        idle();

        // Clicking the switch opens the verify dialog under the tag VERIFY.
        safety.findViewById(R.id.mine_fingerprint_login_switch).performClick();
        idle();
        VerifyFingerprintDialog verify = (VerifyFingerprintDialog) safety.getSupportFragmentManager().findFragmentByTag("VERIFY");
        // A failed match shows the hint text in the dialog and leaves the user's biometric setting
        // off.
        reader.authenticationFails();
        idle();
        assertEquals(View.VISIBLE, verify.requireView().findViewById(R.id.verify_fingerprint_hint_tv).getVisibility());
        assertFalse(appContext.AppConfigGetBiometricSetting("ann@example.com"));

        // A successful match stores the setting for this username and removes the dialog.
        reader.authenticationSucceeds();
        idle();
        assertTrue(appContext.AppConfigGetBiometricSetting("ann@example.com"));
        assertNull(safety.getSupportFragmentManager().findFragmentByTag("VERIFY"));
    }
}
