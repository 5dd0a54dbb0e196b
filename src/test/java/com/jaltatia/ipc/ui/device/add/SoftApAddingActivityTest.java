/*
 * Follows the SoftAP adding screen from a wrong home Wi-Fi password to the camera being on the
 * account. The phone starts on the camera's network, and the screen gets the home network with a
 * wrong password plus the camera's network. After the first wait, only the password entry layout
 * may show. Typing the right password and confirming leaves the phone off the home network, so the
 * error tips show. Once the phone is put on the home network and the tip's link is tapped, the
 * success screen starts and the account's cloud camera carries the alias from DATA. Each wait goes
 * through idle.
 */
package com.jaltatia.ipc.ui.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.StandInWifi;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessCloudTipActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Adding a camera through its own Wi-Fi: a wrong home Wi-Fi password is asked again; once the
 * camera has joined and the phone is back on the home Wi-Fi, the camera is added to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftApAddingActivityTest {
    /**
     * The account starts with no devices, so get(0) at the end reads the camera added by this
     * flow. The wifi entry holds the correct home password that the test types later.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':[]}]},"
            + "'devices':[{'cloudId':'C7','apSsid':'CAM-C7','ip':'127.0.0.1','port':80,'alias':'Gate','password':'','online':false}],"
            + "'wifi':[{'ssid':'Home','password':'home1234'}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void wrongPasswordIsAskedAgainThenTheCameraIsAdded() {
        // The phone is already on the camera's own network when the screen is built.
        StandInWifi.connect("CAM-C7", "");
        TPWifiScanResult home = new TPWifiScanResult("Home", 0, 0);
        // This password differs from the home network's password in DATA, and the test expects the
        // screen to ask for it again.
        home.setPassword("wrong123");
        Intent intent = new Intent().putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("wifi_to_connect", home).putExtra("dev_wifi", new TPWifiScanResult("CAM-C7", 0, 0));
        SoftApAddingActivity adding = Robolectric.buildActivity(SoftApAddingActivity.class, intent).setup().get();
        // The wait runs the screen's first attempt with the wrong password.
        idle();
        assertEquals(View.VISIBLE, adding.findViewById(R.id.onboarding_device_add_password_enter_layout).getVisibility());
        // only the password state shows: not the send error, the DHCP error or the retry
        assertEquals(View.GONE, adding.findViewById(R.id.onboarding_device_add_wifi_message_send_error_layout).getVisibility());
        assertEquals(View.GONE, adding.findViewById(R.id.onboarding_device_add_three_error_dhcp_layout).getVisibility());
        assertEquals(View.GONE, adding.findViewById(R.id.onboarding_device_add_retry_btn).getVisibility());
        // isShown is false when the view or any ancestor is hidden, so it checks what is really on
        // screen rather than one view's flag.
        assertFalse(adding.findViewById(R.id.device_add_softap_error_tip_layout).isShown());

        ((TextView) adding.findViewById(R.id.onboard_add_password_input_edt).findViewById(R.id.foundation_edit_et)).setText("home1234");
        // The confirm click retries with the corrected password, and the wait below lets that
        // retry run.
        adding.findViewById(R.id.onboarding_device_add_confirm_btn).performClick();
        idle();
        // joined, but the phone is not back on the home Wi-Fi: the tips show, the password's parts not
        assertTrue(adding.findViewById(R.id.device_add_softap_error_tip_layout).isShown());
        // The password entry layout has to hide once the password is accepted.
        assertFalse(adding.findViewById(R.id.onboarding_device_add_password_enter_layout).isShown());

        // The phone switches back to the home network before the link is tapped, so the retry
        // finds it there.
        StandInWifi.connect("Home", "00:11:22:33:44:55");
        TextView retry = adding.findViewById(R.id.device_add_softap_tip2_tv);
        Spanned text = (Spanned) retry.getText();
        // The first clickable span in the second tip's text is the retry link, fired directly
        // because a plain click on the TextView would not reach it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(retry);
        idle();
        // This is read after the wait, so the add and the start of the success screen have both
        // run.
        Intent success = shadowOf(adding).getNextStartedActivity();
        assertEquals(DeviceAddSuccessCloudTipActivity.class.getName(), success.getComponent().getClassName());
        // Gate is C7's alias in DATA.
        assertEquals("Gate", IPCApplication.INSTANCE.getAppContext().devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getAlias());
    }

    private static void idle() {
        // Runs every main-looper task due within three seconds, advancing the clock so delayed
        // steps also fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
