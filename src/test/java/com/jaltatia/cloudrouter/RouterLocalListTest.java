/*
 * Logs in to the cloud, steps back to the start screen and opens the local device list, then
 * checks that the offline router's row is fully laid out and that the last found router fits
 * inside the list without scrolling.
 */
package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The router list while logged in to the cloud: the account's routers, then those found on the network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RouterLocalListTest {

    @Test
    public void anOfflineRoutersRowShowsItsNameMacAndRenameAboveTheFoundRouters() throws Exception {
        RouterDriver.useData("{\"cloud\":{\"accounts\":{\"user@example.com\":{\"password\":\"secret123\",\"devices\":["
                + "{\"deviceId\":\"DEV-1\",\"status\":1,\"deviceType\":\"WIRELESSROUTER\",\"alias\":\"Hall\",\"deviceMac\":1},"
                + "{\"deviceId\":\"DEV-2\",\"status\":0,\"deviceType\":\"WIRELESSROUTER\",\"alias\":\"Attic\",\"deviceMac\":2}]}}},"
                + "\"router\":{\"discover\":[{\"ip\":\"127.0.0.1\",\"mac\":\"12-34-56-78-9A-BC\",\"alias\":\"New router\"},"
                + "{\"ip\":\"127.0.0.1\",\"mac\":\"12-34-56-78-9A-BD\",\"alias\":\"Garage\"}]}}");
        RouterDriver driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
        driver.click("router_init_cloud_login_tv");
        driver.type("router_login_account_et", "user@example.com");
        driver.type("router_login_password_et", "secret123");
        driver.click("router_login_tv");
        driver.back();
        driver.click("router_init_local_device_tv");

        // Row 1 is DEV-2, shown by its alias Attic; a width above zero proves each field was
        // really laid out, not merely present.
        assertEquals("Attic", driver.text("router_item_model:1"));
        assertTrue(driver.view("router_item_model:1").getWidth() > 0);
        assertTrue(driver.view("router_item_ip:1").getWidth() > 0);
        View more = driver.view("router_item_more_iv:1");
        assertTrue(more.isShown() && more.getWidth() > 0);
        View list = driver.view("router_local_device_rv");
        // Rows 0 and 1 hold the account's routers, so Garage, the second found router, is row 3.
        View garage = driver.view("router_item_layout:3");
        assertEquals("Garage", driver.text("router_item_model:3"));
        // Its bottom must not pass the list's height on the 640dp screen set by the qualifiers.
        assertTrue(garage.getBottom() <= list.getHeight());
        // The search of the network leaves the connection with the router that the login opened.
        assertEquals(0, com.jaltatia.cloudrouter.api.RouterCommands.getNetworkSys());
    }
}
