/*
 * Checks that the Wi-Fi settings screen sends new 2.4 GHz and 5 GHz names and keys to the router
 * and updates the phone's saved Wi-Fi profiles to match. The test loads a password-protected
 * router with both bands on, saves a profile for the 2.4 GHz network in Robolectric's WifiManager,
 * and logs in. It then opens the Wi-Fi tab and edits both SSID rows by index. savedProfiles lists
 * what the phone holds after the save.
 */
package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.jaltatia.cloudrouter.activity.advancesetting.CloudWlanSettingsActivity;
import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.ipc.R;
import com.jaltatia.slpservicejni.StandInData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router's Wi-Fi: new names and passwords go to the router, and the phone's saved profiles follow them. */
@RunWith(RobolectricTestRunner.class)
public class RouterWifiTest {

    private static List<String> savedProfiles(WifiManager wifi) {
        List<String> names = new ArrayList<>();
        // SSIDs are read as WifiConfiguration stores them, in double quotes, which is why the
        // later checks look for quoted names.
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            names.add(config.SSID);
        }
        return names;
    }

    @Test
    public void newNamesGoToTheRouterAndThePhonesProfilesFollow() throws Exception {
        RouterDriver.useData("{\"router\":{\"admin_password\":\"Admin1234\",\"functions\":[19],"
                + "\"discover\":[{\"ip\":\"127.0.0.1\",\"mac\":\"12-34-56-78-9A-BC\",\"alias\":\"Home\",\"label\":\"1.8.3\"}],"
                + "\"values\":{\"wireless.wlan_host_2g.ssid\":\"Home\",\"wireless.wlan_host_2g.key\":\"secret-2g\",\"wireless.wlan_host_2g.enable\":1,"
                + "\"wireless.wlan_host_5g.ssid\":\"Home-5G\",\"wireless.wlan_host_5g.key\":\"secret-5g\",\"wireless.wlan_host_5g.enable\":1}}}");
        // This profile for "Home" stands for the network the phone is on; the save must replace
        // it.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The phone has joined the 2.4 GHz Wi-Fi.
        wifi.addNetwork(AppUtil.createWifiConfiguration("Home", "secret-2g", true));
        RouterDriver driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
        driver.click("router_init_local_device_tv");
        driver.click("router_item_layout:0");
        driver.type("router_login_admin_password_et", "Admin1234");
        driver.click("router_login_admin_tv");
        driver.click("router_tab_wlan_tv");
        // Row 1 of the repeated SSID field is the 5 GHz one, filled from
        // wireless.wlan_host_5g.ssid.
        assertEquals("Home-5G", driver.text("et_cloud_wlan_settings_ssid:1"));

        driver.type("et_cloud_wlan_settings_ssid:0", "Attic");
        // A name of one space counts as empty: the save shows the empty-name toast and the screen
        // stays open.
        driver.type("et_cloud_wlan_settings_ssid:1", " ");
        driver.click("btn_base_title_bar_right");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_wireless_name_empty_hint), RouterDriver.lastToast());
        assertTrue(driver.current() instanceof CloudWlanSettingsActivity);

        driver.type("et_cloud_wlan_settings_ssid:1", "Attic-5G");
        // An empty 5 GHz key is accepted and stored as the empty string.
        driver.type("et_cloud_wlan_settings_ssid_pwd:1", "");
        driver.click("btn_base_title_bar_right");
        assertTrue(driver.current() instanceof TabActivityGroup);
        JSONObject values = StandInData.section("router").getJSONObject("values");
        assertEquals("Attic", values.getString("wireless.wlan_host_2g.ssid"));
        assertEquals("Attic-5G", values.getString("wireless.wlan_host_5g.ssid"));
        assertEquals("", values.getString("wireless.wlan_host_5g.key"));
        List<String> profiles = savedProfiles(wifi);
        // Exactly two profiles remain, one per new name; the old Home profile is gone.
        assertEquals(2, profiles.size());
        assertTrue(profiles.contains("\"Attic\"") && profiles.contains("\"Attic-5G\""));
    }
}
