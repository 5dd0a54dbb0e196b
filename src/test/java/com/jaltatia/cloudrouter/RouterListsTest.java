package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.slpservicejni.StandInData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The router lists of the status tab: the mesh routers with their firmware, and the feedback chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RouterListsTest {
    private RouterDriver driver;

    @Before
    public void setUp() throws Exception {
        // The hyfi.connected_ext arrays are parallel, one entry per extender, so index 0 of each
        // describes the single extender shown as row 1.
        RouterDriver.useData("{\"cloud\":{\"accounts\":{\"user@example.com\":{\"password\":\"secret123\",\"devices\":["
                + "{\"deviceId\":\"DEV-1\",\"status\":1,\"deviceType\":\"WIRELESSROUTER\",\"alias\":\"Hall\",\"deviceName\":\"AX1500\",\"deviceMac\":20015998304274}]}}},"
                + "\"router\":{\"values\":{\"network.lan.ipaddr\":3232235521,\"device_info.info.sw_version\":\"1.8.3\","
                + "\"cloud_config.upgrade_info.version\":\"1.8.4\",\"cloud_config.new_firmware.fw_new_notify\":\"1\","
                + "\"hyfi.connected_ext.idx\":[\"7\"],\"hyfi.connected_ext.name\":[\"Extender\"],"
                + "\"hyfi.connected_ext.cur_fw_version\":[\"1.0\"],\"hyfi.connected_ext.newest_fw_version\":[\"1.1\"],"
                + "\"hyfi.connected_ext.mac\":[1],\"hyfi.connected_ext.ip\":[3232235778]}}}");
        driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
        driver.click("router_init_cloud_login_tv");
        driver.type("router_login_account_et", "user@example.com");
        driver.type("router_login_password_et", "secret123");
        driver.click("router_login_tv");
    }

    @Test
    public void theCloudRouterAndItsExtenderAreListedAndTheExtendersRebootGoesToTheRouter() {
        driver.click("router_tab_mesh_tv");
        // Row 0 is the cloud router, named by its deviceName rather than its alias Hall.
        assertEquals("AX1500", driver.text("tv_item_router_name:0"));
        assertEquals("IP: 192.168.0.1", driver.text("tv_item_router_ip:0"));
        // deviceMac 20015998304274 is 0x123456780012, written as six hyphen-separated hex bytes.
        assertEquals("MAC: 12-34-56-78-00-12", driver.text("tv_item_router_mac:0"));
        assertEquals("Extender", driver.text("tv_item_router_name:1"));
        assertEquals("IP: 192.168.1.2", driver.text("tv_item_router_ip:1"));
        // The reboot request carries the extender's idx from the data, 7, not its row number, and
        // the button stays disabled afterwards.
        driver.click("tv_reboot:1");
        assertEquals("7", StandInData.section("router").optJSONObject("values").optString("hyfi.reboot_ext.idx"));
        assertFalse(driver.view("tv_reboot:1").isEnabled());
    }

    @Test
    public void theRouterAndItsExtenderTakeTheirNewestFirmware() throws Exception {
        driver.click("router_tab_mesh_tv");
        // Row 0 updates the router itself: its version becomes the cloud upgrade version and the
        // new-firmware flag is cleared; row 1 moves the extender to its newest_fw_version.
        driver.click("btn_item_router_version_update:0");
        driver.click("btn_item_router_version_update:1");
        JSONObject values = StandInData.section("router").getJSONObject("values");
        assertEquals("1.8.4", values.getString("device_info.info.sw_version"));
        assertEquals("0", values.getString("cloud_config.new_firmware.fw_new_notify"));
        assertEquals("1.1", values.getJSONArray("hyfi.connected_ext.cur_fw_version").getString(0));
    }

    @Test
    public void anExtenderUpdateTheRouterRefusesLeavesItsUpdateButton() throws Exception {
        StandInData.section("router").put("errors", new JSONObject().put("do in {hyfi [upgrade_ext", -1));
        driver.click("router_tab_mesh_tv");
        driver.click("btn_item_router_version_update:1");
        assertTrue(driver.view("btn_item_router_version_update:1").isShown());
    }

    @Test
    public void sentFeedbackComesBackInTheChat() {
        driver.click("router_tab_feedback_tv");
        driver.type("router_feedback_et", "Hello there");
        driver.click("router_feedback_send_tv");
        assertEquals("Hello there", driver.text("user_item_msg_tv"));
        // One send leaves two rows in the chat list: the sent message and one more.
        assertEquals(2, ((ListView) driver.view("router_feedback_lv")).getAdapter().getCount());
    }
}
