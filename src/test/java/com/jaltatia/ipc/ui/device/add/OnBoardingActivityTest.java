/*
 * Drives the SoftAP onboarding screen from the home Wi-Fi password to the adding screen. The test
 * connects the phone through StandInWifi, types the home password, taps next and lets eleven
 * seconds of main-looper time pass. It then lays out the device network list, taps the first
 * entry, puts the phone on that device's network and waits three more seconds. Finally it expects
 * SoftApAddingActivity to start, carrying the picked device network and the home network with the
 * typed password.
 */
package com.jaltatia.ipc.ui.device.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.StandInWifi;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** SoftAP adding: the device's Wi-Fi is picked from the networks the phone finds, and once the phone is on it the adding starts. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    /**
     * Both devices are offline and each has its own apSsid, while the single home network is
     * marked as connected.
     */
    @Rule
    public StandInData data = new StandInData("{'devices':[{'cloudId':'C7','apSsid':'CAM-C7','online':false},{'cloudId':'C8','apSsid':'CAM-C8','online':false}],"
            + "'wifi':[{'ssid':'Home','bssid':'00:11:22:33:44:55','password':'home1234','connected':true}]}");

    @Test
    public void theDeviceWifiPickedIsJoinedAndHandedToTheAdding() throws Exception {
        // This runs before the screen is built, so the screen starts with the phone's Wi-Fi state
        // already set.
        StandInWifi.connectFromDataFile();
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent().putExtra("list_type", IPCAppContext.LIST_CLOUD)).setup().visible().get();
        ((EditText) onBoarding.findViewById(R.id.device_add_onboarding_pwd_et)).setText("home1234");
        onBoarding.findViewById(R.id.device_add_onboarding_next_btn).performClick();
        // idleFor advances the clock and runs every main-looper task due within eleven seconds,
        // including any delayed work posted by the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        RecyclerView list = onBoarding.findViewById(R.id.device_add_onboarding_device_wifi_rv);
        // A RecyclerView creates child views only after it is measured and laid out; 720 by 1280
        // leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Two rows match the two devices in DATA that have an apSsid.
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildCount counts only the rows laid out, so this also proves that both fit.
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.device_add_list_btn).performClick();
        // The phone joins CAM-C7 after the tap and before the clock moves on, so the screen sees
        // the join during the wait below.
        StandInWifi.connect("CAM-C7", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent adding = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(SoftApAddingActivity.class.getName(), adding.getComponent().getClassName());
        assertEquals("CAM-C7", ((TPWifiScanResult) adding.getSerializableExtra("dev_wifi")).getSsid());
        // The password travels on wifi_to_connect and comes from the field typed earlier, not from
        // DATA.
        assertEquals("home1234", ((TPWifiScanResult) adding.getSerializableExtra("wifi_to_connect")).getPassword());
    }
}
