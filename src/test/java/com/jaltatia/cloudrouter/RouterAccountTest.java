package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup;
import com.jaltatia.cloudrouter.activity.entrysection.AccountForgetActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountRegisterActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountRegisterVerifyFragment;
import com.jaltatia.ipc.Phone;
import com.jaltatia.ipc.R;
import com.jaltatia.slpservicejni.StandInData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.res.StringResources;

/** The cloud account jobs: login, registration and the forgotten password, in their host screens. */
@RunWith(RobolectricTestRunner.class)
public class RouterAccountTest {
    private RouterDriver driver;

    @Before
    public void setUp() throws Exception {
        RouterDriver.useData("{\"cloud\":{\"accounts\":{\"user@example.com\":{\"password\":\"secret123\",\"devices\":["
                + "{\"deviceId\":\"DEV-1\",\"status\":1,\"deviceType\":\"WIRELESSROUTER\",\"alias\":\"Hall\",\"deviceMac\":1}]}},"
                + "\"sent_codes\":{\"new@example.com\":\"246810\",\"user@example.com\":\"135790\"}}}");
        driver = new RouterDriver();
        // start settles the driver, so any screen the launcher opens at once is already on the
        // stack when a test begins.
        driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
    }

    private String string(int id) {
        // Toasts are compared with the resolved resource text, so the checks follow the strings in
        // the resource table.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void loginOpensTheAccountsRouterAWrongPasswordIsRefusedAndLogoutLeavesTheCloudMode() {
        driver.click("router_init_cloud_login_tv");
        driver.type("router_login_account_et", "user@example.com");
        driver.type("router_login_password_et", "wrong-one");
        driver.click("router_login_tv");
        // The stack only changes when a screen starts or finishes, so a refused login leaves the
        // login screen on top.
        assertTrue(driver.current() instanceof AccountLoginActivity);

        driver.type("router_login_password_et", "secret123");
        driver.click("router_login_tv");
        assertTrue(driver.current() instanceof TabActivityGroup);
        assertEquals("Hall", driver.text("router_tab_name_tv"));

        driver.click("router_tab_logout_tv");
        assertTrue(driver.current() instanceof InitAppActivity);
        // Logout must also clear AppContext's cloud mode, not only return to the launcher.
        assertFalse(app.router.AppContext.isCloudMode());
    }

    @Test
    public void registerStepOneSendsNoCodeForAnAccountItsOwnRuleRejects() {
        driver.click("router_init_cloud_login_tv");
        driver.click("router_login_register_tv");
        driver.type("account_register_account_et", "someone@example.com");
        driver.click("account_register_checkbox");
        driver.click("account_register_register_tv");
        String toast = RouterDriver.lastToast();
        // Either the e-mail or the phone error toast passes; the test does not fix which rule the
        // address is judged by.
        assertTrue(toast, toast.equals(string(StringResources.account_email_register_error_toast))
                || toast.equals(string(StringResources.account_phone_register_error_toast)));
        assertFalse(StandInData.section("cloud").optJSONObject("sent_codes").has("someone@example.com"));
    }

    /** The registration of new@example.com, opened at the given step. */
    private AccountRegisterActivity openRegisterStep(int step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountRegisterActivity.class);
        intent.putExtra("EXTRA_ACCOUNT_ID", "new@example.com");
        AccountRegisterActivity host = driver.start(AccountRegisterActivity.class, intent);
        // Step 1 shows the code box and step 2 the password box, as the tests below use them;
        // settle lets the fragment change and its work end.
        host.switchFragment(step);
        driver.settle();
        return host;
    }

    /** Starts a request whose answer waits for the cloud, goes back a step meanwhile, then lets it answer: nothing may fail. */
    private void leaveWhileTheCloudAnswers(Runnable request, android.app.Activity host) {
        // A one-element array lets the handler lambda store what any thread without its own
        // handler throws.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // Replacing the default handler keeps a background exception for the assertion below; the
        // finally restores the original handler even if settle throws.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            synchronized (StandInData.class) {
                request.run();
                host.onBackPressed();
            }
            // Settling after the lock is released lets the held answer arrive with the step
            // already gone.
            driver.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        // Comparing with null through assertEquals prints the caught throwable if there is one.
        assertEquals(null, crash[0]);
    }

    @Test
    public void registerCodeStepLeadsToThePasswordStepAndClearsAWrongCode() {
        openRegisterStep(1);
        driver.type("account_register_verifycode", "000000");
        // A wrong code must empty the box.
        assertEquals("", driver.text("account_register_verifycode"));

        driver.type("account_register_verifycode", "246810");
        assertNotNull(driver.view("account_register_pwd_et"));
    }

    @Test
    public void backFromTheRegisterCodeStepShowsTheAccountAgain() {
        openRegisterStep(1);
        driver.back();
        // Phone.field reaches the edit box inside the account row, which must again show the
        // address passed in the intent extra.
        assertEquals("new@example.com", Phone.field(driver.view("account_register_account_et")).getText().toString());
    }

    @Test
    public void leavingTheRegisterCodeStepWhileItsResendRunsIsNoCrash() {
        AccountRegisterActivity host = openRegisterStep(1);
        // lastSendTime is moved back by 61 and the main looper is run one second forward; the tap
        // below must then report true.
        AccountRegisterVerifyFragment.lastSendTime -= 61;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The resend tap is the request that leaveWhileTheCloudAnswers holds back while the back
        // press runs.
        leaveWhileTheCloudAnswers(() -> assertTrue(Phone.tap(driver.view("account_register_sendagain_tv"), false)), host);
        assertNotNull(driver.view("account_register_account_et"));
    }

    @Test
    public void leavingTheForgetCodeStepWhileItsCheckRunsIsNoCrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountForgetActivity.class);
        intent.putExtra("EXTRA_ACCOUNT_ID", "user@example.com");
        AccountForgetActivity host = driver.start(AccountForgetActivity.class, intent);
        host.switchFragment(1);
        driver.settle();
        leaveWhileTheCloudAnswers(() -> Phone.field(driver.view("account_forget_verifycode")).setText("135790"), host);
        assertNotNull(driver.view("account_forget_account_et"));
    }

    @Test
    public void forgetStepsCheckTheSentCodeBeforeThePasswordStep() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountForgetActivity.class);
        intent.putExtra("EXTRA_ACCOUNT_ID", "user@example.com");
        AccountForgetActivity host = driver.start(AccountForgetActivity.class, intent);
        driver.click("account_forget_account_finish_tv");
        // The finish tap on the account step must give the account-not-exist toast.
        assertEquals(string(StringResources.account_not_exist), RouterDriver.lastToast());

        host.switchFragment(1);
        driver.settle();
        driver.type("account_forget_verifycode", "999999");
        // A wrong code keeps the code box shown, so the step has not moved on.
        assertTrue(driver.view("account_forget_verifycode").isShown());

        driver.type("account_forget_verifycode", "135790");
        assertNotNull(driver.view("account_forget_pwd_et"));
    }

    @Test
    public void aTooShortRegisterPasswordShowsNoStrength() {
        openRegisterStep(2);
        driver.type("account_register_pwd_et", "abc");
        // Three characters are too few to rate, so the strength hint layout inside the password
        // row stays GONE.
        assertEquals(View.GONE, driver.view("account_register_pwd_et").findViewById(R.id.foundation_edit_pwd_hint_layout).getVisibility());
    }
}
