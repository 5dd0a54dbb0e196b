/*
 * Drives the CPE's quick-setup pages against StandInData, and idles the main looper after each
 * action so that posted work runs before anything is checked. The first test logs in on the
 * password page and is sent on to CpeFastSettingActivity. It then expects the result page to
 * report a disconnect for a wrong network password and success for the right one, and to lead on
 * to CpeMainStatusActivity. The second test expects the scan page's password dialog to put the
 * typed password into the intent of the result page. The third test expects CpeNoWifiActivity to
 * leave the saved password empty while the phone is on the CPE's own network. Each test sets up
 * the CPE's onboarding state in IPCAppContext itself before opening a page.
 */
package com.jaltatia.ipc.ui.cpesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.StandInWifi;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The CPE's quick setup: a CPE on no network yet is set up after its login, joins a network it finds
 * with that network's password only, and is added once joined; the encrypted network is joined with
 * the password typed. Back on the CPE's own network, its name is not kept as the saved password.
 */
@RunWith(RobolectricTestRunner.class)
public class CpeFastSettingScanActivityTest {
    /**
     * One CPE with a login name and password, and two scanned networks: "Upstream", which has a
     * password and the stronger rssi, and "Cafe", which has no password and a weaker rssi.
     */
    private static final String DATA = "{'devices':[{'ip':'127.0.0.9','port':80,'alias':'CPE','username':'login','password':'cpe123'}],"
            + "'wifi':[{'ssid':'Upstream','bssid':'AA:BB:CC:00:00:01','password':'up123456','rssi':70},"
            + "{'ssid':'Cafe','bssid':'AA:BB:CC:00:00:02','password':'','rssi':30}]}";

    @Rule
    public StandInData data = new StandInData(DATA);

    @Test
    public void aCpeOnNoNetworkIsSetUpAndJoinsWithTheNetworksPasswordOnly() {
        IPCAppContext appContext = data.appContext();
        // The device address is set in CpeOnboardUtil and onboarding is started for the same
        // address and port as the CPE in DATA, so the login page reaches it.
        CpeOnboardUtil.setDeviceIp("127.0.0.9");
        appContext.onboardInit("127.0.0.9", 80, 3);
        CpePwdSettingLoginActivity login = Robolectric.buildActivity(CpePwdSettingLoginActivity.class,
                new Intent().putExtra("cpe_page_type", 0)).setup().get();
        ((TPCommonEditTextCombine) login.findViewById(R.id.cpe_pwd_setting_pwd_edt)).setText("cpe123");
        login.findViewById(R.id.cpe_pwd_setting_confirm_btn).performClick();
        // The confirm click posts its work to the main looper, so the looper is idled before the
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CpeFastSettingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Each attempt builds a new result page, so the wrong and the right password never share
        // one page's state.
        CpeFastSettingResultActivity wrong = join("wrong123");
        assertEquals(wrong.getString(R.string.cpe_fast_setting_result_status_disconnect), status(wrong));
        CpeFastSettingResultActivity joined = join("up123456");
        assertEquals(joined.getString(R.string.cpe_fast_setting_result_status_success), status(joined));
        // The bottom button only moves on after a successful join. Idling lets it start the status
        // page.
        joined.findViewById(R.id.cpe_fast_setting_result_bottom_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CpeMainStatusActivity.class.getName(), shadowOf(joined).getNextStartedActivity().getComponent().getClassName());
    }

    /** The quick setup's result page joining "Upstream" with the password given. */
    private static CpeFastSettingResultActivity join(String password) {
        // The rssi of 70 matches the "Upstream" entry in DATA. Only the password differs between
        // calls.
        TPWifiScanResult wifi = new TPWifiScanResult("Upstream", 70, 1);
        wifi.setPassword(password);
        CpeFastSettingResultActivity result = Robolectric.buildActivity(CpeFastSettingResultActivity.class,
                new Intent().putExtra("wifiinfo", wifi)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static String status(CpeFastSettingResultActivity result) {
        return ((TextView) result.findViewById(R.id.cpe_fast_setting_result_status_tv)).getText().toString();
    }

    @Test
    public void anEncryptedNetworkIsJoinedWithThePasswordTyped() throws Exception {
        IPCAppContext appContext = data.appContext();
        appContext.onboardInit("127.0.0.9", 80, 3);
        // Logging in to the CPE directly lets the scan page open already logged in, without going
        // through the login page.
        appContext.onboardReqLogin("cpe123", "", false);
        CpeFastSettingScanActivity scan = Robolectric.buildActivity(CpeFastSettingScanActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = scan.findViewById(R.id.cpe_fast_setting_scan_wifi_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Both networks in DATA are expected in the list.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is expected to be "Upstream", as the later SSID check shows. Clicking it opens the
        // password dialog, which is looked up by its TAG.
        list.getChildAt(0).findViewById(R.id.cpe_wifi_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonWithPicEditTextDialog dialog = (CommonWithPicEditTextDialog) scan.getSupportFragmentManager()
                .findFragmentByTag(CommonWithPicEditTextDialog.TAG);
        dialog.getEditText().setText("up123456");
        dialog.getView().findViewById(R.id.common_edit_dialog_confirm_tv).performClick();

        // The confirm click starts the result page right away, so no idling is needed before
        // reading the intent.
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(CpeFastSettingResultActivity.class.getName(), result.getComponent().getClassName());
        TPWifiScanResult wifi = (TPWifiScanResult) result.getSerializableExtra("wifiinfo");
        assertEquals("Upstream", wifi.getSsid());
        assertEquals("up123456", wifi.getPassword());
    }

    @Test
    public void theCpesNetworkNameIsNotSavedAsThePassword() {
        // The phone is put on a network named like a CPE's own. The ConnectivityManager shadow
        // then reports a connected Wi-Fi network, so the page sees a live connection.
        StandInWifi.connect("CPE_Test", "AA:BB:CC:00:00:10");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(CpeNoWifiActivity.class).setup();
        // An empty string means that the network name was not stored as the password.
        assertEquals("", CpeOnboardUtil.getSavedPassword());
    }
}
