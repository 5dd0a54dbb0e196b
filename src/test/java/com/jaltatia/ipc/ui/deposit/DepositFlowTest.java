/*
 * Covers deposits, where a camera is lent to another cloud account for a set number of hours,
 * against the CloudHosts rule, which serves the account data. The first test walks the whole path
 * from the device manager: code verification, choosing the depositary, picking devices, the
 * deposit list, and ending one deposit from its settings. Other tests inject deposit records into
 * the data before login and check that the main screen loads them, that they lapse when their time
 * runs out, and that a held deposit ending shows a notice and removes the device. After each test,
 * the deposit countdown kept in DepositRepository is stopped.
 */
package com.jaltatia.ipc.ui.deposit;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.deviceId;
import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ViewTexts;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.mine.tool.MineDeviceManagerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A camera deposited with another account: the depositary chosen, the deposit's countdown, and its end. */
@RunWith(RobolectricTestRunner.class)
public class DepositFlowTest {

    /**
     * The outbox is what lets the test read the verification code that was sent, through
     * lastCode().
     */
    @Rule
    public CloudHosts hosts = (CloudHosts) new CloudHosts().withOutbox();

    @After
    public void tearDown() {
        // The countdown lives in a singleton that outlives each test, so it is stopped here to
        // keep it from ticking into the next test.
        DepositRepository.INSTANCE.stopCountDownTask();
    }

    /**
     * Types the account and presses next, then idles so that the account check can finish before
     * the caller looks for the next page.
     */
    private static void depositWith(DepositChooseDepositaryActivity page, String account) {
        ((TextView) page.findViewById(R.id.deposit_account_et)).setText(account);
        page.findViewById(R.id.deposit_next_btn).performClick();
        idle();
    }

    /** The activity that the one given starts next, as a class of that name, set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The started intent is awaited rather than read once. The next activity is built from
        // that same intent so that its extras reach it, and it is laid out so that its list rows
        // exist.
        Intent intent = CloudHosts.awaitStartedActivity(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        CloudHosts.layout(next);
        return next;
    }

    @Test
    public void theDeviceManagersRowOpensTheDepositsWhereTwoDevicesAreDepositedAndOneOpensItsDeposit() throws Exception {
        hosts.login();
        MineDeviceManagerActivity manager = Robolectric.buildActivity(MineDeviceManagerActivity.class).setup().get();
        manager.findViewById(R.id.device_manager_deposit_layout).performClick();
        DepositMainActivity deposits = next(manager, DepositMainActivity.class);

        // a new deposit sends the account a code, which its verification asks for (a wrong one is refused)
        deposits.findViewById(R.id.deposit_new_btn).performClick();
        DepositVerifyAccountActivity verify = next(deposits, DepositVerifyAccountActivity.class);
        TextView code = (TextView) ((ViewGroup) verify.findViewById(R.id.deposit_input_view)).getChildAt(1);
        // This picks a code that is always different from the one sent: "111111" when the sent
        // code is "000000", and "000000" otherwise. It must start no activity.
        code.setText(hosts.lastCode().equals("000000") ? "111111" : "000000");
        idle();
        assertNull(shadowOf(verify).getNextStartedActivity());
        // No button is pressed: typing the right code is by itself expected to move on to choosing
        // the depositary.
        code.setText(hosts.lastCode());
        DepositChooseDepositaryActivity choose = next(verify, DepositChooseDepositaryActivity.class);

        depositWith(choose, "bob@example.com");
        DepositSelectDeviceActivity select = next(choose, DepositSelectDeviceActivity.class);
        ViewGroup rows = select.findViewById(R.id.deposit_select_rv);
        // Rows 0 and 2 are ticked. The list is expected to show Porch and Yard and not Hall, so
        // those two rows are Porch and Yard.
        rows.getChildAt(0).findViewById(R.id.deposit_device_cb).performClick();
        rows.getChildAt(2).findViewById(R.id.deposit_device_cb).performClick();
        select.findViewById(R.id.deposit_select_confirm_btn).performClick();
        deposits = next(select, DepositMainActivity.class);
        idle();
        CloudHosts.layout(deposits);
        String listed = ViewTexts.of(deposits.findViewById(R.id.deposit_my_rv));
        assertTrue(listed, listed.contains("Porch") && listed.contains("Yard") && !listed.contains("Hall"));

        ((ViewGroup) deposits.findViewById(R.id.deposit_my_rv)).getChildAt(1).findViewById(R.id.deposit_device_layout).performClick();
        Intent setting = shadowOf(deposits).getNextStartedActivity();
        assertEquals(DepositSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("C3", setting.getStringExtra("extra_cloud_device_id"));

        // Yard's deposit ended from its settings: back on the deposits, Porch is left
        Robolectric.buildActivity(DepositSettingActivity.class, setting).setup().get().findViewById(R.id.deposit_finish_btn).performClick();
        idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(deposits);
        idle();
        CloudHosts.layout(deposits);
        listed = ViewTexts.of(deposits.findViewById(R.id.deposit_my_rv));
        assertTrue(listed, listed.contains("Porch") && !listed.contains("Yard"));
    }

    @Test
    public void theAccountsDepositIsKnownOnceTheMainScreenOpens() throws Exception {
        // Hall deposited with bob an hour ago for a day, Yard a day ago less five seconds
        long now = System.currentTimeMillis();
        // The records are added by rewriting the cloud object in the data text. Each one lasts 24
        // hours and starts at a time in milliseconds: Hall, 3,600,000 ms ago, has 23 hours left,
        // and Yard, 86,395,000 ms ago (24 hours less 5 s), has 5 s left.
        String entrust = "{\"owner\": \"ann@example.com\", \"trustee\": \"bob@example.com\", \"duration\": 24, \"cloudId\": ";
        IPCAppContext appContext = hosts.login(CloudHosts.data().replace("\"cloud\": {", "\"cloud\": {\"entrusts\": ["
                + entrust + "\"C2\", \"start\": " + (now - 3600000L) + "}, " + entrust + "\"C3\", \"start\": " + (now - 86395000L) + "}],"));
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        DeviceBean hall = appContext.devGetDeviceBeanByCloudId("C2", 0);
        assertTrue(hall.isDepositing());
        assertEquals("bob@example.com", hall.getDepositaryAccount());
        assertTrue(appContext.devGetDeviceBeanByCloudId("C3", 0).isDepositing());
        // once its time has run out, Yard's deposit has ended
        Thread.sleep(Math.max(0L, now + 5100L - System.currentTimeMillis()));
        assertFalse(appContext.devGetDeviceBeanByCloudId("C3", 0).isDepositing());
    }

    @Test
    public void aDepositHeldEndingShowsItsNoticeOnTheMainScreenAndLeavesTheList() throws Exception {
        // ann holds bob's Shed for eight more seconds (the main screen counts it down)
        long now = System.currentTimeMillis();
        // Adds C4, named "Shed", to the account's devices and the device entries, with a record
        // where the other account is owner and this one is trustee. It started 86,392,000 ms ago,
        // so 8 s of its 24 hours remain.
        hosts.login(CloudHosts.data().replace("\"devices\": []", "\"devices\": [\"C4\"]")
                .replace("{\"cloudId\": \"C1\", \"ip\"", "{\"cloudId\": \"C4\", \"alias\": \"Shed\", \"channels\": [{\"id\": 0}]}, {\"cloudId\": \"C1\", \"ip\"")
                .replace("\"cloud\": {", "\"cloud\": {\"entrusts\": [{\"owner\": \"bob@example.com\", \"trustee\": \"ann@example.com\", "
                        + "\"duration\": 24, \"cloudId\": \"C4\", \"start\": " + (now - 86392000L) + "}],"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        CloudHosts.layout(main);
        assertTrue(ViewTexts.of(main.findViewById(R.id.main_tab_container)).contains("Shed"));

        // Polls up to 150 times at 100 ms each (15 s in all), idling each time, until the notice
        // tagged "MainActivity" appears. The 8 s remaining fits well inside that.
        for (int i = 0; i < 150 && main.getSupportFragmentManager().findFragmentByTag("MainActivity") == null; i++) {
            Thread.sleep(100);
            idle();
        }
        CloudHosts.layout(main);
        assertFalse(ViewTexts.of(main.findViewById(R.id.main_tab_container)).contains("Shed"));
        TipsDialog notice = (TipsDialog) main.getSupportFragmentManager().findFragmentByTag("MainActivity");
        assertTrue(ViewTexts.of(notice.requireView()).contains(main.getString(R.string.deposit_already_delete_tip)));
        // its button leaves the main screen open
        CloudHosts.pressTipsButton(main, 0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void depositIsMadeWithAnotherAccountCountsDownAndEnds() throws Exception {
        IPCAppContext appContext = hosts.login();
        // deviceId("C1") looks up the local id of cloud device C1. With deposit_is_batch set to
        // false, a single device is deposited.
        DepositDeviceBean bean = new DepositDeviceBean(deviceId("C1"), "C1");
        Intent intent = new Intent().putExtra("deposit_device_bean", bean).putExtra("deposit_is_batch", false);
        DepositChooseDepositaryActivity choose = Robolectric.buildActivity(DepositChooseDepositaryActivity.class, intent).setup().get();

        // one's own account cannot be the depositary
        depositWith(choose, "ann@example.com");
        assertEquals(choose.getString(R.string.deposit_account_is_self), CloudHosts.lastToast());
        assertNull(shadowOf(choose).getNextStartedActivity());

        depositWith(choose, "bob@example.com");
        Intent setting = shadowOf(choose).getNextStartedActivity();
        assertEquals(DepositSettingActivity.class.getName(), setting.getComponent().getClassName());
        // An accepted depositary opens the settings page and closes the choosing page.
        assertTrue(choose.isFinishing());

        DepositSettingActivity page = Robolectric.buildActivity(DepositSettingActivity.class, setting).setup().get();
        idle();
        assertEquals(page.getString(R.string.deposit_setting_account, "bob@example.com"),
                ((TextView) page.findViewById(R.id.deposit_setting_account_tv)).getText().toString());
        String remain = ((TextView) page.findViewById(R.id.deposit_setting_remain_tv)).getText().toString();
        // A new 24-hour deposit shows about 23:59 remaining. Only the first 13 characters of the
        // formatted text are compared, so the seconds that pass meanwhile do not break the check.
        assertTrue(remain, remain.startsWith(page.getString(R.string.deposit_setting_remain, 23, 59, 0).substring(0, 13)));

        page.findViewById(R.id.deposit_finish_btn).performClick();
        idle();
        assertTrue(page.isFinishing());
        // The owner list is fetched again from the cloud, and it must be empty once the deposit
        // has been ended.
        appContext.entrustReqGetEntrustListAsOwner();
        idle();
        assertEquals(0, appContext.entrustGetOwnerList().size());
    }
}
