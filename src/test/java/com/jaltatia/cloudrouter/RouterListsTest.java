package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.slpservicejni.StandInData;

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
        RouterDriver.useData("{\"cloud\":{\"accounts\":{\"user@example.com\":{\"password\":\"secret123\",\"devices\":["
                + "{\"deviceId\":\"DEV-1\",\"status\":1,\"deviceType\":\"WIRELESSROUTER\",\"alias\":\"Hall\",\"deviceMac\":1}]}}},"
                + "\"router\":{\"values\":{\"hyfi.connected_ext.idx\":[\"7\"],\"hyfi.connected_ext.name\":[\"Extender\"],"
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
    public void anExtenderIsListedAndItsRebootGoesToTheRouter() {
        driver.click("router_tab_mesh_tv");
        assertEquals("Extender", driver.text("tv_item_router_name:1"));
        assertEquals("IP: 192.168.1.2", driver.text("tv_item_router_ip:1"));
        driver.click("tv_reboot:1");
        assertEquals("7", StandInData.section("router").optJSONObject("values").optString("hyfi.reboot_ext.idx"));
        assertFalse(driver.view("tv_reboot:1").isEnabled());
    }

    @Test
    public void sentFeedbackComesBackInTheChat() {
        driver.click("router_tab_feedback_tv");
        driver.type("router_feedback_et", "Hello there");
        driver.click("router_feedback_send_tv");
        assertEquals("Hello there", driver.text("user_item_msg_tv"));
        assertEquals(2, ((ListView) driver.view("router_feedback_lv")).getAdapter().getCount());
    }
}
