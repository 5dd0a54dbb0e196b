package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.slpservicejni.StandInData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The router's plug-in market of the status tab: install, update and uninstall on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RouterMarketTest {
    private RouterDriver driver;

    @Before
    public void setUp() throws Exception {
        // The plug-in arrays are parallel by index: wol has 1.0 of 1.1, dlna has no version and so
        // is not installed, and guard is at its newest 2.0 with property 0.
        RouterDriver.useData("{\"router\":{\"admin_password\":\"Admin1234\","
                + "\"discover\":[{\"ip\":\"127.0.0.1\",\"mac\":\"12-34-56-78-9A-BC\",\"alias\":\"Home\",\"label\":\"1.8.3\"}],"
                + "\"errors\":{},\"values\":{\"plugin.plugin_list.plugin_id\":[\"wol\",\"dlna\",\"guard\"],"
                + "\"plugin.plugin_list.name\":[\"Wake on LAN\",\"Media server\",\"Parental guard\"],"
                + "\"plugin.plugin_list.version\":[\"1.0\",\"\",\"2.0\"],\"plugin.plugin_list.newest_version\":[\"1.1\",\"1.0\",\"2.0\"],"
                + "\"plugin.plugin_list.property\":[\"1\",\"1\",\"0\"],\"plugin.plugin_list.icon\":[\"\",\"\",\"\"]}}}");
        driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
        driver.click("router_init_local_device_tv");
        driver.click("router_item_layout:0");
        driver.type("router_login_admin_password_et", "Admin1234");
        driver.click("router_login_admin_tv");
        driver.click("router_tab_market_tv");
    }

    private static String version(int i) {
        return StandInData.section("router").optJSONObject("values").optJSONArray("plugin.plugin_list.version").optString(i);
    }

    /**
     * Counts the rows of the installed list's adapter rather than the visible views.
     */
    private int installedCount() {
        return ((ListView) driver.view("market_installed_app_list")).getAdapter().getCount();
    }

    @Test
    public void aPluginIsInstalledFromTheMarketAndUninstalledAgain() {
        assertEquals("Media server", driver.text("app_name:1"));
        assertEquals("安装", driver.text("btn_right:1"));
        // Installing dlna writes its newest version 1.0 and turns the row's button from install
        // (安装) to enter (进入).
        driver.click("btn_right:1");
        assertEquals("1.0", version(1));
        assertEquals("进入", driver.text("btn_right:1"));
        assertEquals(3, installedCount());
        // The installed list (after the three rows of all plug-ins): Media server is its second row.
        assertEquals("Media server", driver.text("app_name:4"));
        // The right button of an installed row uninstalls: the version is emptied again and the
        // count drops back to 2.
        driver.click("btn_right:4");
        assertEquals("", version(1));
        assertEquals("安装", driver.text("btn_right:1"));
        assertEquals(2, installedCount());
    }

    @Test
    public void anInstalledPluginWithANewerVersionIsUpdatedAndABuiltInOneCannotBeUninstalled() {
        // Installed list: Wake on LAN (1.0 of 1.1), Parental guard (built in).
        assertEquals("Wake on LAN", driver.text("app_name:3"));
        // Wake on LAN is behind its newest version, so its left update button shows; guard's right
        // button at row 4 is gone because it is built in.
        assertEquals(View.VISIBLE, driver.view("btn_left:3").getVisibility());
        assertEquals(View.GONE, driver.view("btn_right:4").getVisibility());
        driver.click("btn_left:3");
        assertEquals("1.1", version(0));
        // After the update it is current, so only the uninstall label (卸载) remains on the right.
        assertEquals(View.GONE, driver.view("btn_left:3").getVisibility());
        assertEquals("卸载", driver.text("btn_right:3"));
    }

    @Test
    public void aRefusedInstallIsToldAndLeavesThePluginOut() throws Exception {
        // With the install refused, the row must return to an enabled install button, and the
        // toast shows the app's message for -1.
        StandInData.section("router").getJSONObject("errors").put("do in {plugin [install", -1);
        driver.click("btn_right:1");
        assertEquals("", version(1));
        assertEquals("安装", driver.text("btn_right:1"));
        assertTrue(driver.view("btn_right:1").isEnabled());
        assertEquals(2, installedCount());
        assertEquals(StringUtil.getErrorMessage(-1), RouterDriver.lastToast());
    }

    @Test
    public void anActionWhileTheListSyncsIsRefused() {
        // isSyncing is static, so it stays set for later tests until cleared; while set, both the
        // uninstall at row 3 and the install at row 1 are refused and the data is left as it was.
        MarketService.isSyncing = true;
        driver.click("btn_right:3");
        assertEquals("Syncing with the router, please try again later", RouterDriver.lastToast());
        driver.click("btn_right:1");
        MarketService.isSyncing = false;
        assertEquals("1.0", version(0));
        assertEquals("", version(1));
        assertEquals("安装", driver.text("btn_right:1"));
    }
}
