/*
 * Drives the router app's first setup and admin login through RouterDriver under Robolectric, then
 * reads back what reached StandInData's router section. Each test calls startWith to load a router
 * JSON, open InitAppActivity and pick the one discovered device. Whether that JSON holds an
 * admin_password decides the path the tests expect: password setup then WAN setup, or
 * LoginAdminActivity. Views are addressed by id name, with a ":index" suffix where the id repeats,
 * and values() shows which settings were written.
 */
package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup;
import com.jaltatia.cloudrouter.activity.entrysection.LoginAdminActivity;
import com.jaltatia.cloudrouter.activity.initsetting.SettingWanModeActivity;
import com.jaltatia.slpservicejni.StandInData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router of this network: its first setup (admin password, then the Internet connection) and its admin login. */
@RunWith(RobolectricTestRunner.class)
public class RouterSetupTest {
    /**
     * Replaced by each startWith call, so every test works on a driver of its own.
     */
    private RouterDriver driver;

    private void startWith(String adminPassword) throws Exception {
        // A null password leaves the admin_password key out entirely, so the router looks unset. A
        // given value is spliced in unescaped, so it must hold no quotes or backslashes or the
        // JSON breaks.
        RouterDriver.useData("{\"router\":{" + (adminPassword != null ? "\"admin_password\":\"" + adminPassword + "\"," : "")
                + "\"discover\":[{\"ip\":\"127.0.0.1\",\"mac\":\"12-34-56-78-9A-BC\",\"alias\":\"New router\",\"label\":\"1.8.3\"}],"
                + "\"functions\":[27],\"function_values\":{\"28\":2},\"values\":{\"protocol.wan.wan_type\":2,\"protocol.wan.wan_port\":\"1\"}}}");
        // The data is set before the app starts, so discovery finds this router.
        driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
        // Opens the local device list, then taps entry 0, the only device in discover.
        driver.click("router_init_local_device_tv");
        driver.click("router_item_layout:0");
    }

    private JSONObject values() {
        // Looked up on each call rather than kept, so assertions see what the app wrote after the
        // last click.
        return StandInData.section("router").optJSONObject("values");
    }

    /** The row of the dialog showing that text (the WAN port rows have no id). */
    private static View row(View v, String text) {
        // Depth-first search in child order: the first TextView whose whole text equals the given
        // text wins. A leaf that does not match yields null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void firstSetupSetsTheAdminPasswordThenTheWanPortAndPppoe() throws Exception {
        startWith(null);
        driver.type("account_admin_set_pwd_et", "Admin1234");
        driver.click("account_admin_confirm_tv");
        // With no password set, confirming a new one leads straight to the WAN screen.
        assertTrue(driver.current() instanceof SettingWanModeActivity);

        driver.click("router_wan_port_tv");
        // The port rows have no id, so the row is found by its label in the dialog window. Cancel
        // then closes the dialog, and the label check shows the choice was kept.
        row(driver.window(), "WAN port 2").performClick();
        driver.click("select_port_cancel_tv");
        assertEquals("WAN port 2", driver.text("router_wan_port_tv"));

        driver.click("router_wan_mode_tv");
        driver.click("select_mode_pppoe_tv");
        driver.click("select_mode_cancel_tv");
        driver.type("router_wan_pppoe_user_et", "isp-user");
        driver.type("router_wan_pppoe_password_et", "isp-pass");
        driver.click("router_wan_save_tv");

        assertTrue(driver.current() instanceof TabActivityGroup);
        assertEquals("Admin1234", StandInData.section("router").optString("admin_password"));
        // After the PPPoE save, wan_type reads 0 where the data began at 2. wan_port changes from
        // "1" to "2" and stays a string.
        assertEquals(0, values().optInt("protocol.wan.wan_type"));
        assertEquals("isp-user", values().optString("protocol.pppoe.username"));
        assertEquals("2", values().optString("protocol.wan.wan_port"));
    }

    @Test
    public void staticAddressIsCheckedBeforeAnythingIsSent() throws Exception {
        startWith(null);
        driver.type("account_admin_set_pwd_et", "Admin1234");
        driver.click("account_admin_confirm_tv");
        driver.click("router_wan_mode_tv");
        driver.click("select_mode_static_tv");
        driver.click("select_mode_cancel_tv");
        // The octet 300 exceeds 255, so this address must be refused.
        driver.type("router_wan_static_ip_et", "192.168.300.2");
        driver.type("router_wan_static_mask_et", "255.255.255.0");
        driver.type("router_wan_static_gateway_et", "192.168.3.1");
        driver.type("router_wan_static_dns1_et", "192.168.3.1");
        driver.click("router_wan_save_tv");
        // The screen is unchanged, wan_type is still the initial 2, and there is no static ipaddr
        // key, so nothing reached the router.
        assertTrue(driver.current() instanceof SettingWanModeActivity);
        assertEquals(2, values().optInt("protocol.wan.wan_type"));
        assertFalse(values().has("protocol.static.ipaddr"));

        // Only the address is corrected; the mask, gateway and DNS fields keep their text.
        driver.type("router_wan_static_ip_et", "192.168.3.2");
        driver.click("router_wan_save_tv");
        assertTrue(driver.current() instanceof TabActivityGroup);
        assertEquals(0xC0A80302, values().optInt("protocol.static.ipaddr"));
    }

    @Test
    public void aRouterWithAPasswordAsksForItAndRefusesAWrongOne() throws Exception {
        startWith("Admin1234");
        // A router that already has a password sends the app to login instead of setup.
        assertTrue(driver.current() instanceof LoginAdminActivity);
        driver.type("router_login_admin_password_et", "nope");
        driver.click("router_login_admin_tv");
        // A wrong password leaves the login screen in place.
        assertTrue(driver.current() instanceof LoginAdminActivity);

        driver.type("router_login_admin_password_et", "Admin1234");
        driver.click("router_login_admin_tv");
        assertTrue(driver.current() instanceof TabActivityGroup);
    }
}
