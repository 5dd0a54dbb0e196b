/*
 * Checks that joining a camera's own Wi-Fi network and picking it in the direct-connection list
 * adds the matching camera to the direct device list. The test sets two scan results and a joined
 * network on the shadow Wi-Fi service and runs the activity with its main looper clock advanced. A
 * click on the single row must then leave the camera with the matching MAC suffix first in
 * LIST_DIRECT.
 */
package com.jaltatia.ipc.ui.wifidirect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.StandInWifi;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Direct connection: on the camera's own Wi-Fi, the camera whose MAC ends as the Wi-Fi's name is added to the direct list. */
@RunWith(RobolectricTestRunner.class)
public class WiFiDirectWiFiListActivityTest {
    /**
     * Only C7's MAC ends in EE:FF, the suffix of the joined SSID. C6 ends in 44:99, so picking the
     * wrong camera would show up as alias Barn.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':[]}]},"
            + "'devices':[{'cloudId':'C6','mac':'00:11:22:33:44:99','ip':'127.0.0.3','port':80,'alias':'Barn','password':'','lan':true},"
            + "{'cloudId':'C7','mac':'00:11:22:33:EE:FF','ip':'127.0.0.4','port':80,'alias':'Gate','password':'','lan':true}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void cameraOfTheJoinedWifiIsAdded() {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : new String[]{"Home", "TP-LINK_IPC_EEFF"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            // Capabilities with no security flag describe an open network.
            result.capabilities = "[ESS]";
            result.level = -50;
            results.add(result);
        }
        shadowOf(wifiManager).setScanResults(results);
        StandInWifi.connect("TP-LINK_IPC_EEFF", "");

        WiFiDirectWiFiListActivity list = Robolectric.buildActivity(WiFiDirectWiFiListActivity.class).setup().visible().get();
        // Advancing the main looper clock by 11 seconds runs work the activity schedules with
        // delays up to that point. A plain idle would leave that work pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        RecyclerView wifis = list.findViewById(R.id.wifidirect_wifilist_list);
        assertEquals(1, wifis.getAdapter().getItemCount());
        // RecyclerView creates its row views only during layout. Without measure and layout,
        // getChildAt(0) would return null.
        wifis.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        wifis.layout(0, 0, 720, 1280);
        wifis.getChildAt(0).findViewById(R.id.device_add_onboarding_wifi_select_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Gate is C7's alias, the camera whose MAC ends in EEFF.
        assertEquals("Gate", data.appContext().devGetDeviceList(IPCAppContext.LIST_DIRECT).get(0).getAlias());
    }
}
